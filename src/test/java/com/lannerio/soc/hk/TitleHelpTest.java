package com.lannerio.soc.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Test;

import caltetec.android.view.MainMenuHelpView;
import caltetec.android.view.MainMenuView;

/** A38, from the title menu. */
public class TitleHelpTest extends TitleSteps {

	/** A38: title help: a drag turns the picture pages, the page number follows, back returns to the title. */
	@Test
	public void titleHelpPages() {
		toTitle();
		tap(find(top(), "FourthButtonClickListener"));
		assertTrue(host.waitFor(() -> top() instanceof MainMenuHelpView, 3000));
		Gallery pages = all(top(), Gallery.class).get(0);
		assertEquals(12, pages.getAdapter().getCount());
		TextView number = all(top(), TextView.class).stream().filter(t -> t.getText().toString().matches("\\d+/\\d+"))
				.findFirst().get();
		host.waitMs(200);
		assertEquals("01/12", number.getText().toString());
		// a finger drawn leftwards over two thirds of the picture turns to the next page
		host.drag(260, 260, 60, 260);
		host.waitMs(1000);
		assertEquals("02/12", number.getText().toString());
		tap(find(top(), "DialogCloseListener"));
		await(MainMenuView.class, 1);
	}
}
