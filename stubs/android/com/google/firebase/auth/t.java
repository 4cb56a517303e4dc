// Stand-in for Firebase Auth's PhoneAuthCredential (the name these internals use): a verified phone number.
package com.google.firebase.auth;

public class t extends b {
    public final String phoneNumber;
    public final boolean autoCreate;

    public t(String phoneNumber, String smsCode) {
        this(phoneNumber, smsCode, true);
    }

    private t(String phoneNumber, String smsCode, boolean autoCreate) {
        super("phone", smsCode);
        this.phoneNumber = phoneNumber;
        this.autoCreate = autoCreate;
    }

    /** A copy that may or may not create an account. */
    public t a(boolean autoCreate) {
        return new t(phoneNumber, token, autoCreate);
    }
}
