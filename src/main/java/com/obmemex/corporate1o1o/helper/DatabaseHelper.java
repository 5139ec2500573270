/*
 * Opens the OrmLite-backed SQLite database "CorpCS" at schema version 5, creating every entity
 * table on a fresh install and migrating older installs one version step at a time. Both onCreate
 * and onUpgrade create tables through TableUtils and then call seedCatalogTable. That method
 * parses a built-in JSON category list with Gson, pairs English and Chinese names by code, and
 * replaces the contents of the solution or premium category table. Seeding must run after the
 * matching table exists, because it reads and writes through getDao.
 */
package com.obmemex.corporate1o1o.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.obmemex.corporate1o1o.helper.entity.CMS_DetailPage;
import com.obmemex.corporate1o1o.helper.entity.CMS_ListPage;
import com.obmemex.corporate1o1o.helper.entity.CorpSoluctionCatDBItem;
import com.obmemex.corporate1o1o.helper.entity.EventCalendarItem;
import com.obmemex.corporate1o1o.helper.entity.PremiumCatDBItem;
import com.obmemex.corporate1o1o.helper.entity.SolutionPremiumCatItem;
import com.obmemex.corporate1o1o.helper.objects.CorpSolutionCatResponse;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {



    /**
     * The version number passed to super drives migration: when it is higher than the stored
     * version, the framework calls onUpgrade with the stored value as oldVersion; the null
     * argument selects the default cursor factory.
     */
    public DatabaseHelper(Context context)  {
        super(context, "CorpCS", null, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)   {
        Log.d("DatabaseHelper", "onCreate() ");
        // An SQLException stops at the first failing step, so the tables after it in this block
        // are not created; the error is only printed and the database still opens.
        try {
            // Create a table for each class
            TableUtils.createTable(connectionSource, EventCalendarItem.class);


            TableUtils.createTable(connectionSource, CorpSoluctionCatDBItem.class);
            TableUtils.createTable(connectionSource, PremiumCatDBItem.class);

            // These calls must follow the two createTable calls above, since seeding queries and
            // inserts into those tables.
            seedCatalogTable("SolutionFunction");
            seedCatalogTable("CatalogFunction");

            TableUtils.createTable(connectionSource, CMS_ListPage.class);
            TableUtils.createTable(connectionSource, CMS_DetailPage.class);



        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Log.d("DatabaseHelper", "onUpgrade() from " + oldVersion + " to " + newVersion);
        try {
            // Runs every step above oldVersion in turn, so a version 2 install also gets the
            // version 3, 4 and 5 steps.
            if(oldVersion < 2){
                //version 2 adds the solution and premium category tables
                TableUtils.createTable(connectionSource, CorpSoluctionCatDBItem.class);
                TableUtils.createTable(connectionSource, PremiumCatDBItem.class);

                seedCatalogTable("SolutionFunction");
                seedCatalogTable("CatalogFunction");

            }
            if(oldVersion < 3){
                //version 3 Add CMS_ListPage & CMS_DetailPage


                TableUtils.createTable(connectionSource, CMS_ListPage.class);
                TableUtils.createTable(connectionSource, CMS_DetailPage.class);
            }
            // Step 4 rebuilds both category tables: it drops them if present, recreates them and
            // seeds them again. An install upgrading from version 1 therefore builds and seeds
            // them twice, once here and once in step 2, and ends with a single copy of the rows
            // because seeding deletes existing rows first.
            if(oldVersion < 4){
                if(getDao(CorpSoluctionCatDBItem.class).isTableExists()) {
                    TableUtils.dropTable(connectionSource, CorpSoluctionCatDBItem.class, true);
                }
                if(getDao(PremiumCatDBItem.class).isTableExists()) {
                    TableUtils.dropTable(connectionSource, PremiumCatDBItem.class, true);
                }
                TableUtils.createTable(connectionSource, CorpSoluctionCatDBItem.class);
                TableUtils.createTable(connectionSource, PremiumCatDBItem.class);

                seedCatalogTable("SolutionFunction");
                seedCatalogTable("CatalogFunction");
            }
            if(oldVersion < 5){
                // Dropping and recreating the event table discards all stored event rows. This
                // inner catch means a failure here is printed and onUpgrade still returns
                // normally.
                try {
                    TableUtils.dropTable(connectionSource, EventCalendarItem.class, true);
                    TableUtils.createTable(connectionSource, EventCalendarItem.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }

    }


    /**
     * The key selects which embedded JSON is parsed; any other key leaves objectResponse null and
     * writes nothing. Every exception, including DAO failures part way through the inserts, is
     * printed and swallowed, so a table can be left cleared or only partly filled.
     */
    private void seedCatalogTable(String key) {
        Gson gson = new Gson();

        CorpSolutionCatResponse objectResponse = null;

        List<SolutionPremiumCatItem> catList = new ArrayList<>();

        try {


            if ("SolutionFunction".equals(key)) {
                objectResponse = gson.fromJson("{\"en\":[{\"code\":\"CPM\",\"name\":\"Mobile & Fixed Convergence\",\"order\":\"4\"},{\"code\":\"SME\",\"name\":\"Consultancy & Managed Services\",\"order\":\"3\"},{\"code\":\"CRS\",\"name\":\"Products & Services\",\"order\":\"2\"},{\"code\":\"RET\",\"name\":\"Industry Applications\",\"order\":\"1\"}],\"zh\":[{\"code\":\"CPM\",\"name\":\"移動固網一體化服務\",\"order\":\"4\"},{\"code\":\"SME\",\"name\":\"顧問及管理式服務\",\"order\":\"3\"},{\"code\":\"CRS\",\"name\":\"企業方案與服務\",\"order\":\"2\"},{\"code\":\"RET\",\"name\":\"行業應用\",\"order\":\"1\"}],\"returnDto\":{\"errCode\":\"000\",\"errMsgEn\":\"\",\"errMsgZh\":\"\",\"remark\":\"\",\"systemTime\":\"20170825144723\"}}", CorpSolutionCatResponse.class);
            } else if ("CatalogFunction".equals(key)) {
                objectResponse = gson.fromJson("{\"en\":[{\"code\":\"ACC\",\"name\":\"Accessories\",\"order\":\"4\"},{\"code\":\"BRI\",\"name\":\"BrandedItems\",\"order\":\"3\"},{\"code\":\"HAP\",\"name\":\"HomeAppliances\",\"order\":\"2\"},{\"code\":\"MGA\",\"name\":\"MobileGadgets\",\"order\":\"1\"}],\"zh\":[{\"code\":\"HAP\",\"name\":\"家庭電器\",\"order\":null},{\"code\":\"MGA\",\"name\":\"流動電玩\",\"order\":null},{\"code\":\"BRI\",\"name\":\"品牌產品\",\"order\":null},{\"code\":\"ACC\",\"name\":\"配件\",\"order\":null}],\"returnDto\":{\"errCode\":\"000\",\"errMsgEn\":\"\",\"errMsgZh\":\"\",\"remark\":\"\",\"systemTime\":\"20170825145642\"}}", CorpSolutionCatResponse.class);
            }


            if (objectResponse != null) {
                // Every row written below gets this response-level systemTime as its lastModDate;
                // getReturnDto() is assumed to be non-null.
                String lastUpdateTime = objectResponse.getReturnDto().getSystemTime();
                SolutionPremiumCatItem[] ens = objectResponse.getEn();
                SolutionPremiumCatItem[] zhs = objectResponse.getZh();

                // If either language array is missing, catList stays empty, but the target table
                // below is still cleared, so it ends up with no rows.
                if (ens != null && zhs != null) {
                    // Each English entry looks up its Chinese name by matching code, so array
                    // order does not matter: the English ACC entry, listed first in the catalog
                    // JSON, takes its name from the last zh entry. If several zh entries share a
                    // code, the last one wins; if none matches, name_zh stays unset. A null
                    // English code throws before any delete, so nothing is changed.
                    for (SolutionPremiumCatItem en : ens) {
                        SolutionPremiumCatItem c = new SolutionPremiumCatItem();
                        c.setCode(en.getCode());
                        c.setName_en(en.getName());
                        // Order comes only from the English entry; the zh orders, which are null
                        // in the catalog JSON, are never read.
                        c.setOrder(en.getOrder());
                        for (SolutionPremiumCatItem zh : zhs) {
                            if (en.getCode().equals(zh.getCode()))
                                c.setName_zh(zh.getName());
                        }

                        catList.add(c);
                    }
                }

                if ("SolutionFunction".equals(key)) {
                    Dao<CorpSoluctionCatDBItem, Integer> dao = getDao(CorpSoluctionCatDBItem.class);

                    // Existing rows are deleted before inserting, so seeding more than once
                    // replaces the rows instead of duplicating them.
                    List<CorpSoluctionCatDBItem> list = dao.queryForAll();
                    //remove init data
                    if (list != null) {
                        dao.delete(list);
                    }
                    //save data
                    for (SolutionPremiumCatItem item : catList) {
                        CorpSoluctionCatDBItem cropItem = new CorpSoluctionCatDBItem();
                        cropItem.setName_zh(item.getName_zh());
                        cropItem.setName_en(item.getName_en());
                        cropItem.setCode(item.getCode());
                        cropItem.setOrder(item.getOrder());
                        cropItem.setLastModDate(lastUpdateTime);
                        dao.create(cropItem);
                    }


                } else if ("CatalogFunction".equals(key)) {
                    Dao<PremiumCatDBItem, Integer> dao = getDao(PremiumCatDBItem.class);
                    List<PremiumCatDBItem> list = dao.queryForAll();
                    if (list != null) {
                        dao.delete(list);
                    }
                    for (SolutionPremiumCatItem item : catList) {
                        PremiumCatDBItem cropItem = new PremiumCatDBItem();
                        cropItem.setName_zh(item.getName_zh());
                        cropItem.setName_en(item.getName_en());
                        cropItem.setCode(item.getCode());
                        cropItem.setLastModDate(lastUpdateTime);
                        cropItem.setOrder(item.getOrder());

                        dao.create(cropItem);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
