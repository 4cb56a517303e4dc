// Stand-in for Firebase Auth's feature list (the name these internals use).
package com.google.android.gms.internal.f;

import com.google.android.gms.common.Feature;

public final class as {
    public static final Feature a = new Feature("firebase_auth_api", 1);
}
