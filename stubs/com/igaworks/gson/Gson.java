/*
 * Stand-in for the Gson copy bundled in the IGAWorks SDK (not available here): hands each call on
 * to the real com.google.gson.Gson.
 */
package com.igaworks.gson;

public class Gson {

    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
