// Plain stand-in for a Firebase Auth task that h names (see PlainTask).
package com.google.firebase.auth.a.a;

final class ah extends PlainTask<com.google.firebase.auth.c> {
    ah(com.google.firebase.auth.t credential, String data) {
        super("signInWithPhoneNumber");
    }
}
