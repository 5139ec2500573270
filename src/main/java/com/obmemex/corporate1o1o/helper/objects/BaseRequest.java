/*
 * Common base for the request classes: constructors fill in platform, language and device
 * defaults, copyFrom and copyMe carry lang and os into another request, and toFieldMap turns the
 * object, subclass fields included, into a String map.
 */
package com.obmemex.corporate1o1o.helper.objects;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.Map;

public class BaseRequest implements Serializable {
    private String level, mrt, source;
    private String app_version, device_model, os_version;
    private String os, lang, preview;

    public BaseRequest() {
        this.os = "A";
        this.lang = "EN";
        this.setDefault();
    }

    public BaseRequest(String os, String lang) {
        // setDefault runs first, so os and lang come straight from the arguments, without the
        // upper-casing setLang applies.
        this.setDefault();
        this.os = os;
        this.lang = lang;
    }

    private void setDefault() {
        if (this.level == null)
            this.level = "1";
        if (this.mrt == null)
            this.mrt = "";
        this.source = "";
        // Joined with a comma; os_version becomes the SDK level as text, e.g. 33 gives "33".
        this.device_model = Build.MODEL + "," + Build.BRAND;
        this.os_version = String.valueOf(Build.VERSION.SDK_INT);
    }

    public BaseRequest copyFrom(BaseRequest aSrc) {
        // Goes through setLang, so a null source lang keeps the current one; nothing besides lang
        // and os is copied.
        this.setLang(aSrc.getLang());
        this.setOs(aSrc.getOs());
        return this;
    }

    public BaseRequest copyMe() {
        BaseRequest aDst = new BaseRequest();
        aDst.copyFrom(this);
        return aDst;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getDevice_model() {
        return device_model;
    }

    public String getLang() {
        return lang;
    }

    public String getLevel() {
        return level;
    }

    public String getMrt() {
        return mrt;
    }

    public String getOs() {
        return os;
    }

    public String getOs_version() {
        return os_version;
    }

    public String getSource() {
        return source;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public void setLang(String lang) {
        if (lang != null)
            this.lang = lang.toUpperCase();
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMrt(String mrt) {
        this.mrt = mrt;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public void setPreview(boolean preview) {
        this.preview = preview ? "Y" : "N";
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Map<String, String> toFieldMap() {
        Gson gson = new Gson();
        // Gson writes the runtime class's fields by name and drops nulls, so a fresh BaseRequest
        // yields level, mrt, source, device_model, os_version, os and lang but no preview; each
        // value must be a JSON string to read back as Map<String,String>.
        String json = gson.toJson(this);
        return gson.fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
