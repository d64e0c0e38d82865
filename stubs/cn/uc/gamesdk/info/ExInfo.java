// Stand-in for the UC game SDK's user-centre extras (cn.uc.gamesdk.info.ExInfo).
package cn.uc.gamesdk.info;

public class ExInfo {

	private String cpServiceContact;

	public void setCpServiceContact(String cpServiceContact) {
		this.cpServiceContact = cpServiceContact;
	}
}
