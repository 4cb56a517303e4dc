// Stand-in for Firebase Auth's AuthCredential (the name these internals use): a provider's credential.
package com.google.firebase.auth;

public class b {
    private final String providerId;
    public final String token;

    public b(String providerId, String token) {
        this.providerId = providerId;
        this.token = token;
    }

    public String a() {
        return providerId;
    }
}
