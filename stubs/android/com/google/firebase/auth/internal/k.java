// Stand-in for Firebase Auth's callback for calls on a signed-in user (the name these internals use).
package com.google.firebase.auth.internal;

public interface k extends c {
}
