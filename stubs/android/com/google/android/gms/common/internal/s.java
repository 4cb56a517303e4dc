// Stand-in for Google Play services' Preconditions (the name these internals use).
package com.google.android.gms.common.internal;

public final class s {
    public static <T> T a(T reference) {
        if (reference == null) throw new NullPointerException("null reference");
        return reference;
    }

    public static <T> T a(T reference, Object message) {
        if (reference == null) throw new NullPointerException(String.valueOf(message));
        return reference;
    }
}
