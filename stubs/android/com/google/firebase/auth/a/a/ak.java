// Stand-in for Firebase Auth's API client (the name these internals use): e() is the service it talks to.
package com.google.firebase.auth.a.a;

import com.google.android.gms.internal.f.AuthService;

public final class ak {
    private final AuthService service;

    ak(AuthService service) {
        this.service = service;
    }

    public AuthService e() {
        return service;
    }
}
