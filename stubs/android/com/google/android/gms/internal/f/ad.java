// Stand-in for Firebase Auth's account reply (the name these internals use): the user that the auth service
// answers with.
package com.google.android.gms.internal.f;

import java.util.List;

public class ad {
    public final String uid, email, phoneNumber;
    private final List<ai> providers;
    private final long lastSignIn, created;
    private final boolean newUser;
    private final String idToken;

    public ad(String uid, String email, String phoneNumber, List<ai> providers, long lastSignIn, long created,
            boolean newUser, String idToken) {
        this.uid = uid;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.providers = providers;
        this.lastSignIn = lastSignIn;
        this.created = created;
        this.newUser = newUser;
        this.idToken = idToken;
    }

    public List<ai> j() {
        return providers;
    }

    public long h() {
        return lastSignIn;
    }

    public long g() {
        return created;
    }

    public boolean i() {
        return newUser;
    }

    public String k() {
        return idToken;
    }
}
