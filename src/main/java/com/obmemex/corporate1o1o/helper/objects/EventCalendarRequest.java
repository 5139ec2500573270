/*
 * Adds two optional date bounds to the inherited CMS fields. The setters store the strings as
 * given, with no check of their format or that fromdate comes before todate.
 */
package com.obmemex.corporate1o1o.helper.objects;

/**
 * CMS request for events. fromdate and todate (yyyyMMdd) are set only for a date range, and Gson
 * leaves them out of the body while they are null.
 */
public class EventCalendarRequest extends BaseCMSRequest {
    private String fromdate;
    private String todate;

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public void setTodate(String todate) {
        this.todate = todate;
    }
}
