// Stand-in for Firebase Auth's user info of one provider (the name these internals use).
package com.google.firebase.auth.internal;

import com.google.android.gms.internal.f.ad;
import com.google.android.gms.internal.f.ai;

public class r {
    public final String providerId, uid;

    public r(ad reply, String providerId) {
        this.providerId = providerId;
        this.uid = reply.uid;
    }

    public r(ai info) {
        this.providerId = info.providerId;
        this.uid = info.federatedId;
    }
}
