/*
 * Turns a category response from the network into bilingual items and replaces the cached category
 * table for its type with them. onSuccess first merges the en and zh arrays by code. It then
 * deletes every stored row of the SolutionFunction or CatalogFunction table and writes the merged
 * items, stamped with the response's system time. Finally it hands the merged list to the
 * callback's onUpdate, while errors go to onError with a message from DataSourceImpl.
 */
package com.obmemex.corporate1o1o.data;

import com.j256.ormlite.dao.Dao;
import com.obmemex.corporate1o1o.data.DataSource.SolutionPremiumCallback;
import com.obmemex.corporate1o1o.data.api.ApiCallback;
import com.obmemex.corporate1o1o.helper.entity.CorpSoluctionCatDBItem;
import com.obmemex.corporate1o1o.helper.entity.PremiumCatDBItem;
import com.obmemex.corporate1o1o.helper.entity.SolutionPremiumCatItem;
import com.obmemex.corporate1o1o.helper.objects.CorpSolutionCatResponse;
import com.obmemex.corporate1o1o.helper.objects.ReturnDto;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

class SolutionCatResponseHandler extends ApiCallback<CorpSolutionCatResponse> {

    private final DataSourceImpl dataSource;
    private final String type;
    private final SolutionPremiumCallback callback;

    SolutionCatResponseHandler(DataSourceImpl dataSource, String type, SolutionPremiumCallback callback) {
        this.dataSource = dataSource;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public void onError(int httpCode, ReturnDto returnDto) {
        callback.onError(dataSource.getErrorMessage(httpCode, returnDto));
    }

    @Override
    public void onSuccess(Call<CorpSolutionCatResponse> call, Response<CorpSolutionCatResponse> response) {

        List<SolutionPremiumCatItem> items = new ArrayList<>();
        try {
            // The return details are read first, so a response without them throws at once, and
            // the caught exception leaves items empty.
            String systemTime = response.body().getReturnDto().getSystemTime();
            SolutionPremiumCatItem[] array_en = response.body().getEn();
            SolutionPremiumCatItem[] array_zh = response.body().getZh();

            // Both arrays are needed to build items. If either is null, the list stays empty and
            // the steps below run with it.
            if (array_en != null && array_zh != null) {

                for (SolutionPremiumCatItem en_item : array_en) {

                    SolutionPremiumCatItem item = new SolutionPremiumCatItem();
                    item.setCode(en_item.getCode());
                    item.setName_en(en_item.getName());
                    item.setOrder(en_item.getOrder());

                    //find chinese name
                    for (SolutionPremiumCatItem zh_item : array_zh) {
                        // Merge example: en {code A, name X} and zh {code A, name Y} give one item
                        // named X in English and Y in Chinese. An en code with no zh match leaves
                        // name_zh unset. If several zh items share a code, the last one wins.
                        if (en_item.getCode().equals(zh_item.getCode())) {
                            item.setName_zh(zh_item.getName());
                        }
                    }

                    items.add(item);
                }
            }

            if ("SolutionFunction".equals(type)) {

                Dao<CorpSoluctionCatDBItem, String> dao = dataSource.databaseHelper.getDao(CorpSoluctionCatDBItem.class);

                List<CorpSoluctionCatDBItem> oldList = dao.queryForAll();
                // Every old row is deleted first, so categories the server no longer sends
                // disappear from the cache.
                if (oldList != null) dao.delete(oldList);

                for (SolutionPremiumCatItem item : items) {
                    CorpSoluctionCatDBItem dbItem = new CorpSoluctionCatDBItem();
                    dbItem.setName_zh(item.getName_zh());
                    dbItem.setName_en(item.getName_en());
                    dbItem.setCode(item.getCode());
                    dbItem.setOrder(item.getOrder());
                    // Every row written from one response gets the same lastModDate, the server's
                    // system time.
                    dbItem.setLastModDate(systemTime);

                    dao.createOrUpdate(dbItem);
                }

            } else if ("CatalogFunction".equals(type)) {

                Dao<PremiumCatDBItem, String> dao = dataSource.databaseHelper.getDao(PremiumCatDBItem.class);

                List<PremiumCatDBItem> oldList = dao.queryForAll();
                if (oldList != null) dao.delete(oldList);

                for (SolutionPremiumCatItem item : items) {
                    PremiumCatDBItem dbItem = new PremiumCatDBItem();
                    dbItem.setName_zh(item.getName_zh());
                    dbItem.setName_en(item.getName_en());
                    dbItem.setCode(item.getCode());
                    dbItem.setOrder(item.getOrder());
                    dbItem.setLastModDate(systemTime);

                    dao.createOrUpdate(dbItem);
                }
            }

        } catch (Exception e) {
            // A failure partway leaves the table with whatever was deleted or written before it.
            e.printStackTrace();
        }

        // onUpdate runs even after an exception, with the items built so far, which may be an
        // empty list.
        callback.onUpdate(items);
    }

}
