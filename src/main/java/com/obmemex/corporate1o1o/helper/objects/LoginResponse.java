/*
 * Holds eleven String fields from a login reply beside the inherited returnDto, each with a plain
 * getter and setter and no checks.
 */
package com.obmemex.corporate1o1o.helper.objects;

public class LoginResponse extends BaseResponse {
    /**
     * Names differ from the request side: accountype here versus acctType, simType versus simtype,
     * display_name versus dname and language versus lang, so moving values between them goes field
     * by field, not by name.
     */
    private String accountype;
    private String brand;
    private String display_name;
    private String language;
    /**
     * level and mrt share names with BaseRequest's fields, where a new request defaults to level
     * "1" and an empty mrt.
     */
    private String level;
    private String mrt;
    private String preference;
    private String simType;
    /**
     * Shares its name with LoginRequest's token field.
     */
    private String token;
    /**
     * corpTier and primaryFlag match the names used in BaseMobRequest and BaseAccountRequest.
     */
    private String corpTier;
    private String primaryFlag;

    public String getAccountype() {
        return accountype;
    }

    public String getBrand() {
        return brand;
    }

    public String getCorpTier() {
        return corpTier;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getLanguage() {
        return language;
    }

    public String getLevel() {
        return level;
    }

    public String getMrt() {
        return mrt;
    }

    public String getPreference() {
        return preference;
    }

    public String getPrimaryFlag() {
        return primaryFlag;
    }

    public String getSimType() {
        return simType;
    }

    public String getToken() {
        return token;
    }

    public void setAccountype(String accountype) {
        this.accountype = accountype;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCorpTier(String corpTier) {
        this.corpTier = corpTier;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMrt(String mrt) {
        this.mrt = mrt;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    public void setPrimaryFlag(String primaryFlag) {
        this.primaryFlag = primaryFlag;
    }

    public void setSimType(String simType) {
        this.simType = simType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
