// Stand-in for Firebase Auth's API base (the name these internals use): runs a call on the connected client
// and gives its task.
package com.google.firebase.auth.a.a;

import com.google.android.gms.d.g;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Future;

abstract class a {

    abstract Future<b<at>> a();

    /** Runs a call that reads. */
    final <R> g<R> a(f<ak, R> call) {
        return b(call);
    }

    /** Runs a call that writes. */
    final <R> g<R> b(f<ak, R> call) {
        try {
            TaskCompletionSource<R> source = new TaskCompletionSource<>();
            call.b().call.run(a().get().client, source);
            return new g<>(source.getTask());
        } catch (Exception e) {
            return new g<>(Tasks.<R>forException(e));
        }
    }
}
