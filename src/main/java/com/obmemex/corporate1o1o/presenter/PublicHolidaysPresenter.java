/*
 * Loads public holidays for a year and hands them to a listener as an array split from a
 * semicolon-separated list.
 */
package com.obmemex.corporate1o1o.presenter;

import com.obmemex.corporate1o1o.data.DataSource;

public class PublicHolidaysPresenter {

    private final DataSource repository;
    /**
     * A strong reference, so the callback calls it without checking whether it is still alive.
     */
    final PublicHolidaysView listener;

    public PublicHolidaysPresenter(DataSource repository, PublicHolidaysView listener) {
        this.repository = repository;
        this.listener = listener;
    }

    public void fetchHolidays(int year) {
        repository.loadPublicHolidays(year, new PublicHolidaysPresenterCallback(this));
    }

    public interface PublicHolidaysView {
        void onHolidays(String[] holidays);
    }
}
