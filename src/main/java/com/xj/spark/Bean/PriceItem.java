package com.xj.spark.Bean;

/**
 * Six String fields, including price, thisWeekHit and reviewNum, all kept as text. With only
 * getters and no constructor, only reflection, such as Gson's, can fill them.
 */
public class PriceItem {
    private String id;
    private String name;
    private String pic;
    private String price;
    private String thisWeekHit;
    private String reviewNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getPrice() {
        return price;
    }

    public String getThisWeekHit() {
        return thisWeekHit;
    }

    public String getReviewNum() {
        return reviewNum;
    }
}
