/*
 * Receives MainActivity's billing callbacks. If billing is supported and the activity's private
 * preferences lack "db_initialized", it asks the shared billingService to restore transactions. A
 * successful restore writes that flag, so later support checks skip the restore. If billing is
 * unsupported, it asks the activity to show DIALOG_ERROR.
 */
package com.lannerio.soc.hk;

import android.content.SharedPreferences;
import android.os.Handler;

import com.ralromex.pay.PurchaseObserver;
import com.ralromex.pay.PurchaseStatus;

class MainActivity$DungeonsPurchaseObserver extends PurchaseObserver
{

	final MainActivity activity;

	public MainActivity$DungeonsPurchaseObserver(MainActivity mainActivity, Handler handler)
	{
		super(mainActivity, handler);
		activity = mainActivity;
	}

	@Override
	public final void onRequestPurchaseResponse(PurchaseStatus status)
	{
		if(status == PurchaseStatus.RESULT_OK);
		else
		if(status == PurchaseStatus.RESULT_USER_CANCELED)
		{
		}
	}

	@Override
	public final void onBillingSupported(boolean flag)
	{
		if(flag)
		{
			// getPreferences(0) is the activity's private file, the same one
			// onRestoreTransactionsResponse writes.
			if(!activity.getPreferences(0).getBoolean("db_initialized", false))
				MainActivity.billingService.restoreTransactions();
		} else
		{
			activity.showDialog(MainActivity.DIALOG_ERROR);
		}
	}

	@Override
	public final void onRestoreTransactionsResponse(PurchaseStatus status)
	{
		if(status == PurchaseStatus.RESULT_OK)
		{
			SharedPreferences.Editor editor = activity.getPreferences(0).edit();
			editor.putBoolean("db_initialized", true);
			editor.commit();
		}
	}
}
