/*
 * Keeps verified store purchases in a local SQLite table keyed by order id, behind one shared
 * helper that init creates from the application context. Every static method uses that instance,
 * so init must run first or the call fails with a NullPointerException. AppActivity calls init in
 * onCreate, and a later init closes the previous helper before replacing it.
 */
package com.fenrilix.vn;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "purchases.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_VERIFIED = "verified_purchases";

    private static DBHelper sInstance;

    private DBHelper(Context context) {
        super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized void init(Context context) {
        if (sInstance != null) {
            sInstance.close();
        }
        sInstance = new DBHelper(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_VERIFIED + " (order_id TEXT PRIMARY KEY, package_name TEXT,"
                + " product_id TEXT, token TEXT, purchase_time TEXT, guid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION runs this and discards every stored purchase.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VERIFIED);
        onCreate(db);
    }

    public static void storeVerifiedPurchase(String orderId, String packageName, String productId, String token, String purchaseTime, String guid) {
        ContentValues values = new ContentValues();
        values.put("order_id", orderId);
        values.put("package_name", packageName);
        values.put("product_id", productId);
        values.put("token", token);
        values.put("purchase_time", purchaseTime);
        values.put("guid", guid);
        // A row with the same order id is replaced, and SQLite gives it a new rowid. Storing
        // GPA.4, GPA.5, then GPA.4 again therefore lists GPA.5 before GPA.4.
        sInstance.getWritableDatabase().insertWithOnConflict(TABLE_VERIFIED, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static List<ContentValues> getVerifiedPurchases() {
        List<ContentValues> list = new ArrayList<ContentValues>();
        // Ordered by rowid, which is insertion order; an empty table gives an empty list.
        Cursor cursor = sInstance.getReadableDatabase().query(TABLE_VERIFIED, null, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                list.add(values);
            }
        } finally {
            // Closed in finally, so a failure while copying a row does not leak the cursor.
            cursor.close();
        }
        return list;
    }

    public static void deleteVerifiedPurchase(String orderId) {
        // An unknown order id deletes nothing and raises no error.
        sInstance.getWritableDatabase().delete(TABLE_VERIFIED, "order_id = ?", new String[]{orderId});
    }

    public static void clearVerifiedPurchases() {
        sInstance.getWritableDatabase().delete(TABLE_VERIFIED, null, null);
    }
}
