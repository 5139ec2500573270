/*
 * Carries holidays as one String, not an item array like sibling responses, beside the inherited
 * returnDto.
 */
package com.obmemex.corporate1o1o.helper.objects;

public class PublicHolidaysResponse extends BaseResponse {
    private String holidays;

    public String getHolidays() {
        return holidays;
    }

    public void setHolidays(String holidays) {
        this.holidays = holidays;
    }
}
