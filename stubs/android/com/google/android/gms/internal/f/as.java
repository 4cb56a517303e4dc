// Stand-in for Firebase Auth's feature list (the name these internals use).
package com.google.android.gms.internal.f;

import com.google.android.gms.common.d;

public final class as {
    public static final d a = new d("firebase_auth_api", 1);
}
