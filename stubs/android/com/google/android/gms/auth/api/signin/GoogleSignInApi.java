// Stand-in for Google Sign-In's GoogleSignInApi: the sign-in intent is answered by whoever plays the user
// (a test, the start command) with the extras "name" and "email"; the result is read from that answer.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        // This stub reads plain "name" and "email" extras, while Google Sign-In parses its own
        // result from the intent.
        if (data == null || data.getStringExtra("email") == null) return new GoogleSignInResult(null);
        return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("name"), data.getStringExtra("email")));
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(0));
    }
}
