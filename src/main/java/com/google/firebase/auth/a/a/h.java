/*
 * Turns credential requests into scheduled operations. Each public a overload builds an operation
 * object from its arguments, attaches the app, the user where there is one, and the callbacks,
 * then hands it to the inherited b (or a for the q-typed call). The Task that comes back is routed
 * through a continuation built from i. The static a rebuilds a user object of type v from a server
 * response, and the operation classes call it when they complete. A background load of type aj is
 * started once per instance in the constructor and kept in c.
 */
package com.google.firebase.auth.a.a;

import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.internal.k;
import com.google.firebase.auth.o;
import com.google.firebase.auth.q;
import com.google.firebase.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class h extends a {

  private final Context a;
  private final at b;
  /**
   * Set by the constructor through a() and returned unchanged by every later a() call, so the load
   * is submitted only once per instance.
   */
  private final Future<b<at>> c;

  h(Context context, at options) {
    this.a = context;
    this.b = options;
    // c is still null at this point, so a() submits a new load instead of returning a cached one.
    this.c = a();
  }

  /**
   * Adds a continuation built from this instance and call; whatever it returns when task finishes
   * becomes the result of the Task handed back to the caller.
   */
  private final <ResultT> Task<ResultT> a(
      Task<ResultT> task, f<ak, ResultT> call) {
    return task.continueWith(new i(this, call));
  }

  /**
   * The list starts with an r made from the response itself with the tag "firebase", followed by
   * one r per item of response.j() in order. For example, two items give three entries, while null
   * or empty j() gives one. A null argument fails in checkNotNull before anything is built.
   */
  static com.google.firebase.auth.internal.v a(c_2 app,
      com.google.android.gms.internal.f.ad response) {
    Preconditions.checkNotNull(app);
    Preconditions.checkNotNull(response);
    List arrayList = new ArrayList<>();
    arrayList.add(new com.google.firebase.auth.internal.r(response, "firebase"));
    List<com.google.android.gms.internal.f.ai> list = response.j();
    if (list != null && !list.isEmpty()) {
      for (int i = 0; i < list.size(); i++) {
        arrayList.add(new com.google.firebase.auth.internal.r(list.get(i)));
      }
    }
    com.google.firebase.auth.internal.v user = new com.google.firebase.auth.internal.v(app, arrayList);
    user.a(new com.google.firebase.auth.internal.x(response.h(), response.g()));
    user.a(response.i());
    user.a(response.k());
    return user;
  }

  public final Task<com.google.firebase.auth.c> a(
      c_2 app, com.google.firebase.auth.b credential, String data,
      com.google.firebase.auth.internal.c callback) {
    ab task = (ab) new ab(credential, data).a(app).a(callback);
    return a(b(task), task);
  }

  public final Task<com.google.firebase.auth.c> a(
      c_2 app, com.google.firebase.auth.d emailCredential, com.google.firebase.auth.internal.c callback) {
    af task = (af) new af(emailCredential).a(app).a(callback);
    return a(b(task), task);
  }

  /**
   * Before scheduling anything, it returns a failed Task when the user's provider list already
   * contains credential.a(). Otherwise the credential's class picks the operation: d with e()
   * false uses l, d with e() true uses r, t uses p, and any other type uses n.
   */
  public final Task<com.google.firebase.auth.c> a(
      c_2 app, o user, com.google.firebase.auth.b credential, k callback) {
    Preconditions.checkNotNull(app);
    Preconditions.checkNotNull(credential);
    Preconditions.checkNotNull(user);
    Preconditions.checkNotNull(callback);
    List<String> providers = user.c();
    if (providers != null && providers.contains(credential.a())) {
      // Tasks.forException gives an already-failed Task, so the caller gets this error through the
      // same Task interface as a scheduled call; the Status carries code 17015.
      return Tasks.forException(am.a(new Status(17015)));
    }
    if (credential instanceof com.google.firebase.auth.d) {
      com.google.firebase.auth.d emailCredential = (com.google.firebase.auth.d) credential;
      if (!emailCredential.e()) {
        l task = (l) new l(emailCredential).a(app).a(user).a((com.google.firebase.auth.internal.c) callback).a(callback);
        return a(b(task), task);
      }
      r task = (r) new r(emailCredential).a(app).a(user).a((com.google.firebase.auth.internal.c) callback).a(callback);
      return a(b(task), task);
    } else if (credential instanceof com.google.firebase.auth.t) {
      p task = (p) new p((com.google.firebase.auth.t) credential).a(app).a(user).a((com.google.firebase.auth.internal.c) callback).a(callback);
      return a(b(task), task);
    } else {
      Preconditions.checkNotNull(app);
      Preconditions.checkNotNull(credential);
      Preconditions.checkNotNull(user);
      Preconditions.checkNotNull(callback);
      n task = (n) new n(credential).a(app).a(user).a((com.google.firebase.auth.internal.c) callback).a(callback);
      return a(b(task), task);
    }
  }

  public final Task<com.google.firebase.auth.c> a(
      c_2 app, o user, com.google.firebase.auth.b credential, String data, k callback) {
    t task = (t) new t(credential, data).a(app).a(user).a((com.google.firebase.auth.internal.c) callback).a(callback);
    return a(b(task), task);
  }

  public final Task<com.google.firebase.auth.c> a(
      c_2 app, o user, com.google.firebase.auth.d emailCredential, k callback) {
    v task = (v) new v(emailCredential).a(app).a(user).a((com.google.firebase.auth.internal.c) callback).a(callback);
    return a(b(task), task);
  }

  public final Task<com.google.firebase.auth.c> a(
      c_2 app, o user, com.google.firebase.auth.t phoneCredential, String data, k callback) {
    z task = (z) new z(phoneCredential, data).a(app).a(user).a((com.google.firebase.auth.internal.c) callback).a(callback);
    return a(b(task), task);
  }

  /**
   * The only overload here returning Task of q; it hands the operation to a rather than b.
   */
  public final Task<q> a(
      c_2 app, o user, String value, k callback) {
    j task = (j) new j(value).a(app).a(user).a((com.google.firebase.auth.internal.c) callback).a(callback);
    return a(a(task), task);
  }

  public final Task<com.google.firebase.auth.c> a(c_2 app, o user, String first, String second, String third, k callback) {
    x task = (x) new x(first, second, third).a(app).a(user).a((com.google.firebase.auth.internal.c) callback).a(callback);
    return a(b(task), task);
  }

  public final Task<com.google.firebase.auth.c> a(
      c_2 app, com.google.firebase.auth.t phoneCredential, String data,
      com.google.firebase.auth.internal.c callback) {
    ah task = (ah) new ah(phoneCredential, data).a(app).a(callback);
    return a(b(task), task);
  }

  public final Task<com.google.firebase.auth.c> a(c_2 app, String first, String second, String third, com.google.firebase.auth.internal.c callback) {
    ad task = (ad) new ad(first, second, third).a(app).a(callback);
    return a(b(task), task);
  }

  /**
   * The first call runs aj on a new single-thread executor. Calling shutdown right after submit
   * still lets the queued load run, but the thread ends when it finishes, so no executor is kept.
   */
  @Override
  final Future<b<at>> a() {
    if (this.c != null) {
      return this.c;
    }
    Context context = this.a;
    at options = this.b;
    aj loader = new aj(options, context);
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Future<b<at>> loaded = executor.submit(loader);
    executor.shutdown();
    return loaded;
  }
}
