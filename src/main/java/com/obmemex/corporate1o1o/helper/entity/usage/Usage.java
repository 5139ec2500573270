/*
 * Holds a usage snapshot: a raw array of DataUsage records, an OtherUsage group, a next bill date
 * and a string array. processUsageList reads the raw array and rebuilds the local and roaming
 * arrays from it, overwriting any values set through their setters. It must run after
 * setDataUsageDtoList and before the split arrays are read. A later call to setDataUsageDtoList
 * leaves the split arrays stale until processUsageList runs again.
 */
package com.obmemex.corporate1o1o.helper.entity.usage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class Usage implements Serializable {
    private DataUsage[] dataUsageDtoList;
    private DataUsage[] localUsageDtoList;
    private String[] mupMRTList;
    private String nextBillDate;
    private OtherUsage otherUsageDto;
    private DataUsage[] roamingUsageDtoList;

    public DataUsage[] getDataUsageDtoList() {
        return dataUsageDtoList;
    }

    public DataUsage[] getLocalUsageDtoList() {
        return localUsageDtoList;
    }

    public String[] getMupMRTList() {
        return mupMRTList;
    }

    public String getNextBillDate() {
        return nextBillDate;
    }

    public OtherUsage getOtherUsageDto() {
        return otherUsageDto;
    }

    public DataUsage[] getRoamingUsageDtoList() {
        return roamingUsageDtoList;
    }

    /**
     * Splits the data usages into local ("L") and roaming ("R") lists,
     * each sorted by display order.
     */
    public void processUsageList() {
        // Null or empty input yields two zero-length arrays rather than null, so callers can
        // iterate the split arrays after this call without a null check.
        if (dataUsageDtoList == null || dataUsageDtoList.length <= 0) {
            List<DataUsage> emptyList = new ArrayList<>();
            localUsageDtoList = emptyList.toArray(new DataUsage[0]);
            roamingUsageDtoList = emptyList.toArray(new DataUsage[0]);
        } else {
            List<DataUsage> localList = new ArrayList<>();
            List<DataUsage> roamingList = new ArrayList<>();
            // Null entries are skipped, and regions are matched ignoring case. An entry whose
            // region is neither L nor R, including a null region, is dropped from both lists.
            for (DataUsage dataUsage : dataUsageDtoList) {
                if (dataUsage != null) {
                    if ("L".equalsIgnoreCase(dataUsage.getRegion())) {
                        localList.add(dataUsage);
                    } else if ("R".equalsIgnoreCase(dataUsage.getRegion())) {
                        roamingList.add(dataUsage);
                    }
                }
            }
            localUsageDtoList = localList.toArray(new DataUsage[0]);
            roamingUsageDtoList = roamingList.toArray(new DataUsage[0]);

            // Orders are compared with greater-than and less-than rather than by subtraction, so
            // extreme displayOrder values can't overflow. Example: local entries with orders 3, 1
            // and 2 come out as 1, 2, 3.
            Comparator<DataUsage> comparator = new Comparator<DataUsage>() {
                public int compare(DataUsage dataUsage, DataUsage dataUsage2) {
                    if (dataUsage.getDisplayOrder() > dataUsage2.getDisplayOrder()) {
                        return 1;
                    }
                    if (dataUsage.getDisplayOrder() < dataUsage2.getDisplayOrder()) {
                        return -1;
                    }
                    return 0;
                }
            };
            // Arrays.sort on objects is stable, so entries with equal displayOrder keep their
            // input order.
            Arrays.sort(localUsageDtoList, comparator);
            Arrays.sort(roamingUsageDtoList, comparator);
        }
    }

    public void setDataUsageDtoList(DataUsage[] dataUsageDtoList) {
        this.dataUsageDtoList = dataUsageDtoList;
    }

    public void setLocalUsageDtoList(DataUsage[] localUsageDtoList) {
        this.localUsageDtoList = localUsageDtoList;
    }

    public void setMupMRTList(String[] mupMRTList) {
        this.mupMRTList = mupMRTList;
    }

    public void setNextBillDate(String nextBillDate) {
        this.nextBillDate = nextBillDate;
    }

    public void setOtherUsageDto(OtherUsage otherUsageDto) {
        this.otherUsageDto = otherUsageDto;
    }

    public void setRoamingUsageDtoList(DataUsage[] roamingUsageDtoList) {
        this.roamingUsageDtoList = roamingUsageDtoList;
    }
}
