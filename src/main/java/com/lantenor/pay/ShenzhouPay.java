/*
 * Runs a card payment form. startPay stores payInfoTable, which every later step reads, and then
 * shenzhou fills the pay_shenzhou layout from its values. OK requires both card number and
 * password, optionally asks for confirmation with secondMsg, and then hands both fields to
 * PayForm.logicSZCharge. Back reports status 0 with the pay_USER_CANCEL string through
 * PayForm.finishPay.
 */
package com.lantenor.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantenor.tool.LKUtils;

import java.util.Hashtable;

public class ShenzhouPay extends PayController {

	/**
	 * Kept as fields so the OK listener and gotoSZCharge read the views inflated by the latest
	 * shenzhou call.
	 */
	EditText et_cardnum, et_password;
	Hashtable<String, String> payInfoTable;
	private ProgressDialog pDialog;

	@Override
	public void startPay(final PayForm activity, int orderId,
			Hashtable<String, String> payInfoTable) {
		this.payInfoTable = payInfoTable;
		shenzhou(activity, orderId);
	}

	@Override
	public void finishPay(byte status, String msg) {
		PayForm.finishPay(status, msg);
	}
	private void shenzhou(final Activity activity, final int orderId) {
		activity.setContentView(getResId(activity,
				"pay_shenzhou", "layout"));
		View msg = activity.findViewById(getResId(activity,
				"pay_Imsg", "id"));
		// An empty all_desc hides the link that would open it in showDialog.
		if ("".equals(getPayInfoValue("all_desc", payInfoTable))) {
			msg.setVisibility(View.INVISIBLE);
		}
		TextView title = (TextView) activity.findViewById(getResId(activity,
				"pay_Ttitle", "id"));
		// orderId 4 replaces the title with msg followed by fee; any other value keeps the
		// layout's title text and appends fee.
		if (orderId == 4) {
			title.setText(getPayInfoValue("msg", payInfoTable)
					+ getPayInfoValue("fee", payInfoTable));
		} else {
			title.append(getPayInfoValue("fee", payInfoTable));
		}

		et_cardnum = (EditText) activity.findViewById(getResId(activity,
				"pay_cardnum", "id"));
		// The in1 and in2 values replace the layout's hints only when they are not empty.
		if (!"".equals(getPayInfoValue("in1", payInfoTable))) {
			et_cardnum.setHint(getPayInfoValue("in1", payInfoTable));
		}
		((TextView) activity.findViewById(getResId(activity,
				"pay_okMsg", "id"))).setText(getPayInfoValue("okMsg", payInfoTable));
		((TextView) activity.findViewById(getResId(activity,
				"pay_msg", "id"))).setText(getPayInfoValue("msg", payInfoTable));
		// One listener serves both fields: touching either hides pay_top, and returning false lets
		// the EditText still take focus and handle the touch.
		View.OnTouchListener touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activity.findViewById(getResId(activity,
						"pay_top", "id")).setVisibility(View.GONE);
				return false;
			}
		};
		et_cardnum.setOnTouchListener(touchListener);
		et_password = (EditText) activity.findViewById(getResId(activity,
				"pay_password", "id"));
		et_password.setOnTouchListener(touchListener);
		if (!"".equals(getPayInfoValue("in2", payInfoTable))) {
			et_password.setHint(getPayInfoValue("in2", payInfoTable));
		}
		msg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(activity, getPayInfoValue("all_desc", payInfoTable));
			}
		});

		Button payInfo_ok = (Button) activity.findViewById(getResId(activity,
				"pay_Bbtnok", "id"));
		payInfo_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With either field empty a short toast is shown, raised by a 0.4 vertical margin,
				// and nothing is submitted.
				if ("".equals(et_cardnum.getText().toString())
						|| "".equals(et_password.getText().toString())) {
					Toast toast = Toast.makeText(activity, LKUtils.findString(
							"pay_NO_PWD_EMPTY", activity), Toast.LENGTH_SHORT);
					toast.setMargin(0, (float) 0.4);
					toast.show();
				} else {
					// A non-empty secondMsg puts the secondOK confirmation dialog before the
					// charge; an empty one charges at once.
					if(getPayInfoValue("secondMsg",payInfoTable).equals("")){
						gotoSZCharge(activity);
					}else{
						secondOK(activity);
					}
				}
			}
		});

		View payInfo_back = activity.findViewById(getResId(activity,
				"pay_Bbtnback", "id"));
		payInfo_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishPay((byte) 0, LKUtils.findString("pay_USER_CANCEL", activity));
			}
		});
	}
	private void secondOK(final Activity activity) {

		// The negative button has no listener, so Cancel only closes the dialog and leaves the
		// form open.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setMessage(getPayInfoValue("secondMsg", payInfoTable)+"\n")
				.setPositiveButton(LKUtils.findString("pay_Ensure", activity), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
						gotoSZCharge(activity);
					}
				})
				.setNegativeButton(LKUtils.findString("pay_Cancel", activity), null);
		builder.show();
	}
	/**
	 * 显示支付详情
	 * 
	 * @param activity
	 * @param msg
	 */
	private void showDialog(final Activity activity, String msg) {
		// The text goes into a ScrollView so a long description can scroll inside the dialog; the
		// positive button's empty listener only closes it.
		TextView textView = new TextView(activity);
		textView.setPadding(5, 5, 5, 5);
		ScrollView scrollView = new ScrollView(activity);
		scrollView.setBackgroundColor(Color.WHITE);
		scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		scrollView.addView(textView);
		scrollView.setVerticalScrollBarEnabled(true);
		textView.setTextSize(21);
		textView.setText(msg);
		textView.setTextColor(Color.BLACK);
		textView.setLineSpacing(0, (float) 1.5);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(scrollView)
				.setPositiveButton(LKUtils.findString("pay_Ensure", activity), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		builder.show();
	}

	/** 逻辑 充值卡 支付 */
	private void gotoSZCharge(Activity activity) {
		String title =LKUtils.findString("pay_plzWait", activity);
		String content = LKUtils.findString("pay_conecting", activity);
		// The progress dialog is dismissed as soon as logicSZCharge returns.
		pDialog = ProgressDialog.show(activity, title, content);
		pDialog.setCanceledOnTouchOutside(true);
		PayForm.logicSZCharge(et_cardnum, et_password);
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}
}
