// Stand-in for Firebase Auth's API base (the name these internals use): runs a call on the connected client
// and gives its task.
package com.google.firebase.auth.a.a;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Future;

abstract class a {

    abstract Future<b<at>> a();

    /** Runs a call that reads. */
    final <R> Task<R> a(f<ak, R> call) {
        return b(call);
    }

    /** Runs a call that writes. */
    final <R> Task<R> b(f<ak, R> call) {
        try {
            TaskCompletionSource<R> source = new TaskCompletionSource<>();
            call.b().call.run(a().get().client, source);
            return source.getTask();
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
