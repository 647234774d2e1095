/*
 * Plain data holder for a banner or section entry. Its btype decides whether links or shops
 * carries the target.
 */
package com.briroza.core.bean;

/** 轮播图或栏目 (btype 0/3 link, 1 a ware's JSON in shops, 2 a section id in links) */
public class BannerBean {
    private int btype;
    private String bname;
    private String pic;
    private String links;
    private String shops;

    public int getBtype() { return btype; }
    public void setBtype(int btype) { this.btype = btype; }
    public String getBname() { return bname; }
    public void setBname(String bname) { this.bname = bname; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public String getLinks() { return links; }
    public void setLinks(String links) { this.links = links; }
    public String getShops() { return shops; }
    public void setShops(String shops) { this.shops = shops; }
}
