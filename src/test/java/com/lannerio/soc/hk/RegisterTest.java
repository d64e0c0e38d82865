package com.lannerio.soc.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.List;

import org.junit.Test;

import caltetec.android.main.AndroidText;
import caltetec.android.main.MainView;
import caltetec.android.view.CharListView;
import caltetec.android.view.RegisterView;

/** A4, from the title menu. */
public class RegisterTest extends TitleSteps {

	/** A4: register from the title; an empty name is refused, a good one is registered (r=66). */
	@Test
	public void registerAnAccount() throws Exception {
		toTitle();
		tap(find(top(), "FirstButtonClickListener"));
		await(RegisterView.class, 34);
		tap(find(top(), "IndexClickListener2"));
		closeMessage(AndroidText.accountEmptyTip);
		assertEquals(34, MainView.viewMode);

		List<EditText> fields = all(top(), EditText.class);
		type(fields.get(0), "knight7");
		type(fields.get(1), "dragon42");
		tap(find(top(), "IndexClickListener2"));
		await(CharListView.class, 38);
		assertTrue(status(request("r=60&un=knight7&pwd=other99")) < 0);
		assertEquals(0, status(request("r=60&un=knight7&pwd=dragon42")));
	}
}
