// Stand-in for Google Play services' TaskApiCall (the name these internals use): the remote call that a task
// makes on its client, with the features it needs, built by o.c()...a().
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.a.a.ak;

public class o<A, R> {

    /** The call on the client; it completes the source. */
    public interface Call {
        void run(ak client, TaskCompletionSource source);
    }

    public final Call call;

    private o(Call call) {
        this.call = call;
    }

    public static Builder c() {
        return new Builder();
    }

    public static final class Builder {
        private Call call;

        /** Whether missing features are resolved; the stand-in service has them all. */
        public Builder a(boolean autoResolveMissingFeatures) {
            return this;
        }

        /** The features the call needs; the stand-in service has them all. */
        public Builder a(Feature[] features) {
            return this;
        }

        public Builder a(Call call) {
            this.call = call;
            return this;
        }

        public <A, R> o<A, R> a() {
            return new o<>(call);
        }
    }
}
