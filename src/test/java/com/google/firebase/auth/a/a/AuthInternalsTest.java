/*
 * Robolectric tests that pass users and credentials to h's a overloads and check the returned
 * tasks against an in-memory AuthService. user opens an account in that service and turns its
 * reply into a v with h.a. done idles the main looper and takes the v out of a task's c result.
 * refusal idles the looper and returns the status code of the ApiException that a failed task
 * holds. The callback records a() of each user it receives, so signedIn shows which calls reached
 * it.
 */
package com.google.firebase.auth.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.internal.f.AuthService;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.c;
import com.google.firebase.auth.internal.k;
import com.google.firebase.auth.internal.v;
import com.google.firebase.auth.t;
import com.google.firebase.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthInternalsTest {

    private final AuthService service = new AuthService();
    private final c_2 app = new c_2("[DEFAULT]");
    private final List<String> signedIn = new ArrayList<>();
    private final k callback = (idToken, user) -> signedIn.add(user.a());
    private h api;

    @Before
    public void setUp() {
        // JUnit makes a new test instance for each test, so every test has its own service and
        // accounts.
        api = new h(RuntimeEnvironment.getApplication(), new at("api-key", service));
    }

    private v user(String email) {
        return h.a(app, service.createAccount(email));
    }

    private static v done(Task<c> call) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // getResult with Exception.class rethrows the task's failure, so an unexpected refusal
        // fails the test here.
        return (v) call.getResult(Exception.class).a();
    }

    private static int refusal(Task<c> task) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isComplete() && !task.isSuccessful());
        return ((ApiException) task.getException()).getStatusCode();
    }

    @Test
    public void linkingAPhoneCredentialAddsThePhoneProvider() throws Exception {
        v asha = user("asha@example.com");
        v linked = done(api.a(app, asha, new t("+15550100", "123456"), callback));
        assertEquals(asha.a(), linked.a());
        // createAccount put password first and the service keeps providers in insertion order, so
        // phone follows it.
        assertEquals(Arrays.asList("password", "phone"), linked.c());
        assertEquals(Arrays.asList(asha.a()), signedIn);
    }

    @Test
    public void linkingAFederatedCredentialAddsItsProvider() throws Exception {
        v asha = user("asha@example.com");
        v linked = done(api.a(app, asha, new com.google.firebase.auth.b("google.com", "google-id-token"), callback));
        assertEquals(Arrays.asList("password", "google.com"), linked.c());
    }

    @Test
    public void linkingAProviderTheUserHasFailsWith17015() throws Exception {
        v asha = user("asha@example.com");
        // The first account already has password from createAccount, so this link is refused with
        // 17015.
        assertEquals(17015, refusal(api.a(app, asha, (com.google.firebase.auth.b) new com.google.firebase.auth.d("asha@example.com", "secret", false), callback)));
        v linked = done(api.a(app, asha, new com.google.firebase.auth.b("google.com", "one"), callback));
        assertEquals(17015, refusal(api.a(app, linked, new com.google.firebase.auth.b("google.com", "two"), callback)));
        // a stale user still lacks the provider, so the service itself refuses it
        assertEquals(17015, refusal(api.a(app, asha, new com.google.firebase.auth.b("google.com", "two"), callback)));
        assertEquals(Arrays.asList(asha.a()), signedIn);
    }

    @Test
    public void reauthenticatingWithAPhoneCredentialMustBeTheCurrentUser() throws Exception {
        v asha = done(api.a(app, user("asha@example.com"), new t("+15550100", "123456"), callback));
        v ravi = done(api.a(app, user("ravi@example.com"), new t("+15550199", "654321"), callback));
        // The second argument differs from the one used to link, yet the call succeeds;
        // AuthService reads only the phone number.
        assertEquals(asha.a(), done(api.a(app, asha, new t("+15550100", "111111"), "data", callback)).a());
        assertEquals(17024, refusal(api.a(app, asha, new t("+15550199", "222222"), "data", callback)));
        // Three calls succeeded, two links and one reauthentication, and the refused call adds
        // nothing.
        assertEquals(Arrays.asList(asha.a(), ravi.a(), asha.a()), signedIn);
    }
}
