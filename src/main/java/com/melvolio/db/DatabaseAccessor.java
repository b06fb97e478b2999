/*
 * Wraps one shared SQLite database behind static methods that map query rows to CategoryItem and
 * DuaItem lists. initDB must run before any query, since every query goes through the static rdb
 * handle. It opens the database once, and repeated calls do nothing until closeDB clears all three
 * fields. Table names are spliced into the SQL text, while values are bound through ?
 * placeholders. Each query catches every exception and prints it. It returns null if the failure
 * came before the list was created, and otherwise the rows read so far.
 */
package com.melvolio.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.items.CategoryItem;
import com.items.DuaItem;
import com.melvolio.utils.EncryptionUtils;

import java.util.ArrayList;

public class DatabaseAccessor {
    /**
     * These are set together by initDB and cleared together by closeDB; null means the database is
     * not open.
     */
    public static DatabaseHelper myDbHelper;
    public static SQLiteDatabase rdb;
    public static SQLiteDatabase wdb;

    /**
     * Copies image from categories into each cat_eng_indo row with the same id; a row with no
     * match gets NULL, because the subquery then yields no value.
     */
    public static String categoryImagesQuery = "update cat_eng_indo set image = (select image from categories where categories.id = cat_eng_indo.id);";

    /**
     * synchronized, so two threads cannot both see a null helper and open the database twice.
     */
    public static final synchronized void initDB(Context context) throws Exception {
        if (myDbHelper == null) {
            myDbHelper = new DatabaseHelper(context);
            myDbHelper.openDataBase();

            rdb = myDbHelper.getReadableDatabase();
            wdb = myDbHelper.getWritableDatabase();
        }
    }

    public static final synchronized void closeDB() {
        if (myDbHelper != null) {
            myDbHelper.close();

            // The handles are closed after the helper, and nulling all three afterwards lets a
            // later initDB open a fresh helper.
            rdb.close();
            wdb.close();

            myDbHelper = null;
            rdb = null;
            wdb = null;
        }
    }

    public static final boolean doesExistsTable(String tablename) {
        boolean b = false;

        try {
            // COUNT(*) always returns one row, so b is true only when a table with this exact name
            // exists: "duas" present gives 1 and absent gives 0. Any error, such as rdb still
            // being null before initDB, yields false.
            String query = "SELECT COUNT(*) FROM sqlite_master WHERE (type='table') AND (name=?)ORDER BY name;";

            Cursor cursor = rdb.rawQuery(query, new String[]{String.valueOf(tablename)});

            while (cursor.moveToNext()) {
                int i = Integer.parseInt(cursor.getString(0));

                if (i > 0)
                    b = true;
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /* Category */
    // Getting All category
    public static ArrayList<CategoryItem> getAllCategoryItems(String tablename) {
        ArrayList<CategoryItem> allCategoryItems = null;
        System.out.println("json get allcategory called");

        try {
            // Rows come back sorted by the position column, so the table name must be a real table
            // with position and image columns.
            String query = "SELECT * FROM " + tablename + " ORDER BY position ASC";

            Cursor cursor = rdb.rawQuery(query, null);
            allCategoryItems = new ArrayList<CategoryItem>();
            while (cursor.moveToNext()) {
                CategoryItem categoryItem = new CategoryItem();

                categoryItem.setId(cursor.getString(0));

                // The title column index depends on the table: 1 for categories, 3 for
                // cat_eng_Arabic, cat_eng_urdu and cat_eng_indo, and 2 for cat_eng and any other
                // name. Matching is case-sensitive, so "cat_eng_arabic" takes the default of 2.
                if (tablename.equals("categories")) {
                    categoryItem.setTitle(cursor.getString(1));
                } else if (tablename.equals("cat_eng_Arabic")) {
                    categoryItem.setTitle(cursor.getString(3));
                } else if (tablename.equals("cat_eng_urdu")) {
                    categoryItem.setTitle(cursor.getString(3));
                } else if (tablename.equals("cat_eng_indo")) {
                    categoryItem.setTitle(cursor.getString(3));
                } else if (tablename.equals("cat_eng")) {
                    categoryItem.setTitle(cursor.getString(2));

                } else {
                    categoryItem.setTitle(cursor.getString(2));
                }

                // The image column is looked up by name rather than position, so it may sit
                // anywhere in the table.
                categoryItem.setImage(cursor.getString(cursor.getColumnIndex("image")));

                // Adding category to list
                allCategoryItems.add(categoryItem);
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return allCategoryItems;
    }

    /* Dua */
    // Getting All dua
    public static ArrayList<DuaItem> getDuaByCategoryId(String cat_id, String tablename) {
        ArrayList<DuaItem> allDuaItems = null;
        System.out.println("json get duaby category called");
        try {
            // Every column is read by position, so the table must hold id, cat_id, title, dua,
            // transliteration, meaning, source, benefit and audio as columns 0 to 8.
            String query = "SELECT * FROM " + tablename + " WHERE cat_id = ?";

            Cursor cursor = rdb.rawQuery(query, new String[]{String.valueOf(cat_id)});
            allDuaItems = new ArrayList<DuaItem>();
            while (cursor.moveToNext()) {
                DuaItem duItem = new DuaItem();

                // NULL becomes ""; id and cat_id are kept as stored, while columns 2 to 8 are
                // trimmed.
                duItem.setId(!cursor.isNull(0) ? cursor.getString(0) : "");
                duItem.setCat_id(!cursor.isNull(1) ? cursor.getString(1) : "");
                duItem.setTitle(!cursor.isNull(2) ? cursor.getString(2).trim() : "");
                duItem.setDua(!cursor.isNull(3) ? cursor.getString(3).trim() : "");
                duItem.setTransliteration(!cursor.isNull(4) ? cursor.getString(4).trim() : "");
                duItem.setMeaning(!cursor.isNull(5) ? cursor.getString(5).trim() : "");
                duItem.setSource(!cursor.isNull(6) ? cursor.getString(6).trim() : "");
                duItem.setBenefit(!cursor.isNull(7) ? cursor.getString(7).trim() : "");
                duItem.setAudio(!cursor.isNull(8) ? cursor.getString(8).trim() : "");

                // Adding dua to list
                allDuaItems.add(duItem);
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return allDuaItems;
    }

    public static ArrayList<DuaItem> getDuaByCategoryId(String cat_id, String query, String tablename) {
        ArrayList<DuaItem> allDuaItems = null;
        try {
            // Uses the same mapping as the two-argument overload, narrowed to titles that contain
            // query: "dawn" is bound as "%dawn%". SQLite's LIKE ignores ASCII case, and any % or _
            // in query acts as a wildcard.
            String query_temp = "SELECT * FROM " + tablename + " WHERE cat_id = ? and title like ?";

            Cursor cursor = rdb.rawQuery(query_temp, new String[]{String.valueOf(cat_id), "%" + query + "%"});
            allDuaItems = new ArrayList<DuaItem>();
            while (cursor.moveToNext()) {
                DuaItem duItem = new DuaItem();

                duItem.setId(!cursor.isNull(0) ? cursor.getString(0) : "");
                duItem.setCat_id(!cursor.isNull(1) ? cursor.getString(1) : "");
                duItem.setTitle(!cursor.isNull(2) ? cursor.getString(2).trim() : "");
                duItem.setDua(!cursor.isNull(3) ? cursor.getString(3).trim() : "");

                duItem.setTransliteration(!cursor.isNull(4) ? cursor.getString(4).trim() : "");

                duItem.setMeaning(!cursor.isNull(5) ? cursor.getString(5).trim() : "");
                duItem.setSource(!cursor.isNull(6) ? cursor.getString(6).trim() : "");
                duItem.setBenefit(!cursor.isNull(7) ? cursor.getString(7).trim() : "");
                duItem.setAudio(!cursor.isNull(8) ? cursor.getString(8).trim() : "");

                // Adding dua to list
                allDuaItems.add(duItem);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allDuaItems;
    }

    /**
     * Unlike the list queries, this reads the fixed duas table and takes columns 3 to 8 as blobs
     * that EncryptionUtils.decrypt turns back into text.
     */
    public static DuaItem getDuaById(String dua_id) {
        DuaItem duaItem = null;
        try {
            String query = "SELECT * FROM duas WHERE id = ?";

            Cursor cursor = rdb.rawQuery(query, new String[]{String.valueOf(dua_id)});

            // The item is created before the loop, so an id with no row returns an empty DuaItem
            // rather than null; if several rows match, the last row's values remain.
            duaItem = new DuaItem();
            while (cursor.moveToNext()) {
                duaItem.setId(!cursor.isNull(0) ? cursor.getString(0) : "");
                duaItem.setCat_id(!cursor.isNull(1) ? cursor.getString(1) : "");
                // Title, dua and transliteration are not trimmed here, while meaning through audio
                // are.
                duaItem.setTitle(!cursor.isNull(2) ? cursor.getString(2) : "");
                duaItem.setDua(!cursor.isNull(3) ? EncryptionUtils.decrypt(cursor.getBlob(3)) : "");
                duaItem.setTransliteration(!cursor.isNull(4) ? EncryptionUtils.decrypt(cursor.getBlob(4)) : "");
                duaItem.setMeaning(!cursor.isNull(5) ? EncryptionUtils.decrypt(cursor.getBlob(5)).trim() : "");
                duaItem.setSource(!cursor.isNull(6) ? EncryptionUtils.decrypt(cursor.getBlob(6)).trim() : "");
                duaItem.setBenefit(!cursor.isNull(7) ? EncryptionUtils.decrypt(cursor.getBlob(7)).trim() : "");
                duaItem.setAudio(!cursor.isNull(8) ? EncryptionUtils.decrypt(cursor.getBlob(8)).trim() : "");
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return duaItem;
    }

    // Searching dua by title
    public static ArrayList<DuaItem>  getDua(String title, String tablename) {
        ArrayList<DuaItem> allDuaItems = null;
        try {
            // Searches titles across the whole table with no category filter, using the same
            // %title% pattern and column mapping as the category search.
            String query = "SELECT * FROM " + tablename + " WHERE title like ?";

            Cursor cursor = rdb.rawQuery(query, new String[]{"%" + title + "%"});

            allDuaItems = new ArrayList<DuaItem>();
            while (cursor.moveToNext()) {
                DuaItem duItem = new DuaItem();

                duItem.setId(!cursor.isNull(0) ? cursor.getString(0) : "");
                duItem.setCat_id(!cursor.isNull(1) ? cursor.getString(1) : "");
                duItem.setTitle(!cursor.isNull(2) ? cursor.getString(2).trim() : "");
                duItem.setDua(!cursor.isNull(3) ? cursor.getString(3).trim() : "");
                duItem.setTransliteration(!cursor.isNull(4) ? cursor.getString(4).trim() : "");
                duItem.setMeaning(!cursor.isNull(5) ? cursor.getString(5).trim() : "");
                duItem.setSource(!cursor.isNull(6) ? cursor.getString(6).trim() : "");
                duItem.setBenefit(!cursor.isNull(7) ? cursor.getString(7).trim() : "");
                duItem.setAudio(!cursor.isNull(8) ? cursor.getString(8).trim() : "");

                // Adding dua to list
                allDuaItems.add(duItem);
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allDuaItems;
    }
}
