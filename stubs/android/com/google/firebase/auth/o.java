// Stand-in for Firebase Auth's FirebaseUser (the name these internals use).
package com.google.firebase.auth;

import java.util.List;

public abstract class o {
    /** The user's id. */
    public abstract String a();

    /** The providers linked to the user. */
    public abstract List<String> c();

    /** The user's id token. */
    public abstract String i();
}
