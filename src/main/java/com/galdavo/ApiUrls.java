/*
 * Holds the backend base URL and one lazily created Volley request queue that every screen adds
 * its requests to.
 */
package com.galdavo;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class ApiUrls {

    /**
     * Read once when the class loads; a "galdavo.baseUrl" system property overrides the built-in
     * default.
     */
    static String baseUrl = System.getProperty("galdavo.baseUrl", "http://203.0.113.10/~service/backend/Modules/");

    private static RequestQueue requestQueue;

    // one queue for the app: each new queue starts worker threads that are never stopped
    static RequestQueue requestQueue(Context context) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

}
