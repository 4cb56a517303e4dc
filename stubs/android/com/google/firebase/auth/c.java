// Stand-in for Firebase Auth's AuthResult (the name these internals use).
package com.google.firebase.auth;

public interface c {
    o a();
}
