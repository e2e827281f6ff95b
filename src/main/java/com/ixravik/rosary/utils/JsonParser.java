/*
 * Performs one blocking HTTP exchange. It encodes the fields into a form body, writes the body,
 * reads the whole reply into memory and decodes it as UTF-8 text. Android refuses network calls on
 * the main thread, so callers must run it elsewhere.
 */
package com.ixravik.rosary.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the form fields of a request to the web service and hands back the text of its reply.
 */
public class JsonParser {

    /**
     * Sends the fields form-encoded in the body of the request. An error reply (4xx or 5xx), or a
     * failed connection, throws.
     */
    public String makeHttpRequest(String url, String method, HashMap<String, String> params) throws IOException {
        // Fields are joined as key=value pairs separated by &, in the HashMap's iteration order.
        // URLEncoder escapes & and = and turns a space into +, so values may contain them; for
        // example Password "a b" is sent as Password=a+b.
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Closing the output stream finishes the body before the reply is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(query.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Reads 4 KB chunks until read returns -1 at the end of the stream. Only n bytes
                // of each chunk are copied, since a read may fill just part of the buffer.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            // Runs after success and after every exception, releasing the connection either way.
            connection.disconnect();
        }
    }
}
