// Stand-in for Firebase Auth's result continuation (the name these internals use): hands on the call's result
// or its failure.
package com.google.firebase.auth.a.a;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class i<ResultT> implements Continuation<ResultT, ResultT> {
    i(h api, f<ak, ResultT> call) {
    }

    @Override
    public ResultT then(Task<ResultT> task) throws Exception {
        if (!task.isSuccessful()) throw task.getException();
        return task.getResult();
    }
}
