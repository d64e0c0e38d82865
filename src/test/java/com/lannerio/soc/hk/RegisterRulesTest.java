package com.lannerio.soc.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.List;

import org.junit.Test;

import caltetec.android.main.AndroidText;
import caltetec.android.main.MainView;
import caltetec.android.view.RegisterView;

/** The account and password rules of the register screen (A4): each refusal names its rule. */
public class RegisterRulesTest extends TitleSteps {

	@Test
	public void registerRefusesWeakAccounts() throws Exception {
		toTitle();
		tap(find(top(), "FirstButtonClickListener"));
		await(RegisterView.class, 34);
		List<EditText> fields = all(top(), EditText.class);
		String[][] cases = {
				{ "kni", "dragon42", AndroidText.accountTooShortTip },
				{ "knight78901234567890", "dragon42", AndroidText.accountTooLongTip },
				{ "20240101", "dragon42", AndroidText.accountAllDigitsTip },
				{ "knight7", "drag4", AndroidText.passwordTooShortTip },
				{ "knight7", "dragon42dragon42dragon", AndroidText.passwordTooLongTip },
				{ "knight77", "knight7", AndroidText.passwordInAccountTip },
				{ "knight7", "abcdefg", AndroidText.passwordSequentialTip },
				{ "knight7", "9876543", AndroidText.passwordSequentialTip } };
		for (String[] c : cases) {
			fields.get(0).setText(c[0]);
			fields.get(1).setText(c[1]);
			tap(find(top(), "IndexClickListener2"));
			closeMessage(c[2]);
			assertEquals(34, MainView.viewMode);
		}
		// none of them reached the server: the name is still free
		assertTrue(status(request("r=66&un=knight7&pwd=dragon42")) >= 0);
	}
}
