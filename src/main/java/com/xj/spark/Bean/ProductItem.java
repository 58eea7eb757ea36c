package com.xj.spark.Bean;

/**
 * A name, id and pic image address that ProductAdapter binds. Unlike the getter-only beans, it has
 * setters, so code can build it by hand.
 */
public class ProductItem {
    private String name;
    private String id;
    private String pic;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return pic;
    }
}
