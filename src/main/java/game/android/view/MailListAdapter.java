/*
 * Builds the rows of a mail list for a ButtonPanel, reading each MailInfo from the panel's
 * mailList by position. A new row is an AbsoluteLayout holding four images and four labels at
 * fixed offsets. A PanelViews holder is stored as the row's tag, so recycled rows skip that
 * construction. Every call then restyles the row from the mail's fields: the delete icon and its
 * ItemSelectListener2, an alternating striped background, the read icon, subject, attachment, pay
 * and gift markers, and a formatted time. The row's view id is then set from its position.
 */
package game.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantenor.empireCn.R;

import java.text.SimpleDateFormat;
import java.util.List;

import caltetec.android.game.GameUtils;
import caltetec.android.game.MailInfo;

// 邮件列表适配器
public final class MailListAdapter extends ArrayAdapter {
	/**
	 * Panel whose context, resources, mailList and viewType drive every row; getView reads mails
	 * from its mailList, not through the adapter's own list.
	 */
	final ButtonPanel screen;

	public MailListAdapter(ButtonPanel screen2, Context context,
			List list) {
		// Resource id 0 is passed because getView builds every row in code and never inflates a
		// layout.
		super(context, 0, list);
		this.screen = screen2;
	}

	public final View getView(int pos, View view, ViewGroup parent) {
		PanelViews out = null;
		// The mail comes from screen.mailList at pos, so that list must hold at least pos + 1
		// entries.
		List mailArray = screen.mailList;
		MailInfo mail = (MailInfo) mailArray.get(pos);
		// Only a null convertView builds the widgets; a recycled row reuses the PanelViews found
		// in its tag.
		if (view == null) {
			out = new PanelViews();
			AbsoluteLayout layout = new AbsoluteLayout(screen.context);
			out.root = layout;
			view = layout;
			android.widget.ImageView first = new android.widget.ImageView(
					screen.context);
			// AbsoluteLayout.LayoutParams takes width, height, x and y; -2 is WRAP_CONTENT, so
			// only the subject label at x 38 gets a fixed width of 120.
			layout.addView(first, new AbsoluteLayout.LayoutParams(-2, -2, 4, 7));
			out.topIcon = first;
			android.widget.TextView second = new android.widget.TextView(
					screen.context);
			second.setTextColor(Color.rgb(47, 85, 118));
			second.setTextSize(14f);
			second.setSingleLine(true);
			layout.addView(second, new AbsoluteLayout.LayoutParams(120, -2, 38,
					2));
			out.topLabel = second;
			android.widget.ImageView third = new android.widget.ImageView(
					screen.context);
			third.setImageResource(R.drawable.mail_3);
			layout
					.addView(third, new AbsoluteLayout.LayoutParams(-2, -2, 158,
							3));
			out.firstIcon = third;
			android.widget.ImageView fourth = new android.widget.ImageView(
					screen.context);
			fourth.setImageResource(R.drawable.icon_mail_charge);
			layout
					.addView(fourth, new AbsoluteLayout.LayoutParams(-2, -2,
							176, 3));
			out.secondIcon = fourth;
			android.widget.TextView fifth = new android.widget.TextView(
					screen.context);
			fifth.setTextColor(Color.rgb(62, 33, 25));
			fifth.setTextSize(12f);
			// The pay and gift captions are fixed text set only at construction; later calls only
			// toggle their visibility.
			fifth.setText(("(" + GameUtils
					.getLocalizedString(R.string.MAIL_PAY)) + ")");
			layout
					.addView(fifth, new AbsoluteLayout.LayoutParams(-2, -2,
							195, 3));
			out.firstLabel = fifth;
			android.widget.ImageView sixth = new android.widget.ImageView(
					screen.context);
			sixth.setImageResource(R.drawable.icon_mail_gift);
			layout
					.addView(sixth, new AbsoluteLayout.LayoutParams(-2, -2, 230,
							3));
			out.thirdIcon = sixth;
			android.widget.TextView seventh = new android.widget.TextView(
					screen.context);
			seventh.setTextColor(Color.rgb(62, 33, 25));
			seventh.setTextSize(12f);
			seventh.setText(("(" + GameUtils.getLocalizedString(R.string.GIVE)) + ")");
			layout.addView(seventh, new AbsoluteLayout.LayoutParams(-2, -2, 248,
			3));
			out.secondLabel = seventh;
			android.widget.TextView eighth = new android.widget.TextView(
					screen.context);
			eighth.setTextColor(Color.rgb(111, 14, 12));
			eighth.setTextSize(12f);
			layout.addView(eighth, new AbsoluteLayout.LayoutParams(-2, -2, 38, 20));
			out.thirdLabel = eighth;
			android.widget.ImageView ninth = new android.widget.ImageView(
					screen.context);
			layout.addView(ninth, new AbsoluteLayout.LayoutParams(-2, -2, 275, 4));
			out.fourthIcon = ninth;
			// The tag keeps the holder so the else branch can recover these widgets without
			// searching the layout.
			view.setTag(out);
		} else {
			out = (PanelViews) view.getTag();
		}
		// This is decided on every call, since reused rows may show another mail. A valued
		// attachment, status not 2 or 3, and view type 0x7c, 0xbf or 0xc0 give a plain icon
		// with no click handler.
		if ((mail.attachmentCount > 0) && (mail.attachmentValue > 0) && (mail.status != 2) && (mail.status != 3) && ((screen.viewType == 0x7c) || (screen.viewType == 0xbf) || (screen.viewType == 0xc0))) {
			out.fourthIcon.setImageDrawable(null);
			out.fourthIcon.setOnClickListener(null);
			out.fourthIcon.setClickable(false);
			out.fourthIcon.setBackgroundResource(R.drawable.icon_delmail0);
		} else {
			StateListDrawable image = new StateListDrawable();
			image.addState(ButtonPanel.PRESSED_ENABLED_STATE_SET, screen.getResources()
					.getDrawable(R.drawable.icon_delmail2));
			image.addState(ButtonPanel.ENABLED_STATE_SET, screen.getResources()
					.getDrawable(R.drawable.icon_delmail1));
			// Clearing the background resource removes the icon_delmail0 background left by the
			// other branch if this row last showed a mail of that kind.
			out.fourthIcon.setBackgroundResource(0);
			out.fourthIcon.setImageDrawable(image);
			// The listener keeps the position of the mail this row now shows.
			out.fourthIcon
					.setOnClickListener(new ItemSelectListener2(this, pos));
		}
		StateListDrawable grid = new StateListDrawable();
		// Even positions use list_2_1 and odd ones use list_2_2 as the normal background, while
		// both use list_2_3 when pressed; for example, position 3 uses list_2_2.
		if (pos % 2 == 0) {
			grid
					.addState(ButtonPanel.PRESSED_ENABLED_STATE_SET, screen.getResources()
							.getDrawable(R.drawable.list_2_3));
			grid.addState(ButtonPanel.ENABLED_STATE_SET, screen.getResources().getDrawable(
					R.drawable.list_2_1));
		} else {
			grid
					.addState(ButtonPanel.PRESSED_ENABLED_STATE_SET, screen.getResources()
							.getDrawable(R.drawable.list_2_3));
			grid.addState(ButtonPanel.ENABLED_STATE_SET, screen.getResources().getDrawable(
					R.drawable.list_2_2));
		}
		out.root.setBackgroundDrawable(grid);
		// Status 0 selects icon_mailread_2; any other status, including 2 and 3, selects
		// icon_mailread_1.
		if (mail.status == 0) {
			out.topIcon.setImageResource(R.drawable.icon_mailread_2);
		} else {
			out.topIcon.setImageResource(R.drawable.icon_mailread_1);
		}
		out.topLabel.setText(mail.subject);
		if ((mail.attachmentCount > 0) && (mail.attachmentValue > 0)) {
			// Visibility 0 is VISIBLE and 4 is INVISIBLE, so hidden markers keep their fixed slots
			// and the other widgets stay in place.
			out.firstIcon.setVisibility(0);
		} else {
			out.firstIcon.setVisibility(4);
		}
		// The pay marker and its caption show when any of amount, count or type is positive; the
		// gift check below works the same way.
		if ((mail.payAmount > 0) || (mail.payCount > 0) || (mail.payType > 0)) {
			out.secondIcon.setVisibility(0);
			out.firstLabel.setVisibility(0);
		} else {
			out.secondIcon.setVisibility(4);
			out.firstLabel.setVisibility(4);
		}
		if ((mail.giftAmount > 0) || (mail.giftCount > 0) || (mail.giftType > 0)) {
			out.thirdIcon.setVisibility(0);
			out.secondLabel.setVisibility(0);
		} else {
			out.thirdIcon.setVisibility(4);
			out.secondLabel.setVisibility(4);
		}
		// The timestamp is read as milliseconds since the epoch and shown as month, day, hour and
		// minute in the default time zone and locale.
		String date = new SimpleDateFormat("MM月dd日 HH:mm")
				.format(Long.valueOf(mail.timestamp));
		out.thirdLabel.setText(date);
		// Ids start at 100, so position 3 gets id 103, and subtracting 100 recovers the position.
		view.setId(pos + 100);
		return view;
	}
}
