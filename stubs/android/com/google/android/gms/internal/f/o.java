// Stand-in for Firebase Auth's link-phone-credential request (the name these internals use).
package com.google.android.gms.internal.f;

import com.google.firebase.auth.t;

public class o {
    public final String idToken;
    public final t credential;

    public o(String idToken, t credential) {
        this.idToken = idToken;
        this.credential = credential;
    }
}
