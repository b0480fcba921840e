/*
 * A holder for one segment's level data as raw JSON text.
 */
package com.misaza.td.strategy.merge.model;

/**
 * The level data of one segment, kept as JSON text so it survives the cache.
 */
public class LevelData {

    private String data;

    public void setData(String data) {
        this.data = data;
    }

    public String getContent() {
        return data;
    }
}
