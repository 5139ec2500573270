/*
 * Turns a public holidays reply into an array for the presenter's listener.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;
import com.obmemex.corporate1o1o.helper.objects.PublicHolidaysResponse;

class PublicHolidaysPresenterCallback implements DataSource.PublicHolidaysCallback {
    final PublicHolidaysPresenter owner;

    PublicHolidaysPresenterCallback(PublicHolidaysPresenter publicHolidaysPresenter) {
        owner = publicHolidaysPresenter;
    }

    @Override
    public void onSuccess(PublicHolidaysResponse response) {
        // Splitting on ";" drops trailing empty strings, e.g. "a;b;" gives ["a","b"], while ""
        // gives [""].
        owner.listener.onHolidays(response.getHolidays().split(";"));
    }
}
