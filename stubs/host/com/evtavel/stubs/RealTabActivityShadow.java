package com.evtavel.stubs;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the host's TabActivity: Robolectric's own shadow hands out a TabHost without a
 * TabWidget; this one shadows nothing, so the real TabActivity runs.
 */
@Implements(TabActivity.class)
public class RealTabActivityShadow extends ShadowActivity
{
}
