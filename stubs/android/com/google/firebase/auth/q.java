// Stand-in for Firebase Auth's GetTokenResult (the name these internals use).
package com.google.firebase.auth;

public class q {
    public final String token;

    public q(String token) {
        this.token = token;
    }
}
