// Stand-in for the Firebase Auth service (sign-in services are not rebuilt): accounts kept in memory; each
// request is answered from them with the account reply, or refused with a Status.
package com.google.android.gms.internal.f;

import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.t;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AuthService {

    /** Where the service's answer goes. */
    public interface Callback {
        void a(ad reply);

        void a(Status failure);
    }

    private static final class Account {
        String uid, email, phoneNumber;
        final Map<String, String> providers = new LinkedHashMap<>();
        long created, lastSignIn;
    }

    private final Map<String, Account> accounts = new LinkedHashMap<>();

    /** Opens an account, as signing up would, and answers with it. */
    public synchronized ad createAccount(String email) {
        Account account = open();
        account.email = email;
        account.providers.put("password", email);
        return reply(account, true);
    }

    public void a(String idToken, aq assertion, Callback callback) {
        a(new m(idToken, assertion), callback);
    }

    public synchronized void a(m request, Callback callback) {
        Account account = byToken(request.idToken);
        if (account == null) {
            callback.a(new Status(17011));
        } else if (account.providers.containsKey(request.assertion.providerId)) {
            callback.a(new Status(17015));
        } else {
            account.providers.put(request.assertion.providerId, request.assertion.token);
            callback.a(reply(account, false));
        }
    }

    public void a(String idToken, t credential, Callback callback) {
        a(new o(idToken, credential), callback);
    }

    public synchronized void a(o request, Callback callback) {
        Account account = byToken(request.idToken);
        // Only the credential's phone number is read here, while Firebase Auth verifies the phone
        // credential.
        Account owner = byPhone(request.credential.phoneNumber);
        if (account == null) {
            callback.a(new Status(17011));
        } else if (owner != null && owner != account) {
            callback.a(new Status(17025));
        } else {
            account.phoneNumber = request.credential.phoneNumber;
            account.providers.put("phone", request.credential.phoneNumber);
            callback.a(reply(account, false));
        }
    }

    public void a(t credential, Callback callback) {
        a(new w(credential, null), callback);
    }

    /** Signs in with the phone credential: the account that holds the number, or a new one if it may. */
    public synchronized void a(w request, Callback callback) {
        String number = request.a().phoneNumber;
        Account account = byPhone(number);
        boolean created = account == null;
        if (created && !request.a().autoCreate) {
            callback.a(new Status(17011));
            return;
        }
        if (created) {
            account = open();
            account.phoneNumber = number;
            account.providers.put("phone", number);
        }
        account.lastSignIn = System.currentTimeMillis();
        callback.a(reply(account, created));
    }

    private Account open() {
        Account account = new Account();
        account.uid = "uid" + (accounts.size() + 1);
        account.created = account.lastSignIn = System.currentTimeMillis();
        accounts.put(account.uid, account);
        return account;
    }

    private Account byToken(String idToken) {
        // Any token whose text after the first colon is a known uid is accepted, while the real
        // service checks signed ID tokens.
        return idToken == null ? null : accounts.get(idToken.substring(idToken.indexOf(':') + 1));
    }

    private Account byPhone(String number) {
        for (Account account : accounts.values()) {
            if (number.equals(account.phoneNumber)) return account;
        }
        return null;
    }

    private static ad reply(Account account, boolean newUser) {
        List<ai> providers = new ArrayList<>();
        for (Map.Entry<String, String> provider : account.providers.entrySet()) {
            providers.add(new ai(provider.getKey(), provider.getValue()));
        }
        return new ad(account.uid, account.email, account.phoneNumber, providers, account.lastSignIn,
                account.created, newUser, "idToken:" + account.uid);
    }
}
