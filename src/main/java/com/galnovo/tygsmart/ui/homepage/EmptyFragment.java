/*
 * Defines a home-page fragment whose content LinearLayout is bound by its subclass; newInstance
 * returns that subclass with a color stored in its arguments.
 */
package com.galnovo.tygsmart.ui.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.main_home)
public class EmptyFragment extends Fragment {

	@ViewById(R.id.content)
	LinearLayout contentLayout;

	public static EmptyFragment newInstance(int color) {
		// Instantiates the subclass, because that is what inflates main_home and binds
		// contentLayout.
		EmptyFragment fragment = new EmptyFragment_();
		Bundle bundle = new Bundle();
		// The color is stored under the key "color".
		bundle.putInt("color", color);
		fragment.setArguments(bundle);
		return fragment;
	}

	@AfterViews
	void setupViews() {
	}
}
