/*
 * Runs a local HTTP server around each test as a JUnit rule. before starts it on the host, port
 * and path of the rosary.api.url system property, and after stops it. Each request below that path
 * is answered from replies, keyed by the rest of its path; its form body is decoded into received
 * and its path appended to requests. Tests can then check what was sent, and in what order.
 */
package com.ixravik.rosary;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.rules.ExternalResource;

/**
 * The school's web service inside the tests, at the base URL that surefire hands the app: each
 * service path answers the JSON that the test gives it (any other path 404), and the form fields
 * that the app sends are kept.
 */
public class FakeSchool extends ExternalResource {
    /**
     * Concurrent maps, because the server's handler thread writes them while the test thread reads
     * them.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();
    /** The paths of the requests, in the order they came. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public FakeSchool reply(String path, String json) {
        replies.put(path, json);
        return this;
    }

    /** The fields of the last request to path, or null when none came. */
    public Map<String, String> received(String path) {
        return received.get(path);
    }

    @Override
    protected void before() throws IOException {
        // The property must be a full URL with a host, a port and a path. A missing property makes
        // URI.create throw before any test runs.
        URI base = URI.create(System.getProperty("rosary.api.url"));
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(base.getPath(), exchange -> {
            Map<String, String> fields = new HashMap<>();
            // The body is split on & and each field on its first = only, so a value may itself
            // contain =. Both sides are URL-decoded, which turns + back into a space.
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] pair = field.split("=", 2);
                fields.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
            }
            // Strips the base path, leaving a key such as FeesDetails.asmx/GetFees, the form the
            // tests use.
            String path = exchange.getRequestURI().getPath().substring(base.getPath().length());
            received.put(path, fields);
            requests.add(path);
            byte[] reply = replies.getOrDefault(path, "").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body. An unknown path gets 404 with no
            // body, and a scripted empty reply gets 200 with no body.
            exchange.sendResponseHeaders(replies.containsKey(path) ? 200 : 404, reply.length == 0 ? -1 : reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    @Override
    protected void after() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }
}
