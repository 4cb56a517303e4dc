// Stand-in for FirebaseApp (the name these internals use): the app that a user belongs to.
package com.google.firebase;

public class c_2 {
    public final String name;

    public c_2(String name) {
        this.name = name;
    }
}
