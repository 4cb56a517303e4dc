// Plain stand-in for a Firebase Auth task that h names (see PlainTask).
package com.google.firebase.auth.a.a;

final class ab extends PlainTask<com.google.firebase.auth.c> {
    ab(com.google.firebase.auth.b credential, String data) {
        super("signInWithCredential");
    }
}
