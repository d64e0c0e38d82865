/*
 * Shows the war status of the panel's city and does nothing when panel.info is null or reports no
 * war. It builds a message naming the declaring and target countries, the required deposit and
 * whether the war was accepted, then shows it in an item dialog. When this country is the target,
 * the war is not yet accepted and the player is its king, it builds a money comparison instead and
 * posts an accept-war choice dialog.
 */
package game.android.view;

import android.os.Message;
import android.view.View;

import com.lantenor.empireCn.MainActivity;
import com.lantenor.empireCn.R;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.UiText;

final class WarDeclareClickListener implements View.OnClickListener {
	
	private CityInfoPanel panel;

	WarDeclareClickListener(CityInfoPanel panel){
		this.panel = panel;
	}
	
	public final void onClick(View v) {
        PopupDialog d;
		if ((panel.info != null) && (panel.info.hasWar())) {
			// The country is called "your country" when its id matches the player's country id.
			String unionName = GameUtils.getString(R.string.COUNTRY)+panel.info.countryName;
			if (ServerProtocol.player.countryId == panel.info.countryId) {
				unionName = GameUtils.getString(R.string.YOUR_COUNTRY);
			}
			{
				String deposit = GameUtils.getString(R.string.WAR_REQ_MONEY)+":\n";
				deposit += GameUtils.formatMoney(panel.info.requiredMoney1, panel.info.requiredMoney2, 0, ":", "\n", false);
				String info = "";
				// Declarer case: this country comes first and the target is shown in red;
				// otherwise the red target is named as declaring against this country.
				if (panel.info.isDeclarer()) {
					info = unionName+GameUtils.getFormattedString(R.string.DECLARE_TO, new Object[] {GameUtils.colorText(panel.info.targetCountryName, 0xff0000)})+"\n";
					info += deposit;
					if (panel.info.isAccepted()) {
						info += GameUtils.colorText( GameUtils.getString(R.string.COUNTRY)+panel.info.targetCountryName+GameUtils.getString(R.string.HAS_ACCEPT_WAR), 0xff);
					} else {
						info += GameUtils.colorText( GameUtils.getString(R.string.COUNTRY)+panel.info.targetCountryName+GameUtils.getString(R.string.NOT_ACCEPT_INFO), 0x3366ff);
					}
				} else {
					info = GameUtils.colorText(panel.info.targetCountryName, 0xff0000)+GameUtils.getFormattedString(R.string.DECLARE_TO, new Object[] {unionName})+"\n";
					info += deposit;
					if (panel.info.isAccepted()) {
						info += GameUtils.colorText( unionName+GameUtils.getString(R.string.KING_OF_COUNTRY)+GameUtils.getString(R.string.HAS_ACCEPT_WAR), 0xff);
					} else {
						// Only the king of the challenged country gets a choice. The whole message
						// is replaced, and each of the country's own amounts is green when it
						// covers the requirement and red when it does not; e.g. 500 against 800 is
						// red.
						if (ServerProtocol.player.isKingOf(panel.info.countryId)){
							info = GameUtils.getString(R.string.ENEMY_COUNTRY) + ":" 
									+ GameUtils.colorText(panel.info.targetCountryName, 0xff0000) + "\n"
									+ GameUtils.getString(R.string.DECLARE_GIVE_WAR_REQ) + "\n"
									+ GameUtils.getString(R.string.MONEY1) + ":" + panel.info.requiredMoney1 + "\n"
									+ GameUtils.getString(R.string.MONEY2) + ":" + panel.info.requiredMoney2 + "\n"

									+ GameUtils.getString(R.string.MY_COUNTRY_MONEY) + ":\n"
									+ GameUtils.getString(R.string.MONEY1) + ":" 
									+ GameUtils.colorText("" + panel.info.ownMoney1, (panel.info.ownMoney1 >= panel.info.requiredMoney1) ? 0x00ff00 : 0xff0000) 
									+ "\n" + GameUtils.getString(R.string.MONEY2) + ":" 
									+ GameUtils.colorText("" + panel.info.ownMoney2, (panel.info.ownMoney2 >= panel.info.requiredMoney2) ? 0x00ff00 : 0xff0000) 
									+ "\n"
									+ GameUtils.getString(R.string.ACCEPT_WAR_INFO);

							{
								d = PopupDialog.createChoiceDialog(
										panel.context,
										(short) 231,
										GameUtils.getString(R.string.WAR_STAGE),
										info,
										UiText.acceptWar,
										true,
										true);
								// The dialog is tagged with the activity and passed to
								// GameView.dialogHandler as message 12, not shown directly; the
								// return then skips the plain item dialog below.
								if (d != null) {
									d.setTag(MainActivity.instance);
									Message msg = GameView.dialogHandler.obtainMessage(12, d);
									GameView.dialogHandler.sendMessage(msg);
								}
							}

							return;
						} else {
							info += GameUtils.colorText( unionName+GameUtils.getString(R.string.NOT_ACCEPT_INFO), 0x3366ff);
							// A positive kingId adds a line telling the player to inform the king.
							if(panel.info.kingId > 0){
								info += GameUtils.getString(R.string.TELL_TO_KING);
							}
						}
					}
				}
				GameView.showItemDialog(GameUtils.getString(R.string.WAR_STAGE), info);
			}
		}
	}
}
