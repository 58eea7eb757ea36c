/*
 * Holds one list entry's title, image address, publish date, comment count and link as strings,
 * filled either by the five-argument constructor or by setters. MainAdapter reads title, image,
 * date and comment count for display.
 */
package com.xj.spark.Bean;

public class FragmentItem {
    private String title;
    private String image;
    private String pubDate;
    private String cmtCount;
    private String url;
    public FragmentItem (){

    }
    /**
     * Arguments go in the order title, image, date, comment count, url and land in differently
     * named fields, e.g. imageSrc is stored as image and comNum as cmtCount.
     */
    public FragmentItem (String title, String imageSrc, String date, String comNum,String urls){
        this.title=title;
        this.image=imageSrc;
        this.pubDate=date;
        this.cmtCount=comNum;
        this.url=urls;

    }
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(String imgSrc) {
        this.image = imgSrc;
    }

    public String getImage() {
        return image;
    }

    public void setCmtCount(String comNum) {
        this.cmtCount = comNum;
    }

    public String getCmtCount() {
        return cmtCount;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setpubDate(String date) {
        this.pubDate = date;
    }

    public String getpubDate() {
        return pubDate;
    }

}
