/*
 * One name–value parameter pair, which MyExpandableAdapter shows as the two text fields of a child
 * row.
 */
package com.xj.spark.Bean;

public class DetailItem {
    private String name;
    private String value;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
