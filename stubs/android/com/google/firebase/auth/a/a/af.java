// Plain stand-in for a Firebase Auth task that h names (see PlainTask).
package com.google.firebase.auth.a.a;

final class af extends PlainTask<com.google.firebase.auth.c> {
    af(com.google.firebase.auth.d credential) {
        super("signInWithEmailLink");
    }
}
