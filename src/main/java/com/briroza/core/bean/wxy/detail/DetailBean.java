package com.briroza.core.bean.wxy.detail;

import e.a.T;

/** 商品详情: detail images, carousel images and seller of a ware */
public class DetailBean {
    private String sid;
    private T<String> item_detail;
    private T<String> images;
    private SellerBean seller;

    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public T<String> getItem_detail() { return item_detail; }
    public void setItem_detail(T<String> item_detail) { this.item_detail = item_detail; }
    public T<String> getImages() { return images; }
    public void setImages(T<String> images) { this.images = images; }
    public SellerBean getSeller() { return seller; }
    public void setSeller(SellerBean seller) { this.seller = seller; }
}
