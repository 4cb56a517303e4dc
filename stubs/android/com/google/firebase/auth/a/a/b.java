// Stand-in for Firebase Auth's connected API (the name these internals use): the options and their client.
package com.google.firebase.auth.a.a;

final class b<O> {
    final O options;
    final ak client;

    b(O options, ak client) {
        this.options = options;
        this.client = client;
    }
}
