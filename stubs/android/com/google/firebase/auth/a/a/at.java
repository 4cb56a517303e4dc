// Stand-in for Firebase Auth's API options (the name these internals use): the API key and the auth service
// that the client talks to.
package com.google.firebase.auth.a.a;

import com.google.android.gms.internal.f.AuthService;

public final class at {
    final String apiKey;
    final AuthService service;

    public at(String apiKey, AuthService service) {
        this.apiKey = apiKey;
        this.service = service;
    }
}
