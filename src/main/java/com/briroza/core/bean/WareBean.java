/*
 * Data holder for a ware, shared by the lists, the detail screen and the store. sid is its key,
 * and the link and token fields are filled later by the link callbacks.
 */
package com.briroza.core.bean;

import java.util.List;

/** 商品 (a ware as the shop API sends it, plus the local browse and collect state) */
public class WareBean {
    /**
     * Key of stored wares. Upserts and saveCollected match on it, and PurchaseLinkCallback
     * compares it before saving links.
     */
    private String sid;
    private String sname;
    private String simg;
    private int mtype;
    /**
     * GuessLikeBean.parse sets sprice and syprice to the same value.
     */
    private float sprice;
    private float syprice;
    private float coupon;
    private int sales;
    /**
     * Whole fen, which CommonUtils.formatFanli divides by 100.
     */
    private int fcode;
    private int cid;
    /**
     * GuessLikeBean.parse sets this to a single-item list.
     */
    private List<String> smallImages;
    private String cllink;
    private String sllink;
    /**
     * The order link that PurchaseLinkCallback opens; it must be non-empty there.
     */
    private String crslink;
    /**
     * copyLinks overwrites crllink, ctoken and crtoken together with crslink.
     */
    private String crllink;
    private String ctoken;
    private String crtoken;
    private String dtime;
    /**
     * Changed in the store by WareRepository.saveCollected, only for wares already stored.
     */
    private boolean collected;
    private boolean browsed;

    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getSname() { return sname; }
    public void setSname(String sname) { this.sname = sname; }
    public String getSimg() { return simg; }
    public void setSimg(String simg) { this.simg = simg; }
    public int getMtype() { return mtype; }
    public void setMtype(int mtype) { this.mtype = mtype; }
    public float getSprice() { return sprice; }
    public void setSprice(float sprice) { this.sprice = sprice; }
    public float getSyprice() { return syprice; }
    public void setSyprice(float syprice) { this.syprice = syprice; }
    public float getCoupon() { return coupon; }
    public void setCoupon(float coupon) { this.coupon = coupon; }
    public int getSales() { return sales; }
    public void setSales(int sales) { this.sales = sales; }
    public int getFcode() { return fcode; }
    public void setFcode(int fcode) { this.fcode = fcode; }
    public int getCid() { return cid; }
    public void setCid(int cid) { this.cid = cid; }
    public List<String> getSmallImages() { return smallImages; }
    public void setSmallImages(List<String> smallImages) { this.smallImages = smallImages; }
    public String getCllink() { return cllink; }
    public void setCllink(String cllink) { this.cllink = cllink; }
    public String getSllink() { return sllink; }
    public void setSllink(String sllink) { this.sllink = sllink; }
    public String getCrslink() { return crslink; }
    public void setCrslink(String crslink) { this.crslink = crslink; }
    public String getCrllink() { return crllink; }
    public void setCrllink(String crllink) { this.crllink = crllink; }
    public String getCtoken() { return ctoken; }
    public void setCtoken(String ctoken) { this.ctoken = ctoken; }
    public String getCrtoken() { return crtoken; }
    public void setCrtoken(String crtoken) { this.crtoken = crtoken; }
    public String getDtime() { return dtime; }
    public void setDtime(String dtime) { this.dtime = dtime; }
    public boolean isCollected() { return collected; }
    public void setCollected(boolean collected) { this.collected = collected; }
    public boolean isBrowsed() { return browsed; }
    public void setBrowsed(boolean browsed) { this.browsed = browsed; }
}
