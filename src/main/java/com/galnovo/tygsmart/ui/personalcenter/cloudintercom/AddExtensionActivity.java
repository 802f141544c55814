/*
 * Hosts a two-page pager for adding extensions to a household: page 0 holds an AppFragment and
 * page 1 a FamilyFragment, and the radio buttons and page swipes keep each other in step. The
 * household serial, oauth type and property phone come from the launching intent; onResume pushes
 * them into the fragments. While the activity is started, EventBus refresh events for the same
 * household show or hide the app page's content. onResume uses the fragments, so initViews, which
 * creates them through setupViewPager, must have run first.
 */
package com.galnovo.tygsmart.ui.personalcenter.cloudintercom;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.MyFragmentPagerAdapter;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 添加分机：在app分机与家庭分机两页之间切换
 */
@EActivity(R.layout.activity_add_extension)
public class AddExtensionActivity extends SlideBaseActivity {

	@ViewById
	RadioButton appButton, familyButton;
	@ViewById
	ViewPager viewPager;

	private ArrayList<Fragment> fragments;
	private AppFragment appFragment;
	private FamilyFragment familyFragment;

	private String householdSerial;

	private String areaOauthType, areaPhone;

	/**
	 * getClass() gives the runtime class, so logs carry the name of the subclass that is actually
	 * launched.
	 */
	private final String tag = getClass().getSimpleName();

	@AfterViews
	void initViews() {

		setCustomTitle("添加分号");

		Intent intent = getIntent();
		// A missing extra leaves the field null, and that null is passed on to the fragments and
		// to the next activity.
		householdSerial = intent.getStringExtra("householdSerial");
		areaOauthType = intent.getStringExtra("areaOauthType");
		areaPhone = intent.getStringExtra("areaPhone");

		TextView rightTxtView = new TextView(this);
		rightTxtView.setText("其它方式");
		rightTxtView.setTextColor(getResources().getColor(R.color.bg_A1));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.rightMargin = (int) getResources().getDimension(
				R.dimen.NormalPadding);
		// titleCustom comes from the base activity; the text is appended to the custom title bar,
		// inset by NormalPadding on its right.
		titleCustom.addView(rightTxtView, lp);
		rightTxtView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AddExtensionActivity.this,
						ExtensionActivity_.class);
				intent.putExtra("householdSerial", householdSerial);
				// qrcCodeData is not kept in a field; it is read again from the launching intent
				// on each click.
				intent.putExtra("qrcCodeData", getIntent().getStringExtra("qrcCodeData"));
				intent.putExtra("areaOauthType", areaOauthType);
				intent.putExtra("areaPhone", areaPhone);
				startActivity(intent);
			}
		});

		setupViewPager();
	}

	private void setupViewPager() {

		appFragment = new AppFragment();
		familyFragment = new FamilyFragment();

		fragments = new ArrayList<Fragment>();
		fragments.add(appFragment);
		fragments.add(familyFragment);
		// The list order fixes the page indices, 0 for app and 1 for family, which onTabClick and
		// onPageSelected both rely on.
		viewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragments));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		viewPager.setCurrentItem(0);
	}


	@Override
	public void onResume() {
		super.onResume();
		// These values are set again on every resume, not only once after the fragments are
		// created.
		appFragment.setHouseholdSerial(householdSerial);
		appFragment.setOauthType(areaOauthType);
		appFragment.setPropertyPhone(areaPhone);
		familyFragment.setHouseholdSerial(householdSerial);
		// This only hides the app content; showing it again depends on a valid "1" event reaching
		// onEventMainThread.
		boolean config = DialogHelper.isHouseholdInvalid(householdSerial);
		if (config) {
			appFragment.setContentVisible(false);
		}
	}

	@Click({ R.id.rdoBtn_app, R.id.rdoBtn_family })
	void onTabClick(View v) {
		switch (v.getId()) {
		case R.id.rdoBtn_app:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rdoBtn_family:
			viewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	protected void onStart() {
		LogUtil.d(tag, "--- onStart ---");
		super.onStart();
		// Registering in onStart and unregistering in onStop delivers refresh events only while
		// the activity is visible.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		LogUtil.d(tag, "--- onStop ---");
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(AppEvents.ListRefreshEvent2 event) {
		LogUtil.d(tag, "--- onEventMainThread ---" + event);
		if (event == null) {
			return;
		}

		String valid = event.getValid();
		String householdSerial = event.getHouseholdSerial();
		String validDate = event.getValidDate();
		String propertyCellphone = event.getPropertyPhone();
		LogUtil.d(tag, "valid : " + valid + ", householdSerial : "
				+ householdSerial + ", validDate : " + validDate);
		// The local householdSerial hides the field, hence this.householdSerial; events for other
		// households, or with no serial, are ignored.
		if (!TextUtils.isEmpty(householdSerial)
				&& householdSerial.equals(this.householdSerial)) {
			// "1" shows the app content, while "0" first updates the property phone and then hides
			// it; an empty or any other value changes nothing.
			if (!TextUtils.isEmpty(valid)) {
				if ("1".equals(valid)) {
					appFragment.setContentVisible(true);
				} else if ("0".equals(valid)) {
					appFragment.setPropertyPhone(propertyCellphone);
					appFragment.setContentVisible(false);
				}
			}
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			// A position other than 0 or 1 leaves both buttons as they are.
			switch (pos) {
			case 0:
				appButton.setChecked(true);
				familyButton.setChecked(false);
				break;

			case 1:
				appButton.setChecked(false);
				familyButton.setChecked(true);
				break;
			}

		}
	}
}
