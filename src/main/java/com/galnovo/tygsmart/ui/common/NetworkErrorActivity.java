/*
 * Screen with a fixed title saying the internet could not be reached; init only sets that title
 * after views are injected.
 */
package com.galnovo.tygsmart.ui.common;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.BaseInjectActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_network_error)
public class NetworkErrorActivity extends BaseInjectActivity {
	private final String tag = this.getClass().getSimpleName();	


	@AfterViews
	public void init() {

		setCustomTitle("未能连接到互联网");

	}
}
