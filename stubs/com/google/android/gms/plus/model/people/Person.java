/*
 * Stand-in for a Google+ person (Play services can't be had here): the signed-in account's id
 * and display name. toString is the profile as JSON, {"id":"...","displayName":"..."}, which the
 * sign-in code sends to the platform server as data_json.
 */
package com.google.android.gms.plus.model.people;

import org.json.simple.JSONObject;

public class Person {

    private final String id;
    private final String displayName;

    public Person(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("displayName", displayName);
        return json.toJSONString();
    }
}
