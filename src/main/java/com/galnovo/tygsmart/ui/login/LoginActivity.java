/*
 * Login screen that holds two login fragments in a pager that cannot be swiped: SMS login at index
 * 0, the default, and account login at index 1. Two radio buttons switch pages and move a yellow
 * underline under the active one. The close button finishes the screen, and three quick taps on
 * the server-setting text open ServerSettingActivity.
 */
package com.galnovo.tygsmart.ui.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.adapter.MyFragmentPagerAdapter;
import com.galnovo.tygsmart.ui.login.fragment.AccountFragment;
import com.galnovo.tygsmart.ui.login.fragment.SMSFragment;
import com.galnovo.tygsmart.ui.widget.NonSwipeableViewPager;

import java.util.ArrayList;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
	private ImageButton imgBtn_close;
	private TextView server_setting, txt_register;
	private RadioButton rdoBtn_account;
	private RadioButton rdoBtn_sms;
	private NonSwipeableViewPager vPager;
	ArrayList<Fragment> fragmentsList;
	/**
	 * Time of the first tap in the current server-setting tap sequence; the 2-second window is
	 * measured from this tap, not from the latest one.
	 */
	private long firstTime;
	/**
	 * Taps counted inside the current window; a value of 0 means no sequence has started.
	 */
	private int onClickNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 控件实例化
	 */
	private void initViews() {
		imgBtn_close = (ImageButton) findViewById(R.id.imgBtn_close);
		server_setting = (TextView) findViewById(R.id.server_setting);
		txt_register = (TextView) findViewById(R.id.txt_register);
		rdoBtn_account = (RadioButton) findViewById(R.id.rdoBtn_account);
		rdoBtn_sms = (RadioButton) findViewById(R.id.rdoBtn_sms);
		vPager = (NonSwipeableViewPager) findViewById(R.id.vPager);

		imgBtn_close.setOnClickListener(this);
		server_setting.setOnClickListener(this);
		rdoBtn_account.setOnClickListener(this);
		rdoBtn_sms.setOnClickListener(this);
		initFragments();
	}

	/**
	 * List order sets the page indexes that changeCurrentItem and setCompoundDrawable rely on: 0
	 * is SMS, 1 is account.
	 */
	private void initFragments() {
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(new SMSFragment());
		fragmentsList.add(new AccountFragment());
		vPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentsList));
		vPager.setCurrentItem(0); // 默认为手机验证码登录
		changeCurrentItem(0);
	}

	private void changeCurrentItem(int index) {
		vPager.setCurrentItem(index);
		setCompoundDrawable(index);
	}

	/**
	 * 设置rdo标题下方的黄线显示
	 */
	void setCompoundDrawable(int index) {
		// setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
		// first or the line would not appear. Index 1 underlines the account button; any other
		// index underlines the SMS button.
		Drawable drawable = getResources().getDrawable(R.drawable.line_yello);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		rdoBtn_account.setCompoundDrawables(null, null, null, index == 1 ? drawable : null);
		rdoBtn_sms.setCompoundDrawables(null, null, null, index == 1 ? null : drawable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBtn_close:
			finish();
			break;
		case R.id.rdoBtn_account:
			changeCurrentItem(1);
			break;
		case R.id.rdoBtn_sms:
			changeCurrentItem(0);
			break;
		case R.id.server_setting:
			// Trace: the first tap stores the time and sets the count to 1; a second tap within
			// 2000 ms makes it 2; a third makes it 3, which is above 2, and opens settings. Later
			// quick taps open it again. A tap after the window starts a new sequence at 1.
			if (System.currentTimeMillis() - firstTime < 2000 && onClickNum > 0) {
				this.onClickNum = this.onClickNum + 1;
				if (this.onClickNum > 2) {
					startActivity(new Intent(this, ServerSettingActivity.class));
				}
			} else {
				this.firstTime = System.currentTimeMillis();
				this.onClickNum = 0 + 1;
			}
		default:
			break;
		}
	}
}
