package game.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.game.Common;
import caltetec.android.game.GameMain;
import caltetec.android.game.GameWorld;
import caltetec.android.game.MailInfo;
import caltetec.android.game.Texts;

/**
 * Checks the compose form of the mail view. When every check passes, it fills mailView.target and
 * builds the text in mailView.tag before navigating.
 */
final class SendMailClickListener implements View.OnClickListener {

	private MailView mailView;

	SendMailClickListener(MailView mailView) {
		this.mailView = mailView;
	}

	@Override
	public final void onClick(View paramView) {
		Common.hideSoftInput();

		// The receiver is checked first, so a blank name stops before any number field is read.
		String receiverName = this.mailView.titleField.getText().toString().trim();
		if (receiverName.equals("")) {
            GameMain.showItemDialog(
            		Common.getTextById(R.string.TIPS), 
            		Common.getTextById(R.string.MUST_HAVE_RECEIVER));
			return;
		}

		String str1 = this.mailView.bodyLabel.getText().toString().trim();
		// Empty number fields count as 0, and text that does not parse also falls back to 0
		// through parseIntOr.
		int itemCount = 0;
		String str2 = this.mailView.countField.getText().toString().trim();
		if (!str2.equals(""))
			itemCount = Common.parseIntOr(str2, 0);

		int silver = 0;
		String str4 = this.mailView.silverField.getText().toString().trim();
		if (!str4.equals(""))
			silver = Common.parseIntOr(str4, 0);

		int gold = 0;
		String str6 = this.mailView.goldField.getText().toString().trim();
		if (!str6.equals(""))
			gold = Common.parseIntOr(str6, 0);

		int bronzeCoins = 0;
		String str8 = this.mailView.bronzeField.getText().toString().trim();
		if (!str8.equals(""))
			bronzeCoins = Common.parseIntOr(str8, 0);

		int copperCoins = 0;
		String str10 = this.mailView.copperField.getText().toString().trim();
		if (!str10.equals(""))
			copperCoins = Common.parseIntOr(str10, 0);
		
		// The order of these checks decides which message is shown. Negative amounts come first,
		// then bronze and copper are compared with the player's balance. Silver and gold are not
		// compared with any balance here.
		if ((silver < 0) || (copperCoins < 0) || (gold < 0)
				|| (bronzeCoins < 0)) {
            GameMain.showItemDialog(
            		Common.getTextById(R.string.TIPS),
                Common.getTextById(R.string.WRONG_MONEY));
		} else if (bronzeCoins > GameWorld.player.bronzeCoins) {
            GameMain.showItemDialog(
            		Common.getTextById(R.string.TIPS),
            		Common.getTextById(R.string.NOT_ENOUGH_MONEY1));
		} else if (copperCoins > GameWorld.player.copperCoins) {
            GameMain.showItemDialog(
            		Common.getTextById(R.string.TIPS),
            		Common.getTextById(R.string.NOT_ENOUGH_MONEY2));
		} else if (((silver > 0) || (gold > 0)) && (bronzeCoins <= 0)
				&& (copperCoins <= 0) && (this.mailView.mailItem == null)) {
            GameMain.showItemDialog(
            		Common.getTextById(R.string.TIPS),
            		Common.getTextById(R.string.CANNOT_SEND_MAIL_ONLY_PAY));
		} else if ((str1.equals("")) && (this.mailView.mailItem == null)
				&& (silver == 0) && (bronzeCoins == 0) && (gold == 0)
				&& (copperCoins == 0)) {
            GameMain.showItemDialog(
            		Common.getTextById(R.string.TIPS),
            		Common.getTextById(R.string.CANNOT_SEND_EMPTY_MAIL));
		} else {

			// target is replaced before the item checks, so an early return below leaves this new,
			// partly filled target on the view.
			MailInfo localMailInfo = new MailInfo();
			this.mailView.target = localMailInfo;
			this.mailView.target.senderId = GameWorld.player.playerId;
			this.mailView.target.senderName = GameWorld.player.playerName;
			this.mailView.target.receiverName = receiverName;
			this.mailView.target.content = str1;
			this.mailView.target.giftBronze = bronzeCoins;
			this.mailView.target.giftCopper = copperCoins;

			if (this.mailView.mailItem != null) {
				this.mailView.target.itemId = this.mailView.mailItem.itemId;
				this.mailView.target.itemShort = this.mailView.mailItem.spareShortD;
				this.mailView.target.itemGrade = this.mailView.mailItem.grade;
				this.mailView.target.itemSpareW = this.mailView.mailItem.spareW;
				this.mailView.target.itemCount = itemCount;

				// The count checks apply only when itemId is positive. The count must then be at
				// least 1 and no more than spareShortO.
				if ((this.mailView.target.itemCount <= 0)
						&& (this.mailView.target.itemId > 0)) {
		            GameMain.showItemDialog(
		            	Common.getTextById(R.string.TIPS),
		                Texts.objectLessThanZero);
		            
					return;
				}

				if ((this.mailView.target.itemCount > this.mailView.mailItem.spareShortO)
						&& (this.mailView.target.itemId > 0)) {
		            GameMain.showItemDialog(
		            		Common.getTextById(R.string.TIPS),
		                Texts.objectNotEnough);
		            
					return;
				}

			}

			this.mailView.target.costSilver = silver;
			this.mailView.target.costGold = gold;

			// If validate fails, the view navigates with 14 and no tag text is built.
			if (!this.mailView.target.validate()) {
				this.mailView.navigate(14);
				return;
			}

			this.mailView.tag = (Common.getTextById(R.string.OK)
					+ Common.getTextById(R.string.SEND_MAIL) + "?\n");
			if ((this.mailView.target.itemId > 0) && (this.mailView.target.itemCount > 0)) {
				this.mailView.tag = (this.mailView.tag + Common.colorText(this.mailView.mailItem.name + "x"
						+ this.mailView.target.itemCount, 255));
			}

			// Each formatTriple section is appended only when it returns non-empty text.
			String str11 = Common.formatTriple(this.mailView.target.giftBronze,
					this.mailView.target.giftCopper, this.mailView.target.giftSilver, ":", " ",
					false);
			if (str11.length() > 0) {
				str11 = "\n" + Common.getTextById(R.string.GIVE) + ": " + str11;
				this.mailView.tag = (this.mailView.tag + Common.colorText(str11, 65280));
			}

			str11 = Common.formatTriple(this.mailView.target.costSilver,
					this.mailView.target.costGold, this.mailView.target.costBronze, ":", " ",
					false);
			if (str11.length() > 0) {
				str11 = "\n" + Common.getTextById(R.string.REQUIREMENT) + ": "
						+ str11;
				this.mailView.tag = (this.mailView.tag + Common.colorText(str11, 16711680));
			}

			// tag is fully assembled before navigate(15) is called.
			this.mailView.navigate(15);
		}
	}

}
