/*
 * Small helpers shared by the screens: a check for a connected active network, toasts mapped from
 * the class's own length enum, a one-button alert and the ten-digit mobile rule. Only the toast
 * and mobile helpers are static, so the connection check and the alert need an instance.
 */
package com.ixravik.rosary.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Helpers shared by the screens: the connection check, toasts, alerts and the mobile number rule.
 */
public class Utilities {

    public enum ToastLength {
        SHORT, LONG
    }

    public boolean isConnectingToInternet(Context context) {
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false instead of a crash.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message, ToastLength length) {
        Toast.makeText(context, message, length == ToastLength.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * A mobile number is ten digits, with nothing else.
     */
    public static boolean isValidMobile(String mobile) {
        // matches must fit the whole string. "98765" and "+919876543210" fail, and a null mobile
        // throws.
        return mobile.matches("[0-9]{10}");
    }

    public void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
