package com.lannerio.soc.hk;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The framework's own TabHost under Robolectric, as a phone runs it: Robolectric's ShadowTabHost
 * replaces addTab, setCurrentTab and getTabWidget, so the tab labels never reach the TabWidget and
 * take no taps. This shadow overrides nothing, so the real code runs.
 */
@Implements(TabHost.class)
public class HostTabs extends ShadowViewGroup {

	/** The framework's own TabSpec (its indicator and content), in place of Robolectric's. */
	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
