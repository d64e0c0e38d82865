package com.lannerio.soc.hk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;
import caltetec.android.main.ViewDraw;
import caltetec.android.main.World;
import caltetec.android.view.CharListView;
import caltetec.android.view.LoginView;
import caltetec.android.view.MainLayout;

/** A2, A3, A6: the automatic login from the title, and the first role it has the server make. */
public class QuickStartTest extends TitleSteps {

	/**
	 * With a saved server and session, Log in goes straight to that server (r=60, no server list);
	 * OK on the empty role list then has the server make and name the first role (r=63 auto=1),
	 * without the creation screen, and enters the world.
	 */
	@Test
	public void automaticLoginMakesTheFirstRole() throws Exception {
		float unit = ViewDraw.screenWidth / 320f;
		toTitle();
		tapBubble();
		await(LoginView.class, 6);
		// the session an earlier run left behind
		Common.sessionKey = "saved";
		List<EditText> fields = all(top(), EditText.class);
		host.enter(fields.get(0), "quinn");
		host.enter(fields.get(1), "pw9");
		tap(find(top(), "LoginClickListener"));
		await(CharListView.class, 15);
		assertTrue(MainView.autoLogin && MainView.battleList.isEmpty());
		host.tap(208 * unit, 238 * unit);
		assertTrue("mode " + MainView.viewMode + ", top " + top(),
				host.waitFor(() -> MainView.viewMode == 10 && top() instanceof MainLayout && World.player != null, 20000));
		assertFalse(host.seen.contains("CreateRoleView"));
		assertTrue(World.player.name.startsWith("Hero"));
		assertTrue(new String(request("r=60&un=quinn&pwd=pw9"), StandardCharsets.UTF_8).contains(World.player.name));
	}
}
