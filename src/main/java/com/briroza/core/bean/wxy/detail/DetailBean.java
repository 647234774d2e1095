/*
 * Data holder for a ware's detail, stored with Realm list fields and keyed by sid.
 */
package com.briroza.core.bean.wxy.detail;

import io.realm.RealmList;

/** 商品详情: detail images, carousel images and seller of a ware */
public class DetailBean {
    /**
     * Matched by DetailRepository.onResults and used as the upsert key.
     */
    private String sid;
    /**
     * DetailImagesCallback treats a null or empty list as failure.
     */
    private RealmList<String> item_detail;
    private RealmList<String> images;
    /**
     * May be null, in which case the seller section is skipped.
     */
    private SellerBean seller;

    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public RealmList<String> getItem_detail() { return item_detail; }
    public void setItem_detail(RealmList<String> item_detail) { this.item_detail = item_detail; }
    public RealmList<String> getImages() { return images; }
    public void setImages(RealmList<String> images) { this.images = images; }
    public SellerBean getSeller() { return seller; }
    public void setSeller(SellerBean seller) { this.seller = seller; }
}
