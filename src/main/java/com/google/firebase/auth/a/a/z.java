/*
 * Handles the operation h builds from a t credential, a data string and an existing user. The
 * credential's a(false) value and data are wrapped once into a w. In b() it sends either w.a() or
 * the whole w through client.e(), depending on r. On completion, d() rebuilds the user with h.a
 * and accepts it only if the check below passes; otherwise the operation fails.
 */
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.o;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.f.w;

final class z extends aw<com.google.firebase.auth.c, com.google.firebase.auth.internal.c> {

  private final w t;

  public z(com.google.firebase.auth.t credential, String data) {
    super(2);
    Preconditions.checkNotNull(credential, "credential cannot be null");
    // The w is built here, once, so every call of b() sends the same request.
    this.t = new w(credential.a(false), data);
  }

  @Override
  public final String a() {
    return "reauthenticateWithPhoneCredentialWithData";
  }

  @Override
  public final o<ak, com.google.firebase.auth.c> b() {
    return o.c().a(false)
        .a(this.r ? null : new Feature[]{com.google.android.gms.internal.f.as.a})
        .a((client, source) -> {
      this.g = new be<>(this, source);
      if (this.r) {
        client.e().a(this.t.a(), this.b);
      } else {
        client.e().a(this.t, this.b);
      }
    }).a();
  }

  @Override
  public final void d() {
    com.google.firebase.auth.internal.v user = h.a(this.c, this.k);
    // the re-authenticated user must be the current one
    if (d_3.a().equalsIgnoreCase(user.a())) {
      this.e.a(this.j, user);
      b(new com.google.firebase.auth.internal.p(user));
      return;
    }
    // When the names differ, the stored user is not updated and the operation fails with a Status
    // carrying code 17024.
    a(new Status(17024));
  }
}
