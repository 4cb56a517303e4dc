// Stand-in for Google Play services' Task (the name these internals use), handing on to the real Task.
package com.google.android.gms.d;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public class g<TResult> {
    public final Task<TResult> task;

    public g(Task<TResult> task) {
        this.task = task;
    }

    public <R> g<R> a(Continuation<TResult, R> continuation) {
        return new g<>(task.continueWith(continuation));
    }
}
