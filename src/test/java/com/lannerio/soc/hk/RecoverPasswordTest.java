package com.lannerio.soc.hk;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.List;

import org.junit.Test;

import caltetec.android.main.AndroidText;
import caltetec.android.view.ForgetPassword;
import caltetec.android.view.LoginView;
import caltetec.android.view.MainMenuView;

/** A5, from the title menu. */
public class RecoverPasswordTest extends TitleSteps {

	/** A5: the login screen's recovery form; an empty e-mail is refused, then the server's answer shows. */
	@Test
	public void recoverPassword() throws Exception {
		request("r=66&un=alice9&pwd=secret88&email=alice@mail.test");
		toTitle();
		tapBubble();
		await(LoginView.class, 6);
		tap(find(top(), "CancelClickListener"));
		assertTrue(host.waitFor(() -> top() instanceof ForgetPassword && top().viewType == 76, 3000));

		List<EditText> fields = all(top(), EditText.class);
		fields.get(0).setText("");
		type(fields.get(0), "alice9");
		tap(find(top(), "ForgetPasswordButtonListener"));
		closeMessage(AndroidText.EMPTY_ACCOUNT_OR_PASSWORD);

		type(fields.get(1), "alice@mail.test");
		tap(find(top(), "ForgetPasswordButtonListener"));
		closeMessage("secret88");
		await(MainMenuView.class, 1);
	}
}
