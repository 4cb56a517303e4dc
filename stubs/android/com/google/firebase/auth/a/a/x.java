// Plain stand-in for a Firebase Auth task that h names (see PlainTask).
package com.google.firebase.auth.a.a;

final class x extends PlainTask<com.google.firebase.auth.c> {
    x(String email, String password, String data) {
        super("reauthenticateWithEmailPassword");
    }
}
