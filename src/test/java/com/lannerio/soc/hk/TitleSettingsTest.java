package com.lannerio.soc.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;

import com.lantenor.empireCn.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import caltetec.android.main.MMO2Player;
import caltetec.android.main.MainView;
import caltetec.android.view.MainMenuSettingView;
import caltetec.android.view.MainMenuView;

/** A37, from the title menu. */
public class TitleSettingsTest extends TitleSteps {

	/** A37: title settings: volume buttons and keys, reset, music off and on, all kept on leaving. */
	@Test
	public void titleSettingsAndSound() {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		SharedPreferences saved = host.activity.getSharedPreferences("common", Context.MODE_PRIVATE);
		toTitle();
		tap(find(top(), "SecondButtonClickListener"));
		await(MainMenuSettingView.class, 46);
		SeekBar bar = all(top(), SeekBar.class).get(0);
		assertEquals(50, bar.getProgress());
		tap(find(top(), "VolumeUpClickListener2"));
		host.key("VOLUME_DOWN");
		host.key("VOLUME_DOWN");
		assertEquals(40, MainView.maxItemCount);
		assertEquals(40, bar.getProgress());
		AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 4 / 10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		tap(find(top(), "ReloadClickListener2"));
		host.key("VOLUME_UP");
		assertEquals(100, bar.getProgress());

		View music = find(top(), "ToggleClickListener2");
		tap(music);
		assertEquals(0, saved.getInt("sound", -1));
		assertEquals(2, MMO2Player.state);
		players.clear();
		tap(music);
		assertEquals(1, saved.getInt("sound", -1));
		DataSource title = DataSource.toDataSource("android.resource://" + host.activity.getPackageName() + "/" + R.raw.title_music);
		assertTrue(host.waitFor(() -> players.stream().anyMatch(p -> title.equals(p.getDataSource())
				&& p.getState() == ShadowMediaPlayer.State.STARTED), 3000));

		tap(find(top(), "HideClickListener"));
		await(MainMenuView.class, 1);
		assertEquals(100, saved.getInt("volume", -1));
	}
}
