// Plain stand-in for a Firebase Auth task that h names (see PlainTask).
package com.google.firebase.auth.a.a;

final class t extends PlainTask<com.google.firebase.auth.c> {
    t(com.google.firebase.auth.b credential, String data) {
        super("reauthenticateWithCredential");
    }
}
