// Stand-in for Firebase Auth's API call (the name these internals use): a named call that runs on client A
// and gives ResultT.
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.internal.o;

interface f<A, ResultT> {
    String a();

    o<A, ResultT> b();
}
