// Stand-in for Google Play services' Tasks (the name these internals use), handing on to the real Tasks.
package com.google.android.gms.d;

import com.google.android.gms.tasks.Tasks;

public final class j {
    public static <T> g<T> a(Exception e) {
        return new g<>(Tasks.<T>forException(e));
    }
}
