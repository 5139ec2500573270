/*
 * Response for a version check, holding a head version, a comma-separated block version string, a
 * flag and several public date strings. The block version array is not set from input but derived
 * from the string each time it is read.
 */
package com.obmemex.corporate1o1o.helper.objects;

public class VersionCheckResponse extends BaseResponse {
    String headVersion;
    String blockVersion ;
    String[] blockVersionArray ;
    /**
     * These four fields are public as well as having getters and setters, so callers can read or
     * write them without the accessors.
     */
    public String pmc_flag;
    public String startDate;
    public String endDate;
    public String public_holiday;


    public String getBlockVersion() {
        return blockVersion;
    }

    /**
     * Splits blockVersion on commas on every call, so "1.0,1.1" gives ["1.0", "1.1"] with no
     * trimming, and "1.0, 1.1" keeps the space in " 1.1". When blockVersion is null, the array
     * from the last split is returned, which is null if no split has run.
     */
    public String[] getBlockVersionArray() {
        if (getBlockVersion() != null) {
            blockVersionArray = blockVersion.split(",");
        }
        return blockVersionArray;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getHeadVersion() {
        return headVersion;
    }

    public String getPmc_flag() {
        return pmc_flag;
    }

    public String getPublic_holiday() {
        return public_holiday;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setBlockVersion(String blockVersion) {
        this.blockVersion = blockVersion;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHeadVersion(String headVersion) {
        this.headVersion = headVersion;
    }

    public void setPmc_flag(String pmc_flag) {
        this.pmc_flag = pmc_flag;
    }

    public void setPublic_holiday(String public_holiday) {
        this.public_holiday = public_holiday;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
