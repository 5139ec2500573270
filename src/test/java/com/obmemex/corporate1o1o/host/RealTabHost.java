package com.obmemex.corporate1o1o.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host fix: Robolectric's own TabHost shadow keeps tabs in a list of its own and never puts their
 * indicators into the TabWidget, as Android does. This shadow implements none of TabHost's methods,
 * so Android's real TabHost code runs (registered in robolectric.properties).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The same for TabSpec, whose Robolectric shadow replaces setIndicator and setContent. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
