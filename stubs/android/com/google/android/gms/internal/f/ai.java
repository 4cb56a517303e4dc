// Stand-in for Firebase Auth's provider user info in a reply (the name these internals use).
package com.google.android.gms.internal.f;

public class ai {
    public final String providerId, federatedId;

    public ai(String providerId, String federatedId) {
        this.providerId = providerId;
        this.federatedId = federatedId;
    }
}
