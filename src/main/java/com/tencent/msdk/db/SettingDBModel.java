/*
 * Stores string settings as key/value rows in one SQLite table reached through a shared DbManager.
 * Every read and write locks on that shared helper. save holds the lock across its existence check
 * and the insert or update it picks, so the pair cannot interleave with another call on the same
 * helper. Failures are logged and close the helper. They come back to the caller as false, -1 or
 * an empty string rather than as exceptions.
 */
package com.tencent.msdk.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.msdk.tools.Logger;
import com.tencent.msdk.tools.T;

import java.util.Arrays;

public class SettingDBModel extends BaseDBModel
{

    /**
     * The constant TBL_NAME.
     */
    public static final String TBL_NAME = "msdk_setting";
    /**
     * The constant COL_KEY.
     */
    public static final String COL_KEY = "key";
    /**
     * The constant COL_VALUE.
     */
    public static final String COL_VALUE = "value";

    /**
     * Shared database helper that is also the monitor for every method here, so any other code
     * locking on the same object is serialized with these calls.
     */
    private DbManager helper;

    /**
     * Constructor of SettingDBModel.
     */
    public SettingDBModel()
    {
        this.helper = DbManager.gDefault.get();
    }

    /**
     * Key is the primary key of up to 256 characters and value may be NULL. IF NOT EXISTS lets
     * this statement run on every open without failing when the table is already there.
     */
    public static String getCreateTblSql()
    {
        String sql = "";
        sql += "CREATE TABLE IF NOT EXISTS [" + TBL_NAME + "] (";

        sql += "[" + COL_KEY + "] VARCHAR(256)  PRIMARY KEY NOT NULL,";
        sql += "[" + COL_VALUE + "] TEXT  NULL)";

        return sql;
    }

    /**
     * Insert a key-value pair.
     *
     * @param key
     *            the key.
     * @param value
     *            the value.
     * @return true->insert success or false
     */
    private boolean insert(String key, String value)
    {
        // Stays true unless insert returns -1 or throws. A duplicate primary key makes Android's
        // insert return -1, which is why save checks hasKey before choosing insert.
        boolean isOK = true;

        synchronized (helper) {
            try {
                ContentValues values = new ContentValues();
                values.put(COL_KEY, key);
                values.put(COL_VALUE, value);

                if (helper.getWritableDatabase().insert(TBL_NAME, null, values) == -1) {
                    isOK = false;
                }
            } catch (Exception ex) {
                helper.close();
                Logger.d("Insert into SettingTable error");
                ex.printStackTrace();
                isOK = false;
            }
        }
        return isOK;
    }

    /**
     * Update the value of the key in the database.
     *
     * @param key
     *            the key.
     * @param value
     *            the value.
     */
    public boolean update(String key, String value)
    {
        // Success means only that no exception was thrown. The affected row count from update is
        // not inspected, so updating a key that has no row still returns true.
        boolean isOK = true;
        synchronized (helper) {
            String selection = " `" + COL_KEY + "` = ? ";
            String[] selArgs = { key };

            try {
                ContentValues values = new ContentValues();
                values.put(COL_KEY, key);
                values.put(COL_VALUE, value);
                helper.getWritableDatabase().update(TBL_NAME, values, selection, selArgs);
            } catch (Exception ex) {
                helper.close();
                Logger.d("Update of  SettingTable error");
                ex.printStackTrace();
                isOK = false;
            }
        }
        return isOK;
    }

    /**
     * query the value of the key
     *
     * @param key
     *            the key.
     */
    private String query(String key)
    {
        synchronized (helper) {
            String selection = " `" + COL_KEY + "` = ? ";
            String[] selArgs = { key };
            // Returned unchanged when the key has no row or the query throws, so a caller sees the
            // same empty string in both cases.
            String value = "";

            try {
                // A limit of "1" suffices because key is the primary key, so at most one row can
                // match.
                Cursor cursor = helper.getReadableDatabase().query(TBL_NAME, null, selection, selArgs, null, null, null,
                        "1");
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    value = cursor.getString(cursor.getColumnIndex(COL_VALUE));
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                helper.close();
                Logger.d("Query of  SettingTable error");
                e.printStackTrace();
            }

            return value;
        }
    }

    /**
     * Query if exist the key.
     *
     * @param key
     *            the key to search
     * @return true -> exist, false -> not exist.
     */
    private boolean hasKey(String key)
    {
        synchronized (helper) {
            boolean isExist = false;
            String selection = " `" + COL_KEY + "` = ? ";
            String[] selArgs = { key };

            try {
                Cursor cursor = helper.getReadableDatabase().query(TBL_NAME, null, selection, selArgs, null, null, null,
                        "1");

                if (cursor.getCount() > 0) {
                    isExist = true;
                    cursor.close();
                } else {
                    cursor.close();
                }
            } catch (Exception e) {
                helper.close();
                Logger.d("false of SettingTable error");
                e.printStackTrace();
            }
            return isExist;
        }
    }

    /**
     * Delete the key.
     *
     * @param key
     *            the key to delete
     * @return the number of deleted rows, -1 on error.
     */
    public int delete(String key)
    {
        synchronized (helper) {
            // Stays -1 only if delete throws. A key that matches nothing yields 0.
            int rows = -1;
            String selection = " `" + COL_KEY + "` = ? ";
            String[] selArgs = { key };

            try {
                rows = helper.getWritableDatabase().delete(TBL_NAME, selection, selArgs);
            } catch (Exception ex) {
                helper.close();
                Logger.d("Delete error, Selection:  `key` = ?  " + Arrays.toString(selArgs));
                ex.printStackTrace();
            }

            return rows;
        }
    }

    /**
     * Delete all the cache
     */
    public int deleteAll()
    {
        synchronized (helper) {
            int result = -1;
            try {
                // A null where clause deletes every row, and the return is how many were removed.
                result = helper.getWritableDatabase().delete(TBL_NAME, null, null);
            } catch (Exception e) {
                helper.close();
                Logger.d("SettingTable deleteAll error.");
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Insert or update the key-value pair
     */
    public boolean save(String key, String value)
    {
        // Keys rejected by this check never reach the database.
        if (T.ckIsEmpty(key)) {
            Logger.e("Save to SettingTable error, key is empty");
            return false;
        }

        boolean result = false;
        // Java monitors are reentrant, so hasKey, insert and update can lock helper again inside
        // this block. Holding it here makes the existence check and the chosen write a single
        // step.
        synchronized (helper) {
            if (!hasKey(key)) {
                result = insert(key, value);
            } else {
                result = update(key, value);
            }
        }

        return result;
    }

    /**
     * Returns "" for a rejected key, for a key with no row and for a query error.
     */
    public String get(String key)
    {
        if (T.ckIsEmpty(key)) {
            Logger.e("Get from SettingTable error, key is empty");
            return "";
        }
        return query(key);
    }

    public static String getDropTblSql()
    {
        return "DROP TABLE IF EXISTS " + TBL_NAME;
    }

}
