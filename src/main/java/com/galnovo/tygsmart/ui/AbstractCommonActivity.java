package com.galnovo.tygsmart.ui;

import com.galnovo.tygsmart.ui.base.LifecycleActivity;

/** The root of the older screens (under BaseActivity): the lifecycle base, which reports each screen to the page stack. */
public abstract class AbstractCommonActivity extends LifecycleActivity {
}
