/*
 * Stores payment records in a local SQLite table, one row per payment id, for later sending and
 * removal. The constructor opens a writable database through the inner SQLiteOpenHelper, which
 * creates the table on first use. insertOrder adds a row, deleteOrder removes one by payment id,
 * and queryAllOrder reads every row into TxData objects. All three share the one SQLiteDatabase
 * handle opened in the constructor, so close must be the last call on an instance.
 */
package com.lantenor.pay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class PayDatabase {

	/** The name of the purchases observed table. */
	private static final String PURCHASE_HISTORY_TABLE_NAME = "tb_huawei";

	/** Database version for this purchases observer database */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "db_payonline.db";

	private static final String PAYMENT_ID_COL = "paymentid";
	private static final String ORDER_ID_COL = "orderID";
	private static final String RESULT_CODE_COL = "resultcode";

	private static final String GAME_CODE_COL = "gamecode";
	private static final String NOSIGN_DATA_COL = "noSignData"; //中间协议数据
	private static final String SIGN_DATA_COL = "sign"; // 华为SDK返回的支付结果

	/**
	 * Array order fixes the cursor indexes 0 to 5 read in queryAllOrder; reordering it without
	 * changing those getString indexes would put values in the wrong TxData fields.
	 */
	private static final String[] HISTORY_COLUMNS = { PAYMENT_ID_COL,
			ORDER_ID_COL, RESULT_CODE_COL, GAME_CODE_COL, NOSIGN_DATA_COL,
			SIGN_DATA_COL, };

	private DatabaseHelper mDatabaseHelper;
	private SQLiteDatabase mDb;

	public PayDatabase(Context context) {
		// If opening fails the exception is only printed and mDb stays null, so later insert,
		// delete or query calls throw NullPointerException.
		try {
			mDatabaseHelper = new DatabaseHelper(context);
			mDb = mDatabaseHelper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void close() {
		mDatabaseHelper.close();
	}

	/**
	 * paymentid is the primary key, and SQLiteDatabase.insert reports a constraint failure by
	 * returning -1 instead of throwing, so inserting an existing id leaves the old row and this
	 * method drops the new one without notice.
	 */
	public void insertOrder(String paymentid, String orderID,
			String resultcode, String gamecode, String noSignData, String sign) {
		ContentValues values = new ContentValues();
		values.put(PAYMENT_ID_COL, paymentid);
		values.put(ORDER_ID_COL, orderID);
		values.put(RESULT_CODE_COL, resultcode);
		values.put(GAME_CODE_COL, gamecode);
		values.put(NOSIGN_DATA_COL, noSignData);
		values.put(SIGN_DATA_COL, sign);
		mDb.insert(PURCHASE_HISTORY_TABLE_NAME, null, values);
	}

	/**
	 * Matches by primary key through a bound argument; an id with no row deletes nothing.
	 */
	public void deleteOrder(String paymentid) {
		mDb.delete(PURCHASE_HISTORY_TABLE_NAME, PAYMENT_ID_COL + "=?",
				new String[] { paymentid });
	}

	/**
	 * Returns rows in table order, an empty list for an empty table, or null when no cursor comes
	 * back or reading a row throws.
	 */
	public synchronized List<TxData> queryAllOrder() {
		Cursor cursor = mDb.query(PURCHASE_HISTORY_TABLE_NAME,
				HISTORY_COLUMNS, null, null, null, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			List<TxData> list = new ArrayList<TxData>();

			while (cursor.moveToNext()) {
				TxData data = new TxData();

				data.paymentid = cursor.getString(0);
				data.orderID = cursor.getString(1);
				data.resultcode = cursor.getString(2);
				data.gamecode = cursor.getString(3);
				data.noSignData = cursor.getString(4);
				data.sign = cursor.getString(5);
				list.add(data);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createPurchaseTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (newVersion != DATABASE_VERSION) {
				db.execSQL("DROP TABLE IF EXISTS " + PURCHASE_HISTORY_TABLE_NAME);
				createPurchaseTable(db);
			}
		}

		private void createPurchaseTable(SQLiteDatabase db) {
			// paymentid is the unique key that insertOrder and deleteOrder rely on; every other
			// column is plain nullable TEXT.
			db.execSQL("CREATE TABLE " + PURCHASE_HISTORY_TABLE_NAME + "("
					+ PAYMENT_ID_COL + " TEXT PRIMARY KEY ," + ORDER_ID_COL
					+ " TEXT, " + RESULT_CODE_COL + " TEXT, " + GAME_CODE_COL
					+ " TEXT, " + NOSIGN_DATA_COL + " TEXT, " + SIGN_DATA_COL
					+ " TEXT " + ")");
		}
	}

	/**
	 * Row holder whose fields match the columns of the same names; a NULL column gives a null
	 * field.
	 */
	protected static class TxData {
		public String paymentid;
		public String orderID;
		public String resultcode;
		public String gamecode;
		public String noSignData;
		public String sign;

		@Override
		public String toString() {
			return "TxData [paymentid=" + paymentid + ", orderID=" + orderID
					+ ", resultcode=" + resultcode + ", gamecode=" + gamecode
					+ ", noSignData=" + noSignData + ", sign=" + sign + "]";
		}
	}

}
