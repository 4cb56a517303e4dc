// Stand-in for Firebase Auth's credential converter (the name these internals use): a federated credential
// as the assertion that the service checks.
package com.google.firebase.auth.internal;

import com.google.android.gms.internal.f.aq;
import com.google.firebase.auth.b;

public final class m {
    public static aq a(b credential, String tenantId) {
        return new aq(credential.a(), credential.token);
    }
}
