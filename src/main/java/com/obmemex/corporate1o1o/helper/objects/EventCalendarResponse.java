/*
 * Holds EventCalendarItem arrays en and zh, package-private, each null until set, beside the
 * inherited returnDto.
 */
package com.obmemex.corporate1o1o.helper.objects;

import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;

public class EventCalendarResponse extends BaseResponse {
    EventCalendarItem[] en, zh;

    public EventCalendarItem[] getEn() {
        return en;
    }

    public EventCalendarItem[] getZh() {
        return zh;
    }

    public void setEn(EventCalendarItem[] en) {
        this.en = en;
    }

    public void setZh(EventCalendarItem[] zh) {
        this.zh = zh;
    }
}
