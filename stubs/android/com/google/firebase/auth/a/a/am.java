// Stand-in for Firebase Auth's error mapper (the name these internals use): a refusal as an exception that
// keeps its Status.
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

final class am {
    static Exception a(Status status) {
        return new ApiException(status);
    }
}
