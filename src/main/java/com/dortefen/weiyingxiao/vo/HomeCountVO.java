/*
 * Carries home-screen statistics, ranking, notice and display flags as plain mutable fields with
 * no logic. Most counts are kept as Strings, so values pass through exactly as supplied, and unset
 * ones read as null. Each unit flag controls whether its matching count shows a unit.
 */
package com.dortefen.weiyingxiao.vo;

public class HomeCountVO {

    /**
     * These counts are Strings rather than numbers, so nothing here parses, checks or formats
     * them.
     */
    private String  praiseCount;              // 点赞数
    private String  totalVisitorCount;        // 累计访客数
    private String  todayVisitorCount;        // 今日访客数
    private String  addVisitorCount;          // 新增访客数
    /**
     * This is the only numeric count. As an int it reads 0 when never set, unlike the String
     * counts, which read null.
     */
    private int     todayShared;              // 今日分享数
    /**
     * Ranking is also text, and rankTitle and rankUrl belong with it as its label and link.
     */
    private String  ranking;                  // 排名
    private String  rankTitle;                // 排名 名称
    private String  rankUrl;                  // 排名 Url
    private String  notice;                   // 公告
    /**
     * All four boolean flags default to false, so units and the new-visitor count stay hidden
     * unless a setter turns them on.
     */
    private boolean showPraiseCountUnit;      // 是否显示 praiseCount 的单位
    private boolean showTotalVisitorCountUnit;// 是否显示 totalVisitorCount 的单位
    private boolean showTodayVisitorUnit;     // 是否显示 todayVisitorCount 的单位
    private boolean canShowAddVisitor;        // 显示新增访客数

    /**
     * The accessors below only read or write their field, with no validation or side effects.
     */
    public String getAddVisitorCount() {
        return addVisitorCount;
    }

    public String getNotice() {
        return notice;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public String getRankTitle() {
        return rankTitle;
    }

    public String getRankUrl() {
        return rankUrl;
    }

    public String getRanking() {
        return ranking;
    }

    public int getTodayShared() {
        return todayShared;
    }

    public String getTodayVisitorCount() {
        return todayVisitorCount;
    }

    public String getTotalVisitorCount() {
        return totalVisitorCount;
    }

    public boolean isCanShowAddVisitor() {
        return canShowAddVisitor;
    }

    public boolean isShowPraiseCountUnit() {
        return showPraiseCountUnit;
    }

    public boolean isShowTodayVisitorUnit() {
        return showTodayVisitorUnit;
    }

    public boolean isShowTotalVisitorCountUnit() {
        return showTotalVisitorCountUnit;
    }

    public void setAddVisitorCount(String addVisitorCount) {
        this.addVisitorCount = addVisitorCount;
    }

    public void setCanShowAddVisitor(boolean canShowAddVisitor) {
        this.canShowAddVisitor = canShowAddVisitor;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setRankTitle(String rankTitle) {
        this.rankTitle = rankTitle;
    }

    public void setRankUrl(String rankUrl) {
        this.rankUrl = rankUrl;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setShowPraiseCountUnit(boolean showPraiseCountUnit) {
        this.showPraiseCountUnit = showPraiseCountUnit;
    }

    public void setShowTodayVisitorUnit(boolean showTodayVisitorUnit) {
        this.showTodayVisitorUnit = showTodayVisitorUnit;
    }

    public void setShowTotalVisitorCountUnit(boolean showTotalVisitorCountUnit) {
        this.showTotalVisitorCountUnit = showTotalVisitorCountUnit;
    }

    public void setTodayShared(int todayShared) {
        this.todayShared = todayShared;
    }

    public void setTodayVisitorCount(String todayVisitorCount) {
        this.todayVisitorCount = todayVisitorCount;
    }

    public void setTotalVisitorCount(String totalVisitorCount) {
        this.totalVisitorCount = totalVisitorCount;
    }
}
