package caltetec.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.lantenor.empireCn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeekBarTest {

	@Test
	public void leftRightModeMapsOffsetToProgressAndBack() {
		Context context = RuntimeEnvironment.getApplication();
		SeekBar_MMO2 bar = new SeekBar_MMO2(context, 20, 30);
		bar.setCenterDrawable(context.getResources().getDrawable(R.drawable.add_1_1));
		bar.setRawOffset(-15);
		assertEquals(25, bar.getProgress());
		bar.setRawOffset(10);
		assertEquals(75, bar.getProgress());
		bar.setRawOffset(40);
		assertEquals(75, bar.getProgress());
		bar.setOffset(25);
		assertEquals(-15, bar.getOffset());
		assertNotNull(bar.getThumb());
	}
}
