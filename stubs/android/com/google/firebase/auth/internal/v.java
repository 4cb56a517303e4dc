// Stand-in for Firebase Auth's FirebaseUser implementation (the name these internals use): built from the
// service's reply, its first user info the account's own.
package com.google.firebase.auth.internal;

import com.google.firebase.auth.o;
import com.google.firebase.c_2;

import java.util.ArrayList;
import java.util.List;

public class v extends o {
    public final c_2 app;
    private final List<r> infos;
    public x metadata;
    public boolean newUser;
    private String idToken;

    public v(c_2 app, List<r> infos) {
        this.app = app;
        this.infos = infos;
    }

    public void a(x metadata) {
        this.metadata = metadata;
    }

    public void a(boolean newUser) {
        this.newUser = newUser;
    }

    public void a(String idToken) {
        this.idToken = idToken;
    }

    @Override
    public String a() {
        return infos.get(0).uid;
    }

    @Override
    public List<String> c() {
        List<String> providers = new ArrayList<>();
        for (r info : infos.subList(1, infos.size())) providers.add(info.providerId);
        return providers;
    }

    @Override
    public String i() {
        return idToken;
    }
}
