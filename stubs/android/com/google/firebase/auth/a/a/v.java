// Plain stand-in for a Firebase Auth task that h names (see PlainTask).
package com.google.firebase.auth.a.a;

final class v extends PlainTask<com.google.firebase.auth.c> {
    v(com.google.firebase.auth.d credential) {
        super("reauthenticateWithEmail");
    }
}
