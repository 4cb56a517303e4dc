/*
 * Builds an HTTP Basic Authorization header value from a fixed username and password joined by a
 * colon, Base64-encoded without line wrapping.
 */
package com.galdavo;

import android.util.Base64;

public class BasicAuth {

    private String username, password, credentials;

    public BasicAuth() {
        username = "YOUR_USERNAME";
        password = "YOUR_PASSWORD";
        credentials = username + ":" + password;
    }

    public String authorizationHeader() {
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }

}
