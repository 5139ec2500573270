/*
 * Serializable record for one data-usage entry: paired Eng and Zh display text, amounts kept both
 * as a display string and as an int, and flags for display and top-up. Usage.processUsageList
 * reads region to place the entry in its local or roaming list, then sorts within that list by
 * displayOrder. Every other field is set and read as given.
 */
package com.obmemex.corporate1o1o.helper.entity.usage;

import java.io.Serializable;

public class DataUsage implements Serializable {
    /**
     * All fields are package-private, so classes in this package can read or write them without
     * the accessors.
     */
    String addOnEntitlementDisp;
    String addOnMaxCarryFwdDisp;
    /**
     * allowTopup and noTopupReason are stored independently. Nothing clears the reason when top-up
     * is allowed, or requires a reason when it is not.
     */
    boolean allowTopup;
    /**
     * Each Eng field has a Zh counterpart. The class stores both and never picks between them, so
     * the caller selects the one it needs.
     */
    String asOfDateEng;
    String asOfDateZh;
    /**
     * Each amount appears twice, as a Disp string and a Num int, for example cfUsageDisp and
     * cfUsageNum. They are set separately, so nothing keeps the text matching the number.
     */
    String cfUsageDisp;
    int cfUsageNum;
    String dataCarriedFwdDisp;
    /**
     * displayIndicator, showBar and showInMainPage are strings, not booleans, so a flag test on
     * them must compare string values. showUsed and allowTopup are real booleans that default to
     * false.
     */
    String displayIndicator;
    String displayMsgEng;
    String displayMsgZh;
    String displayNameEng;
    String displayNameZh;
    /**
     * displayOrder is the ascending sort key in Usage.processUsageList. An unset value is 0, so it
     * sorts before any positive order.
     */
    int displayOrder;
    String effEndDate;
    String entitledUsageDisp;
    int entitledUsageNum;
    String noTopupReason;
    /**
     * region decides placement in Usage.processUsageList: L goes to the local list and R to the
     * roaming list, in either case. Any other value, including null, keeps the entry out of both
     * lists.
     */
    String region;
    /**
     * remainPercent is a plain int with no range check, and nothing derives it from the other
     * amounts. Values outside 0 to 100 pass through unchanged.
     */
    int remainPercent;
    String remainUsageDisp;
    int remainUsageNum;
    String serviceType;
    String showBar;
    String showInMainPage;
    boolean showUsed;
    String subDisplayNameEng;
    String subDisplayNameZh;
    String totalEntitlementDisp;
    /**
     * The int amounts default to 0, so an unset entitlement reads the same as a zero one.
     */
    int totalEntitlementNum;
    String usedUsageDisp;
    int usedUsageNum;
    /**
     * validTypes is stored and returned by reference, so editing the array returned by
     * getValidTypes changes this object too.
     */
    String[] validTypes;

    public String getAddOnEntitlementDisp() {
        return addOnEntitlementDisp;
    }

    public String getAddOnMaxCarryFwdDisp() {
        return addOnMaxCarryFwdDisp;
    }

    public String getAsOfDateEng() {
        return asOfDateEng;
    }

    public String getAsOfDateZh() {
        return asOfDateZh;
    }

    public String getCfUsageDisp() {
        return cfUsageDisp;
    }

    public int getCfUsageNum() {
        return cfUsageNum;
    }

    public String getDataCarriedFwdDisp() {
        return dataCarriedFwdDisp;
    }

    public String getDisplayIndicator() {
        return displayIndicator;
    }

    public String getDisplayMsgEng() {
        return displayMsgEng;
    }

    public String getDisplayMsgZh() {
        return displayMsgZh;
    }

    public String getDisplayNameEng() {
        return displayNameEng;
    }

    public String getDisplayNameZh() {
        return displayNameZh;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getEffEndDate() {
        return effEndDate;
    }

    public String getEntitledUsageDisp() {
        return entitledUsageDisp;
    }

    public int getEntitledUsageNum() {
        return entitledUsageNum;
    }

    public String getNoTopupReason() {
        return noTopupReason;
    }

    public String getRegion() {
        return region;
    }

    public int getRemainPercent() {
        return remainPercent;
    }

    public String getRemainUsageDisp() {
        return remainUsageDisp;
    }

    public int getRemainUsageNum() {
        return remainUsageNum;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getShowBar() {
        return showBar;
    }

    public String getShowInMainPage() {
        return showInMainPage;
    }

    public String getSubDisplayNameEng() {
        return subDisplayNameEng;
    }

    public String getSubDisplayNameZh() {
        return subDisplayNameZh;
    }

    public String getTotalEntitlementDisp() {
        return totalEntitlementDisp;
    }

    public int getTotalEntitlementNum() {
        return totalEntitlementNum;
    }

    public String getUsedUsageDisp() {
        return usedUsageDisp;
    }

    public int getUsedUsageNum() {
        return usedUsageNum;
    }

    public String[] getValidTypes() {
        return validTypes;
    }

    public boolean isAllowTopup() {
        return allowTopup;
    }

    public boolean isShowUsed() {
        return showUsed;
    }

    public void setAddOnEntitlementDisp(
            String addOnEntitlementDisp) {
        this.addOnEntitlementDisp = addOnEntitlementDisp;
    }

    public void setAddOnMaxCarryFwdDisp(String addOnMaxCarryFwdDisp) {
        this.addOnMaxCarryFwdDisp = addOnMaxCarryFwdDisp;
    }

    public void setAllowTopup(boolean allowTopup) {
        this.allowTopup = allowTopup;
    }

    public void setAsOfDateEng(String asOfDateEng) {
        this.asOfDateEng = asOfDateEng;
    }

    public void setAsOfDateZh(String asOfDateZh) {
        this.asOfDateZh = asOfDateZh;
    }

    public void setCfUsageDisp(String cfUsageDisp) {
        this.cfUsageDisp = cfUsageDisp;
    }

    public void setCfUsageNum(int cfUsageNum) {
        this.cfUsageNum = cfUsageNum;
    }

    public void setDataCarriedFwdDisp(String dataCarriedFwdDisp) {
        this.dataCarriedFwdDisp = dataCarriedFwdDisp;
    }

    public void setDisplayIndicator(String displayIndicator) {
        this.displayIndicator = displayIndicator;
    }

    public void setDisplayMsgEng(String displayMsgEng) {
        this.displayMsgEng = displayMsgEng;
    }

    public void setDisplayMsgZh(String displayMsgZh) {
        this.displayMsgZh = displayMsgZh;
    }

    public void setDisplayNameEng(String displayNameEng) {
        this.displayNameEng = displayNameEng;
    }

    public void setDisplayNameZh(String displayNameZh) {
        this.displayNameZh = displayNameZh;
    }

    /**
     * Changing displayOrder after the lists are built does not re-sort them. processUsageList must
     * run again for the new order to take effect.
     */
    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setEffEndDate(String effEndDate) {
        this.effEndDate = effEndDate;
    }

    public void setEntitledUsageDisp(String entitledUsageDisp) {
        this.entitledUsageDisp = entitledUsageDisp;
    }

    public void setEntitledUsageNum(int entitledUsageNum) {
        this.entitledUsageNum = entitledUsageNum;
    }

    public void setNoTopupReason(String noTopupReason) {
        this.noTopupReason = noTopupReason;
    }

    /**
     * Changing region after processUsageList has run leaves the entry in its old list until that
     * method is called again.
     */
    public void setRegion(String region) {
        this.region = region;
    }

    public void setRemainPercent(int remainPercent) {
        this.remainPercent = remainPercent;
    }

    public void setRemainUsageDisp(String remainUsageDisp) {
        this.remainUsageDisp = remainUsageDisp;
    }

    public void setRemainUsageNum(int remainUsageNum) {
        this.remainUsageNum = remainUsageNum;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setShowBar(String showBar) {
        this.showBar = showBar;
    }

    public void setShowInMainPage(String showInMainPage) {
        this.showInMainPage = showInMainPage;
    }

    public void setShowUsed(boolean showUsed) {
        this.showUsed = showUsed;
    }

    public void setSubDisplayNameEng(String subDisplayNameEng) {
        this.subDisplayNameEng = subDisplayNameEng;
    }

    public void setSubDisplayNameZh(String subDisplayNameZh) {
        this.subDisplayNameZh = subDisplayNameZh;
    }

    public void setTotalEntitlementDisp(String totalEntitlementDisp) {
        this.totalEntitlementDisp = totalEntitlementDisp;
    }

    public void setTotalEntitlementNum(int totalEntitlementNum) {
        this.totalEntitlementNum = totalEntitlementNum;
    }

    public void setUsedUsageDisp(String usedUsageDisp) {
        this.usedUsageDisp = usedUsageDisp;
    }

    public void setUsedUsageNum(int usedUsageNum) {
        this.usedUsageNum = usedUsageNum;
    }

    public void setValidTypes(String[] validTypes) {
        this.validTypes = validTypes;
    }
}
