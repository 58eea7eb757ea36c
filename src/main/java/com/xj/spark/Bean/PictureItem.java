package com.xj.spark.Bean;

/**
 * Holds six strings (title, date, num, comNum, imgSrc, url). There are no setters or constructor,
 * so they can be filled only by reflection, as a JSON binder such as Gson does.
 */
public class PictureItem {
    private String title;
    private String date;
    private String num;
    private String comNum;
    private String imgSrc;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getNum() {
        return num;
    }

    public String getComNum() {
        return comNum;
    }

    public String getImgSrc() {
        return imgSrc;
    }

    public String getUrl() {
        return url;
    }
}
