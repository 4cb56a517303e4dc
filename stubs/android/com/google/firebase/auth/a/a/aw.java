// Stand-in for Firebase Auth's task base (the name these internals use): a call on the app, maybe a user and
// callbacks; the service's reply comes back through b, is kept in k (and its token in j), and d() turns it
// into the result.
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.f.AuthService;
import com.google.android.gms.internal.f.ad;
import com.google.firebase.auth.internal.k;
import com.google.firebase.auth.o;
import com.google.firebase.c_2;

abstract class aw<ResultT, CallbackT> implements f<ak, ResultT> {
    /** Whether the service's plain-argument calls are used. */
    boolean r;
    be<ResultT, CallbackT> g;
    c_2 c;
    o d_3;
    CallbackT e;
    String j;
    ad k;

    final AuthService.Callback b = new AuthService.Callback() {
        @Override
        public void a(ad reply) {
            k = reply;
            j = reply.k();
            d();
        }

        @Override
        public void a(Status failure) {
            aw.this.a(failure);
        }
    };

    aw(int action) {
    }

    aw<ResultT, CallbackT> a(c_2 app) {
        this.c = app;
        return this;
    }

    aw<ResultT, CallbackT> a(o user) {
        this.d_3 = user;
        return this;
    }

    aw<ResultT, CallbackT> a(CallbackT callback) {
        this.e = callback;
        return this;
    }

    aw<ResultT, CallbackT> a(k userCallback) {
        return this;
    }

    /** Turns the reply in k into the result. */
    public abstract void d();

    final void b(ResultT result) {
        g.a(result);
    }

    final void a(Status failure) {
        g.a(am.a(failure));
    }
}
