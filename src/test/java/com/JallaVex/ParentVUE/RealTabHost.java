package com.JallaVex.ParentVUE;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host configuration (named in robolectric.properties): a tab host as Android runs it, in place of
 * Robolectric's ShadowTabHost, which keeps tab specs without making their indicator views.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	/** A tab spec as Android runs it (its indicator and content), in place of Robolectric's. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
