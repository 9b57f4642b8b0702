/*
 * Stand-in for the Google+ sign-in API (Play services can't be had here). The account signed in
 * on this device comes from System properties: stub.google.id (default 100000000000000000001),
 * stub.google.name (default "Test Player"), stub.google.email (default test.player@example.com).
 * Like the service, each call needs a connected client. clearDefaultAccount is kept as a line for
 * a test to read.
 */
package com.google.android.gms.plus;

import com.gardetor.standin.CallLog;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

import java.util.List;

public final class Plus {

    public static final class PlusOptions {
        private PlusOptions() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private Builder() {
            }

            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }

    public static final Api<PlusOptions> API = new Api<PlusOptions>("plus");
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("plus.login");
    public static final PeopleApi PeopleApi = new PeopleApi();
    public static final AccountApi AccountApi = new AccountApi();

    private static final CallLog calls = new CallLog("Plus");

    private Plus() {
    }

    public static final class PeopleApi {
        private PeopleApi() {
        }

        public Person getCurrentPerson(GoogleApiClient client) {
            checkConnected(client);
            return new Person(System.getProperty("stub.google.id", "100000000000000000001"),
                    System.getProperty("stub.google.name", "Test Player"));
        }
    }

    public static final class AccountApi {
        private AccountApi() {
        }

        public String getAccountName(GoogleApiClient client) {
            checkConnected(client);
            return System.getProperty("stub.google.email", "test.player@example.com");
        }

        public void clearDefaultAccount(GoogleApiClient client) {
            checkConnected(client);
            calls.add("clearDefaultAccount");
        }
    }

    /**
     * The calls kept so far, oldest first (a copy).
     */
    public static List<String> getCalls() {
        return calls.lines();
    }

    public static void clearCalls() {
        calls.clear();
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected");
        }
    }
}
