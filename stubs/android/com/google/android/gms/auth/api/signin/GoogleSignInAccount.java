// Stand-in for Google Sign-In's signed-in account: the name and email that the user gave.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String displayName, email;

    GoogleSignInAccount(String displayName, String email) {
        this.displayName = displayName;
        this.email = email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
