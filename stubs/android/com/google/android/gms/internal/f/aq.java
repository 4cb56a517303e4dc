// Stand-in for Firebase Auth's federated assertion (the name these internals use): a provider and its token.
package com.google.android.gms.internal.f;

public class aq {
    public final String providerId, token;

    public aq(String providerId, String token) {
        this.providerId = providerId;
        this.token = token;
    }
}
