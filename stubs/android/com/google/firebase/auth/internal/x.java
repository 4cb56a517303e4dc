// Stand-in for Firebase Auth's user metadata (the name these internals use).
package com.google.firebase.auth.internal;

public class x {
    public final long lastSignInTimestamp, creationTimestamp;

    public x(long lastSignInTimestamp, long creationTimestamp) {
        this.lastSignInTimestamp = lastSignInTimestamp;
        this.creationTimestamp = creationTimestamp;
    }
}
