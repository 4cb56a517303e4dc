// Stand-in for Firebase Auth's task completer (the name these internals use): completes a call's source.
package com.google.firebase.auth.a.a;

import com.google.android.gms.tasks.TaskCompletionSource;

final class be<ResultT, CallbackT> {
    private final aw<ResultT, CallbackT> call;
    private final TaskCompletionSource<ResultT> source;

    be(aw<ResultT, CallbackT> call, TaskCompletionSource<ResultT> source) {
        this.call = call;
        this.source = source;
    }

    void a(ResultT result) {
        source.setResult(result);
    }

    void a(Exception failure) {
        source.setException(failure);
    }
}
