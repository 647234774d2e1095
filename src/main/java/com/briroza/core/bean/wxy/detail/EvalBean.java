/*
 * Data holder for one rating of a shop.
 */
package com.briroza.core.bean.wxy.detail;

/** 商家评分 of one type (desc, serv or post); level 1, 0 or -1 */
public class EvalBean {
    private String type;
    /**
     * score and level are strings, so they must be compared as text or parsed first.
     */
    private String score;
    private String levelText;
    private String level;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getLevelText() { return levelText; }
    public void setLevelText(String levelText) { this.levelText = levelText; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
}
