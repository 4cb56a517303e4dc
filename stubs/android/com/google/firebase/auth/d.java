// Stand-in for Firebase Auth's EmailAuthCredential (the name these internals use): a password, or an email
// link when e() is true.
package com.google.firebase.auth;

public class d extends b {
    private final boolean emailLink;

    public d(String email, String passwordOrLink, boolean emailLink) {
        super("password", passwordOrLink);
        this.emailLink = emailLink;
    }

    public boolean e() {
        return emailLink;
    }
}
