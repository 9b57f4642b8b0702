/*
 * Stand-in for a Google sign-in scope (Play services can't be had here): the scope's name.
 */
package com.google.android.gms.common.api;

public final class Scope {

    private final String name;

    public Scope(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
