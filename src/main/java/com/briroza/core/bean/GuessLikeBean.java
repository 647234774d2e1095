/*
 * Data holder for one guess-like item, plus parse, which maps it onto a WareBean so the detail
 * screen can open it like any other ware.
 */
package com.briroza.core.bean;

/** 猜你喜欢 item, in the guess-like list's own field names */
public class GuessLikeBean {
    private String itemId;
    private String title;
    private String pic;
    private float price;
    private float couponAmount;
    private int sales;
    private int userType;

    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPic() { return pic; }
    public void setPic(String pic) { this.pic = pic; }
    public float getPrice() { return price; }
    public void setPrice(float price) { this.price = price; }
    public float getCouponAmount() { return couponAmount; }
    public void setCouponAmount(float couponAmount) { this.couponAmount = couponAmount; }
    public int getSales() { return sales; }
    public void setSales(int sales) { this.sales = sales; }
    public int getUserType() { return userType; }
    public void setUserType(int userType) { this.userType = userType; }

    /** Converts an item into the WareBean form that DetailActivity reads. */
    public static WareBean parse(GuessLikeBean bean) {
        WareBean ware = new WareBean();
        // itemId becomes sid, the key used for storage and link matching.
        ware.setSid(bean.getItemId());
        ware.setSname(bean.getTitle());
        ware.setSimg(bean.getPic());
        ware.setSprice(bean.getPrice());
        // There is no separate price, so sprice and syprice both get the same value.
        ware.setSyprice(bean.getPrice());
        ware.setCoupon(bean.getCouponAmount());
        ware.setSales(bean.getSales());
        // userType is carried into mtype.
        ware.setMtype(bean.getUserType());
        // The only picture also serves as a one-entry carousel list. fcode, cid and all link
        // fields keep their defaults.
        ware.setSmallImages(java.util.Collections.singletonList(bean.getPic()));
        return ware;
    }
}
