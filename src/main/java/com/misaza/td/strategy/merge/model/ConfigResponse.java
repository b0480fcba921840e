/*
 * A holder for the raw config JSON text. parse stores the string unchanged.
 */
package com.misaza.td.strategy.merge.model;

/**
 * The config answer as the loader received it. Kept as plain JSON text, so it is cached and read
 * back through Gson unchanged.
 */
public class ConfigResponse {

    private String data;

    public void parse(String json) {
        data = json;
    }

    public String getData() {
        return data;
    }

    /**
     * Returns the same string as getData.
     */
    public String getContent() {
        return data;
    }
}
