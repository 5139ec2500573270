/*
 * Status block held by every BaseResponse: an error code, two message variants, a remark and a
 * system time, all Strings with no parsing.
 */
package com.obmemex.corporate1o1o.helper.objects;

import java.io.Serializable;

public class ReturnDto implements Serializable {
    /**
     * Kept as text, so checking it against a code means comparing Strings, and it can be null when
     * absent.
     */
    private String errCode;
    private String errMsgEn;
    private String errMsgZh;
    private String remark;
    /**
     * Text, not a parsed time; turning it into a date is left to callers.
     */
    private String systemTime;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsgEn() {
        return errMsgEn;
    }

    public String getErrMsgZh() {
        return errMsgZh;
    }

    public String getRemark() {
        return remark;
    }

    public String getSystemTime() {
        return systemTime;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsgEn(String errMsgEn) {
        this.errMsgEn = errMsgEn;
    }

    public void setErrMsgZh(String errMsgZh) {
        this.errMsgZh = errMsgZh;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }
}
