// Stand-in for Firebase Auth's callback that takes a signed-in user and its token (the name these internals use).
package com.google.firebase.auth.internal;

import com.google.firebase.auth.o;

public interface c {
    void a(String idToken, o user);
}
