// Plain stand-in for a Firebase Auth task that h names (see PlainTask).
package com.google.firebase.auth.a.a;

final class ad extends PlainTask<com.google.firebase.auth.c> {
    ad(String email, String password, String data) {
        super("createUserWithEmailAndPassword");
    }
}
