// Plain stand-in for a Firebase Auth task that h names (see PlainTask).
package com.google.firebase.auth.a.a;

final class j extends PlainTask<com.google.firebase.auth.q> {
    j(String refreshToken) {
        super("getAccessToken");
    }
}
