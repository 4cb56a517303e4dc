// Stand-in for Firebase Auth's AuthResult implementation (the name these internals use).
package com.google.firebase.auth.internal;

import com.google.firebase.auth.c;

public class p implements c {
    private final v user;

    public p(v user) {
        this.user = user;
    }

    @Override
    public v a() {
        return user;
    }
}
