package com.xj.spark.Bean;

/**
 * A category entry with a name and a subId, exposed only through getters.
 */
public class LeftItem {
    private String name;
    private String subId;

    public String getName() {
        return name;
    }

    public String getSubId() {
        return subId;
    }
}
