// Stand-in for Firebase Auth's reauthenticate-with-phone request (the name these internals use).
package com.google.android.gms.internal.f;

import com.google.firebase.auth.t;

public class w {
    private final t credential;
    public final String data;

    public w(t credential, String data) {
        this.credential = credential;
        this.data = data;
    }

    public t a() {
        return credential;
    }
}
