/*
 * Handles a linking operation for t credentials, which h sends here. The credential is kept as
 * given rather than converted. In b() it is sent through client.e(), either directly with d_3.i()
 * or wrapped in an o depending on r. On completion, d() rebuilds the user from the response with
 * h.a, passes it with j to e.a, and completes with a p wrapping it.
 */
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.o;
import com.google.android.gms.common.internal.Preconditions;

final class p extends aw<com.google.firebase.auth.c, com.google.firebase.auth.internal.c> {

  private final com.google.firebase.auth.t t;

  public p(com.google.firebase.auth.t credential) {
    super(2);
    // checkNotNull returns its argument, so the check and the assignment happen in one step.
    this.t = Preconditions.checkNotNull(credential, "credential cannot be null");
  }

  @Override
  public final String a() {
    return "linkPhoneAuthCredential";
  }

  @Override
  public final o<ak, com.google.firebase.auth.c> b() {
    return o.c().a(false)
        .a(this.r ? null : new Feature[]{com.google.android.gms.internal.f.as.a})
        .a((client, source) -> {
      this.g = new be<>(this, source);
      if (this.r) {
        client.e().a(d_3.i(), this.t, this.b);
      } else {
        client.e().a(new com.google.android.gms.internal.f.o(d_3.i(), this.t), this.b);
      }
    }).a();
  }

  @Override
  public final void d() {
    com.google.firebase.auth.internal.v user = h.a(this.c, this.k);
    this.e.a(this.j, user);
    b(new com.google.firebase.auth.internal.p(user));
  }
}
