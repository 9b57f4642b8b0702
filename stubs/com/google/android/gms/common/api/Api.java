/*
 * Stand-in for a Google Play services API handle (Play services can't be had here): names one
 * API a client is built with; O is its options type.
 */
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
