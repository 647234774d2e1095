/*
 * Data holder for a shop as shown on the detail screen, with its ratings as a list of EvalBean.
 */
package com.briroza.core.bean.wxy.detail;

import java.util.List;

/** 商家信息 */
public class SellerBean {
    private String shopIcon;
    private String shopName;
    private int fans;
    /**
     * One EvalBean per rating type.
     */
    private List<EvalBean> evaluates;

    public String getShopIcon() { return shopIcon; }
    public void setShopIcon(String shopIcon) { this.shopIcon = shopIcon; }
    public String getShopName() { return shopName; }
    public void setShopName(String shopName) { this.shopName = shopName; }
    public int getFans() { return fans; }
    public void setFans(int fans) { this.fans = fans; }
    public List<EvalBean> getEvaluates() { return evaluates; }
    public void setEvaluates(List<EvalBean> evaluates) { this.evaluates = evaluates; }
}
