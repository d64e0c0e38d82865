/*
 * Validates the compose fields of a MailContactPlayerView on click. All fields are read and parsed
 * first, then a chain of checks runs in a fixed order where the first failure shows a tips message
 * and stops. A form that passes gets a new Mail holding the sender, receiver, body, gifts,
 * attachment and charges. The handler then sends either event 14 or event 15 to the view.
 */
package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.AndroidText;
import caltetec.android.main.Mail;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

/**
 * Checks the compose form of the mail view. When every check passes, it fills mailView.target and
 * builds the text in mailView.mailTag before navigating.
 */
final class SendMailClickListener implements View.OnClickListener {

	private MailContactPlayerView mailView;

	SendMailClickListener(MailContactPlayerView mailView) {
		this.mailView = mailView;
	}

	@Override
	public final void onClick(View paramView) {
		Common.clearInput();

		String receiverName = this.mailView.titleEdit.getText().toString().trim();
		// Trimming first means a name made only of spaces also counts as missing.
		if (receiverName.equals("")) {
            MainView.createMessage(
            		Common.getString(R.string.TIPS), 
            		Common.getString(R.string.MUST_HAVE_RECEIVER));
			return;
		}

		String str1 = this.mailView.bodyText.getText().toString().trim();
		// Empty number fields count as 0, and text that does not parse also falls back to 0
		// through parseInt.
		int itemCount = 0;
		String str2 = this.mailView.quantityEdit.getText().toString().trim();
		if (!str2.equals(""))
			itemCount = Common.parseInt(str2, 0);

		int silver = 0;
		String str4 = this.mailView.chargeLeftEdit.getText().toString().trim();
		if (!str4.equals(""))
			silver = Common.parseInt(str4, 0);

		int gold = 0;
		String str6 = this.mailView.chargeRightEdit.getText().toString().trim();
		if (!str6.equals(""))
			gold = Common.parseInt(str6, 0);

		int bronzeCoins = 0;
		String str8 = this.mailView.giftLeftEdit.getText().toString().trim();
		if (!str8.equals(""))
			bronzeCoins = Common.parseInt(str8, 0);

		int copperCoins = 0;
		String str10 = this.mailView.giftRightEdit.getText().toString().trim();
		if (!str10.equals(""))
			copperCoins = Common.parseInt(str10, 0);
		
		// Negative amounts are rejected before anything else, so the later comparisons and zero
		// tests only ever see zero or positive values.
		if ((silver < 0) || (copperCoins < 0) || (gold < 0)
				|| (bronzeCoins < 0)) {
            MainView.createMessage(
            		Common.getString(R.string.TIPS),
                Common.getString(R.string.WRONG_MONEY));
		} else if (bronzeCoins > World.player.strengthPoints) {
            // bronzeCoins, from giftLeftEdit, may not exceed World.player.strengthPoints; for
            // example 50 against 40 points ends here.
            MainView.createMessage(
            		Common.getString(R.string.TIPS),
            		Common.getString(R.string.NOT_ENOUGH_MONEY1));
		} else if (copperCoins > World.player.agilityPoints) {
            // copperCoins, from giftRightEdit, is capped by World.player.agilityPoints in the same
            // way.
            MainView.createMessage(
            		Common.getString(R.string.TIPS),
            		Common.getString(R.string.NOT_ENOUGH_MONEY2));
		} else if (((silver > 0) || (gold > 0)) && (bronzeCoins <= 0)
				&& (copperCoins <= 0) && (this.mailView.attachment == null)) {
            // A mail that only charges, with nothing given and no attachment, is refused; silver
            // 5, gold 0, both gift fields 0 and no item reaches this message.
            MainView.createMessage(
            		Common.getString(R.string.TIPS),
            		Common.getString(R.string.CANNOT_SEND_MAIL_ONLY_PAY));
		} else if ((str1.equals("")) && (this.mailView.attachment == null)
				&& (silver == 0) && (bronzeCoins == 0) && (gold == 0)
				&& (copperCoins == 0)) {
            // Reached only when the trimmed body is empty, there is no attachment and all four
            // amounts are zero.
            MainView.createMessage(
            		Common.getString(R.string.TIPS),
            		Common.getString(R.string.CANNOT_SEND_EMPTY_MAIL));
		} else {

			Mail localMailInfo = new Mail();
			// target is replaced before the item checks below, so an early return there leaves a
			// partly filled Mail in mailView.target.
			this.mailView.target = localMailInfo;
			this.mailView.target.senderId = World.player.modelId;
			this.mailView.target.senderName = World.player.name;
			this.mailView.target.receiverName = receiverName;
			this.mailView.target.content = str1;
			this.mailView.target.attachMoney1 = bronzeCoins;
			this.mailView.target.attachMoney2 = copperCoins;

			if (this.mailView.attachment != null) {
				this.mailView.target.item = this.mailView.attachment;
				// The quantity field is used only when an attachment is set; without one it is
				// parsed but ignored.
				this.mailView.target.itemCount = itemCount;

				// The count checks apply only when itemId is positive. The count must then be at
				// least 1 and no more than the item's stack count (ownerId).
				if ((this.mailView.target.itemCount <= 0)
						&& (this.mailView.attachment.itemId > 0)) {
		            MainView.createMessage(
		            	Common.getString(R.string.TIPS),
		                AndroidText.objectLessThanZero);
		            
					return;
				}

				// For example a quantity of 3 for an attachment with count 2 and itemId 7 stops
				// here with objectNotEnough.
				if ((this.mailView.target.itemCount > this.mailView.attachment.count)
						&& (this.mailView.attachment.itemId > 0)) {
		            MainView.createMessage(
		            		Common.getString(R.string.TIPS),
		                AndroidText.objectNotEnough);
		            
					return;
				}

			}

			// Charge amounts are stored only after the attachment checks have passed.
			this.mailView.target.chargeMoney1 = silver;
			this.mailView.target.chargeMoney2 = gold;

			// A mail with nothing attached and nothing charged is sent at once (14); otherwise the
			// prompt text is built for the confirmation (15).
			if (!this.mailView.target.hasAttachment() && !this.mailView.target.hasCharge()) {
				this.mailView.sendEvent(14);
				return;
			}

			// The prompt starts with the OK and SEND_MAIL strings joined with no space, then a
			// question mark and a newline.
			this.mailView.mailTag = (Common.getString(R.string.OK)
					+ Common.getString(R.string.SEND_MAIL) + "?\n");
			// With a positive itemId the checks above already ensure a positive count, so this
			// line then always appears for an attached item.
			if ((this.mailView.target.item != null) && (this.mailView.target.itemCount > 0)) {
				this.mailView.mailTag = (this.mailView.mailTag + Common.colorText(this.mailView.attachment.name + "x"
						+ this.mailView.target.itemCount, 255));
			}

			// Each formatCost section is appended only when it returns non-empty text.
			String str11 = Common.formatCost(this.mailView.target.attachMoney1,
					this.mailView.target.attachMoney2, this.mailView.target.attachMoney3, ":", " ",
					false);
			if (str11.length() > 0) {
				str11 = "\n" + Common.getString(R.string.GIVE) + ": " + str11;
				this.mailView.mailTag = (this.mailView.mailTag + Common.colorText(str11, 65280));
			}

			// attachMoney3 and chargeMoney3 are not set in this handler, so formatCost receives
			// whatever a new Mail holds for them.
			str11 = Common.formatCost(this.mailView.target.chargeMoney1,
					this.mailView.target.chargeMoney2, this.mailView.target.chargeMoney3, ":", " ",
					false);
			if (str11.length() > 0) {
				str11 = "\n" + Common.getString(R.string.REQUIREMENT) + ": "
						+ str11;
				this.mailView.mailTag = (this.mailView.mailTag + Common.colorText(str11, 16711680));
			}

			// mailTag is fully built before event 15 is sent.
			this.mailView.sendEvent(15);
		}
	}

}
