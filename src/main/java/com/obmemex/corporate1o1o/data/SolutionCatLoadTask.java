/*
 * Loads the cached solution or premium catalog categories from their own database tables on a
 * background thread. Each row is converted to a SolutionPremiumCatItem for the callback.
 * SolutionCatResponseHandler fills those same tables from the network, so this task returns the
 * code, both names and order it last stored for each category.
 */
package com.obmemex.corporate1o1o.data;

import android.os.AsyncTask;

import com.obmemex.corporate1o1o.data.DataSource.SolutionPremiumCallback;
import com.obmemex.corporate1o1o.helper.entity.CorpSoluctionCatDBItem;
import com.obmemex.corporate1o1o.helper.entity.PremiumCatDBItem;
import com.obmemex.corporate1o1o.helper.entity.SolutionPremiumCatItem;

import java.util.ArrayList;
import java.util.List;

class SolutionCatLoadTask extends AsyncTask<String, Integer, List<SolutionPremiumCatItem>> {
    private final DataSourceImpl dataSource;
    /**
     * Must be SolutionFunction or CatalogFunction, the same values SolutionCatResponseHandler uses
     * to choose a table.
     */
    private final String type;
    private final SolutionPremiumCallback callback;

    SolutionCatLoadTask(DataSourceImpl dataSource, String type, SolutionPremiumCallback callback) {
        this.dataSource = dataSource;
        this.type = type;
        this.callback = callback;
    }

    @Override
    protected List<SolutionPremiumCatItem> doInBackground(String... params) {

        try {
            // Only SolutionFunction and CatalogFunction are read. Any other type, a null query
            // result or an exception returns null, and onSuccess receives it unchanged.
            if ("SolutionFunction".equals(type)) {
                // Rows keep the order queryForAll returns them in. The order field is copied but
                // not used for sorting here.
                List<CorpSoluctionCatDBItem> mList = dataSource.databaseHelper.getDao(CorpSoluctionCatDBItem.class).queryForAll();
                if (mList != null) {

                    List<SolutionPremiumCatItem> list = new ArrayList<>();
                    for (CorpSoluctionCatDBItem item : mList) {
                        // Each row becomes a new item with code, zh and en names and order copied.
                        // The lastModDate that SolutionCatResponseHandler stores is not carried
                        // over.
                        SolutionPremiumCatItem catItem = new SolutionPremiumCatItem();
                        catItem.setCode(item.getCode());
                        catItem.setName_zh(item.getName_zh());
                        catItem.setName_en(item.getName_en());
                        catItem.setOrder(item.getOrder());

                        list.add(catItem);
                    }

                    return list;
                }
            } else if ("CatalogFunction".equals(type)) {

                // Same conversion as the branch above, reading the premium catalog table instead.
                List<PremiumCatDBItem> mList = dataSource.databaseHelper.getDao(PremiumCatDBItem.class).queryForAll();
                if (mList != null) {

                    List<SolutionPremiumCatItem> list = new ArrayList<>();
                    for (PremiumCatDBItem item : mList) {
                        SolutionPremiumCatItem catItem = new SolutionPremiumCatItem();
                        catItem.setCode(item.getCode());
                        catItem.setName_zh(item.getName_zh());
                        catItem.setName_en(item.getName_en());
                        catItem.setOrder(item.getOrder());

                        list.add(catItem);
                    }

                    return list;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(List<SolutionPremiumCatItem> result) {

        // A null result is also delivered through onSuccess. The network handler reports fresh
        // data through onUpdate instead.
        callback.onSuccess(result);
    }
}
