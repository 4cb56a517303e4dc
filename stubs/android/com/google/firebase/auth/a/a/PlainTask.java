// Plain stand-in for the Firebase Auth tasks that h names besides n, p and z: the stand-in service does not
// serve them, so each is refused with Status 17006 (operation not allowed).
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.o;

abstract class PlainTask<ResultT> extends aw<ResultT, com.google.firebase.auth.internal.c> {
    private final String name;

    PlainTask(String name) {
        super(2);
        this.name = name;
    }

    @Override
    public final String a() {
        return name;
    }

    @Override
    public final o<ak, ResultT> b() {
        return o.c().a(false).a((client, source) -> {
            this.g = new be<>(this, source);
            a(new Status(17006));
        }).a();
    }

    @Override
    public final void d() {
    }
}
