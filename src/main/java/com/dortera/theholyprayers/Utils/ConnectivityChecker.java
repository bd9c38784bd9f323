/*
 * Reports whether the device has a usable network, through one shared instance. getInstance must
 * run before isNetworkConnected, since it stores the application context that the check reads from
 * a static field.
 */
package com.dortera.theholyprayers.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectivityChecker {
    static Context appContext;
    private static ConnectivityChecker instance = new ConnectivityChecker();
    ConnectivityManager connectivityManager;
    boolean connected = false;

    public static ConnectivityChecker getInstance(Context ctx) {
        appContext = ctx.getApplicationContext();
        return instance;
    }

    public boolean isNetworkConnected() {
        try {
            connectivityManager = (ConnectivityManager) appContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nwInfo = connectivityManager.getActiveNetworkInfo();
            // True only when an active network exists and reports both available and connected; a
            // null active network gives false.
            connected = (nwInfo != null) && (nwInfo.isAvailable()) && (nwInfo.isConnected());
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        // If the lookup throws, this returns the result of the previous check, which starts as
        // false.
        return connected;
    }
}
