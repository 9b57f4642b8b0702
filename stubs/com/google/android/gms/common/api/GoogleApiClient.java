/*
 * Stand-in for Google Play services' API client (Play services can't be had here). connect()
 * answers on the main thread, as the service would, according to the setting stub.google.connect
 * (a System property):
 *   "ok" (default) - signed in: onConnected(null); the account is the one Plus reads from
 *                    stub.google.id / stub.google.name / stub.google.email;
 *   "cancel"       - sign-in needed: onConnectionFailed(SIGN_IN_REQUIRED), whose resolution (the
 *                    account chooser) the user closes;
 *   "fail"         - no connection: onConnectionFailed(NETWORK_ERROR), no resolution.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
        private final List<String> apis = new ArrayList<String>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        /**
         * The options are ignored in this stub, whereas Play services passes them to the API being
         * added.
         */
        public <O> Builder addApi(Api<O> api, O options) {
            apis.add(api.toString());
            return this;
        }

        public Builder addApi(Api<?> api) {
            apis.add(api.toString());
            return this;
        }

        public Builder addScope(Scope scope) {
            apis.add("scope:" + scope);
            return this;
        }

        /**
         * The view is ignored in this stub, whereas Play services uses it to place Games popups.
         */
        public Builder setViewForPopups(View viewForPopups) {
            return this;
        }

        /**
         * This stub builds even when no API was added, whereas Play services' build() throws when
         * addApi() was never called.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final String apis;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connected = false;
    private boolean connecting = false;

    private GoogleApiClient(Builder builder) {
        connectionCallbacks = new ArrayList<ConnectionCallbacks>(builder.connectionCallbacks);
        failedListeners = new ArrayList<OnConnectionFailedListener>(builder.failedListeners);
        apis = builder.apis.toString();
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        Log.d("GoogleApiClient", "connect " + apis);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finishConnect();
            }
        });
    }

    public void disconnect() {
        connected = false;
        connecting = false;
        Log.d("GoogleApiClient", "disconnect");
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    private void finishConnect() {
        // disconnect() before the answer came cancels this attempt.
        if (!connecting) {
            return;
        }
        connecting = false;
        String mode = System.getProperty("stub.google.connect", "ok");
        if (mode.equals("ok")) {
            connected = true;
            Log.d("GoogleApiClient", "connected");
            for (ConnectionCallbacks callbacks : connectionCallbacks) {
                callbacks.onConnected(null);
            }
        } else {
            ConnectionResult result = new ConnectionResult(mode.equals("cancel") ? ConnectionResult.SIGN_IN_REQUIRED : ConnectionResult.NETWORK_ERROR);
            Log.d("GoogleApiClient", "connection failed: " + result.getErrorCode());
            for (OnConnectionFailedListener listener : failedListeners) {
                listener.onConnectionFailed(result);
            }
        }
    }
}
