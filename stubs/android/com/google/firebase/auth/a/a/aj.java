// Stand-in for Firebase Auth's API loader (the name these internals use): connects the options' client.
package com.google.firebase.auth.a.a;

import android.content.Context;

import java.util.concurrent.Callable;

final class aj implements Callable<b<at>> {
    private final at options;

    aj(at options, Context context) {
        this.options = options;
    }

    @Override
    public b<at> call() {
        return new b<>(options, new ak(options.service));
    }
}
