package com.xj.spark.Bean;

/**
 * A collected product, stored by FinalDb in its own table; id is the row id it assigns.
 */
public class Collection {
    private int id;
    private String name;
    private String url;
    private String proId;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getProId() {
        return proId;
    }
}
