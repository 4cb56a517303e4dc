// Stand-in for Firebase Auth's link-federated-credential request (the name these internals use).
package com.google.android.gms.internal.f;

public class m {
    public final String idToken;
    public final aq assertion;

    public m(String idToken, aq assertion) {
        this.idToken = idToken;
        this.assertion = assertion;
    }
}
