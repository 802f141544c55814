/*
 * Shows door records in three pager tabs and lets the user filter them by day and delete them in
 * an edit mode. Tab 0 queries every status, tab 1 queries status "1" and tab 2 queries status "0".
 * Views, the chosen date, the visible tab index, the edit flag and the three per-tab listeners are
 * static, so the static helpers that the fragments call can reach them. Each fragment registers an
 * OnVisitorRecordListener through a setter. Select-all, delete and edit-mode events go only to the
 * listener of the visible tab, while date changes and back presses go to all three. onResume
 * builds the title, fragments and adapter, and onDestroy marks unread records read and releases
 * the statics.
 */
package com.galnovo.tygsmart.ui.me.service;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.constant.Global;
import com.galnovo.tygsmart.db.DoorRecord;
import com.galnovo.tygsmart.db.DoorRecordDao;
import com.galnovo.tygsmart.db.DoorRecordProvider;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.VisitorRecordAdapter;
import com.galnovo.tygsmart.ui.adapter.VisitorRecordViewPagerAdapter;
import com.galnovo.tygsmart.ui.me.service.fragment.AllRecordFragment;
import com.galnovo.tygsmart.ui.me.service.fragment.MissRecordFragment;
import com.galnovo.tygsmart.ui.me.service.fragment.ReceiveRecordFragment;
import com.galnovo.tygsmart.ui.widget.CanControlScrollViewPager;
import com.galnovo.tygsmart.ui.widget.ConfirmDialogFragment;
import com.galnovo.tygsmart.ui.widget.CustomDateDialog;
import com.galnovo.tygsmart.ui.widget.CustomDialog;
import com.galnovo.tygsmart.ui.widget.NotBindHouseView;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.LazyRefresher;
import com.galnovo.tygsmart.util.Validate;
import com.galnovo.tygsmart.util.dialog.DialogMaker;
import com.galnovo.tygsmart.vdoor.VdoorController;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 访客记录
 * 点击切换当前查看是 所有、已接、未接
 * 点击日期弹出时间选择框，可选择时间
 */
public class VisitorRecordActivity extends SlideBaseActivity implements View.OnClickListener{

	/**
	 * Uses getClass(), so a subclass logs under its own simple name.
	 */
	private final String TAG = getClass().getSimpleName();
	
	/**所有时间*/
	public static final String DEFAULT_DATE = "全部时间";
	/**进入编辑模式*/
	public static final int INTER_EDIT_MODE = 0;
	/**退出编辑模式*/
	public static final int QUIT_EDIT_MODE = 1;
	
	/**
	 * Loaded in initTitle. onClick compares the edit button's text with this and with mTxtEdit to
	 * tell whether edit mode is on.
	 */
	private String mTxtFinish = null;
	/**
	 * This is static because the static query helpers read it. onCreate resets it to DEFAULT_DATE.
	 */
	public static String mDate; //传递的查询时间值
	/**查看某日期的Dialog*/
	private CustomDateDialog mDateDialog = null;
	/**是否是编辑菜单显示*/
	private static boolean mMenuShow;

	/**ui*/	
	RelativeLayout mLL_Date;
	/**
	 * These views are static because the static helpers below use them. They stay null until
	 * initViews runs, and onDestroy may null them again.
	 */
	static TextView mTV_Date;
	static CanControlScrollViewPager mPager;
	
	/**全部记录*/
	private AllRecordFragment mAllRecordFragment = null;
	/**未接记录*/
	private MissRecordFragment mMissRecordFragment = null;
	private ReceiveRecordFragment mReceiveRecordFragment = null;

	/**所有的文本提示*/
	static TextView mTV_All;
	/**已接文本提示*/
	static TextView mTV_Readed;
	/**未接文本提示*/
	static TextView mTV_Unread;

	/**全部图标*/
	static ImageView mIV_All;
	/**已接图标bottom bar*/
	static ImageView mIV_Readed;
	/**未接图标bottom bar*/
	static ImageView mIV_Unread;

	/**底部第一个Rl*/
	RelativeLayout mRL_all;
	/**底部第二个Rl*/
	RelativeLayout mRL_readed;
	/**底部第三个Rl*/
	RelativeLayout mRL_unread;
	
	/**
	 * Rebuilt on every initFragment call. Its indices 0, 1 and 2 must match the pageIndex values
	 * that setBackground and queryRecord switch on.
	 */
	private ArrayList<Fragment> fragmentList; 
	/**
	 * Static so that closeEditMode, which is static, can re-attach the page-change listener after
	 * edit mode ends.
	 */
	private static VisitorRecordViewPagerAdapter mAdapter;

	/**未绑定房子提示*/
	NotBindHouseView mNotBindHouseView;
	/**
	 * Its visibility serves as the edit-mode test in onSelelctAllFunction and onItemClickFunction.
	 * interEditMode shows it and closeEditMode hides it.
	 */
	static RelativeLayout mEditor_Layout;
	static Button mBT_Edit;
	/**全选*/
	static CheckBox mChk_Choise_All;
	/**删除*/
	static TextView mTv_Delete;
	/** 编辑按钮的字符  编辑 、完成*/
	private static String mTxtEdit;
	/**fragment position只在setBackgroud()为来源*/
	private static int mNowPosition;
	
	/**编辑模式下的分类*/
	private static OnVisitorRecordListener mListenerForAll;
	/**
	 * Each listener slot holds only the last value passed to its setter. A null slot turns every
	 * send method for that tab into a no-op.
	 */
	private static OnVisitorRecordListener mListenerForReceive;
	private static OnVisitorRecordListener mListenerForMiss;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// initViews must run before onResume, which relies on mNotBindHouseView and the tab views
		// being found.
		super.onCreate(savedInstanceState);
		initGlobalVariable();
		initViews();
	}

	private void initViews()
	{
		// 导入布局
		addCommonLayout(R.layout.activity_visitor_record, "对讲记录");
		 /** 日期选择*/
		mLL_Date = (RelativeLayout) findViewById(R.id.ll_date);
		mTV_Date = (TextView) findViewById(R.id.tv_date);
		/** 滑动切换*/
		mPager = (CanControlScrollViewPager) findViewById(R.id.vPager_myapps);
		// There are only three pages, so a limit of 3 keeps every page alive while swiping between
		// them.
		mPager.setOffscreenPageLimit(3);
		/** 导航全部*/
		mTV_All = (TextView) findViewById(R.id.tv_all);
		mTV_Readed = (TextView) findViewById(R.id.tv_readed);
		mTV_Unread = (TextView) findViewById(R.id.tv_unread);

		/**底部图标*/
		mIV_All = (ImageView) findViewById(R.id.iv_all);
		mIV_Readed = (ImageView) findViewById(R.id.iv_readed);
		mIV_Unread = (ImageView) findViewById(R.id.iv_unread);

		/**编辑 NavigationTab*/
		mEditor_Layout = (RelativeLayout) findViewById(R.id.editor_layout);
		mChk_Choise_All = (CheckBox) findViewById(R.id.chk_choise_all);
		mTv_Delete = (TextView) findViewById(R.id.tv_delete);
		
		/**底部导航Tab*/
		mRL_all = (RelativeLayout) findViewById(R.id.rl_all);
		mRL_readed = (RelativeLayout) findViewById(R.id.rl_readed);
		mRL_unread = (RelativeLayout) findViewById(R.id.rl_unread);

		/**进入访客记录时未绑定房子不显示编辑*/
		mNotBindHouseView = (NotBindHouseView) findViewById(R.id.rl_nohouse);
		
		// 顶部导航图标及下地切换图标事件
		mRL_all.setOnClickListener(this);
		mRL_readed.setOnClickListener(this);
		mRL_unread.setOnClickListener(this);
		mLL_Date.setOnClickListener(this);
		
	}
	
	/**
	 * 进入后进行刷新
	 */
	@Override
	public void onResume() {
		// If the user is not logged in or has no community, nothing below runs, and the not-bound
		// view keeps whatever visibility the layout gives it.
		super.onResume();
		/**已经登录且当前社区有房子时才初始化界面*/
		if(Global.isLogin && VdoorController.haveCommunity()){
			// 隐藏未绑定房子提示
			mNotBindHouseView.setVisibility(View.GONE);
		    // The picked date is kept across resumes, so the label and lists agree. setBackground(0)
		    // runs after the adapter exists, so the first tab is highlighted.
			initTitle();
			// Each resume creates a new fragment set and adapter and returns the highlight and
			// mNowPosition to tab 0.
			initFragment();
			setBackground(0);
		}
	}

	
	
	/**
	 * 设置当前界面所在的view
	 * 设置标题、编辑及事件
	 */
	private void initTitle() {
		// Read again on every resume. onClick's text comparison depends on these two strings being
		// different.
		mTxtEdit = getResources().getString(R.string.record_edit);
		mTxtFinish = getResources().getString(R.string.record_finish);
		View titleBtns = View.inflate(this, R.layout.title_bar_btns, null);
		// Clearing first keeps repeated resumes from stacking several copies of the title buttons.
		titleCustom.removeAllViews();
		titleCustom.addView(titleBtns);
		// 编辑按钮
		mBT_Edit = (Button) findViewById(R.id.btn_one);
		mBT_Edit.setText(mTxtEdit);
		mBT_Edit.setOnClickListener(this);
		// 删除按钮的事件
		mTv_Delete.setOnClickListener(this);
		// 全选事件
		mChk_Choise_All.setOnClickListener(this);
		// Starts with select-all unchecked and delete disabled. updateDeleteButton enables delete
		// once any record is selected.
		mChk_Choise_All.setChecked(false);
		mTv_Delete.setClickable(false);
		/**当前社区没有房子时不显示编辑按钮*/
		if(!VdoorController.haveCommunity()){
			mBT_Edit.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化全局变量
	 */
	private void initGlobalVariable()
	{
		mDate = DEFAULT_DATE;
	}
	/**
	 * 初始化Fragment
	 */
	private void initFragment(){
		// New fragments are created here, and their listener setters overwrite the static slots.
		fragmentList = new ArrayList<Fragment>();
		mAllRecordFragment = new AllRecordFragment();
		mReceiveRecordFragment = new ReceiveRecordFragment();
		mMissRecordFragment = new MissRecordFragment();
		fragmentList.add(0, mAllRecordFragment);
		fragmentList.add(1, mReceiveRecordFragment);
		fragmentList.add(2, mMissRecordFragment);
		/**初始化view pager*/
		mAdapter = new VisitorRecordViewPagerAdapter(getSupportFragmentManager(),mPager,fragmentList);
		/**fragment position 改变进行导航栏的背景变化*/
		mAdapter.setOnExtraPageChangeListener(new VisitorRecordViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int position) {
				/**点击后改变背景*/
				setBackground(position);
				
			}
		});
	}
	
	/**
	 *按位置切换背景 
	 * */
	private static void setBackground(int choiceFragment)
	{
		// Stored first, because sendSelectAll, sendDelete, sendEditListener and reflash all read
		// it to choose a tab.
		mNowPosition = choiceFragment;
		// All three tabs are reset to the unselected colors, then the case below highlights one.
		// For example, position 1 gives the answered icon the orange background and dark text, and
		// the other two stay white and grey.
		mIV_All.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mIV_Readed.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mIV_Unread.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mTV_All.setTextColor(Color.parseColor("#aaaaaa"));
		mTV_Readed.setTextColor(Color.parseColor("#aaaaaa"));
		mTV_Unread.setTextColor(Color.parseColor("#aaaaaa"));
		switch (mNowPosition) {
		case 0:
			mIV_All.setBackgroundColor(Color.parseColor("#fc9153"));
			mTV_All.setTextColor(Color.parseColor("#333333"));
			/**编辑模式下未改变tag ，当进行切换已接、未接监听按钮变化*/
			if(mListenerForAll != null){
				// Lets the newly shown tab re-evaluate the edit button for its own list, since
				// another tab may have hidden it.
				mListenerForAll.reflashEditButton();
			}
			break;
		case 1:
			mIV_Readed.setBackgroundColor(Color.parseColor("#fc9153"));
			mTV_Readed.setTextColor(Color.parseColor("#333333"));
			if(mListenerForReceive != null){
				mListenerForReceive.reflashEditButton();
			}
			break;
		case 2:
			mIV_Unread.setBackgroundColor(Color.parseColor("#fc9153"));
			mTV_Unread.setTextColor(Color.parseColor("#333333"));
			if(mListenerForMiss != null){
				mListenerForMiss.reflashEditButton();
			}
			break;
		// Any other position leaves all three tabs unhighlighted, yet mNowPosition still takes
		// that value.
		default:
			break;
		}
	
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chk_choise_all:
			sendSelectAll(mChk_Choise_All.isChecked());
			break;
		case R.id.tv_delete: //删除按钮
			/**调用各个fragmet中的方式*/
			sendDelete();
			break;
		case R.id.btn_one:
			/**激活编辑模式*/
			if (mBT_Edit.getText().toString().equals(mTxtEdit)) {
				// Re-queries the database for the current page and date. On an empty result the
				// click does nothing and the label stays on edit.
				if(!checkRecordIsEmpty()){
					mMenuShow = true;
					mBT_Edit.setText(mTxtFinish);
					/**调用各个fragment中的方法*/
					sendEditListener(INTER_EDIT_MODE);
					/**点击编辑后，滑动切换失效*/
					mPager.setCanScroll(false);
					mAdapter.setOnExtraPageChangeListener(null);
				}
			}else if (mBT_Edit.getText().toString().equals(mTxtFinish)) {
				/**退出编辑模式*/
				mMenuShow = false;
				mBT_Edit.setText(mTxtEdit);
				sendEditListener(QUIT_EDIT_MODE);
				mPager.setCanScroll(true);
				mAdapter.setOnExtraPageChangeListener(new VisitorRecordViewPagerAdapter.OnExtraPageChangeListener() {
					@Override
					public void onExtraPageSelected(int position) {
						/**点击后改变背景*/
						setBackground(position);
					}
				});
			}
			break;
		case R.id.ll_date:
			/**编辑模式下不弹出时间选择框*/
			if(mMenuShow){ return;}
			mDateDialog = DialogMaker.showDateDialogWithAllButton(this, 
					getResources().getString(R.string.record_date_default),
					new CustomDateDialog.CustomDateOnClickedInterface() {
						@Override
						public void customDateOnClicked(int selectYear, int selectMonth, int selectDay) {
							/**有时间发生选择，选择了时间*/
							if(selectYear+selectMonth+selectDay > 0){
								String month = (selectMonth <= 9) ? ("0"+selectMonth) : String.valueOf(selectMonth);
								String day = (selectDay <= 9) ? ("0"+selectDay) : String.valueOf(selectDay);
								mDate = selectYear+ "/" + month + "/" + day;
							/**当前为全部时间的选择框*/
							}else{
								mDate = DEFAULT_DATE;
							}
							// Every page shares mDate, so all three listeners are told to reload,
							// not only the visible one.
							mTV_Date.setText(mDate);
							/**调用三个fragment中的方法*/
							sendDateListener();
						}
					}, 0, 0, 0);
			break;
		case R.id.rl_all:case R.id.tv_all:
			/** 当为可滑动的状态才进行点击切换fragment 当进行编辑现在模式点击无反应*/
			if(mPager.isCanScroll()){
				mPager.setCurrentItem(0);
			}
			break;
		case R.id.tv_readed:case R.id.rl_readed:
			if(mPager.isCanScroll()){
				mPager.setCurrentItem(1);
			}
			break;
		case R.id.tv_unread:case R.id.rl_unread:
			if(mPager.isCanScroll()){
				mPager.setCurrentItem(2);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * @param chekAll 是否全选
	 */
	private	void sendSelectAll(boolean chekAll){
		// Only the visible tab's listener receives the select-all state. Other positions or a
		// missing listener do nothing.
		switch(mNowPosition) {
		case 0:
			if(mListenerForAll!=null){
				mListenerForAll.onSelectAll(chekAll);
			}
			break;
		case 1:
			if(mListenerForReceive!=null){
				mListenerForReceive.onSelectAll(chekAll);
			}
			break;
		case 2:
			if(mListenerForMiss!=null){
				mListenerForMiss.onSelectAll(chekAll);
			}
			break;
		}
	}
	
	/**
	 * 发送删除对应的监听事件
	 */
	private void sendDelete(){
		// The delete event goes only to the tab that is currently shown.
		switch(mNowPosition){
		case 0:
			if(mListenerForAll!=null){
				mListenerForAll.onDelete();
			}
			break;
		case 1:
			if(mListenerForReceive!=null){
				mListenerForReceive.onDelete();
			}
			break;
		case 2:
			if(mListenerForMiss!=null){
				mListenerForMiss.onDelete();
			}
			break;
		}
	}
	
	
	/**
	 * 发送点击返回键事件到各个fragment
	 */
	private void sendBackPressListener(){
		// Every registered tab is notified, not only the visible one. onKeyDown calls this only
		// while mMenuShow is true.
		if(mListenerForAll!=null){
			mListenerForAll.onBackButtonPress();
		}
		if(mListenerForReceive!=null){
			mListenerForReceive.onBackButtonPress();	
		}
		if(mListenerForMiss!=null){
			mListenerForMiss.onBackButtonPress();
		}
	}
	
	/**
	 * fragment编辑自己相应的界面
	 * @param mode 进入退出编辑模式
	 */
	private void sendEditListener(int mode){
		// mode is INTER_EDIT_MODE or QUIT_EDIT_MODE as passed by onClick, and only the visible tab
		// receives it.
		switch(mNowPosition){
			case 0:
				if(mListenerForAll != null){
					mListenerForAll.onEditMode(mode);
				}
				break;
			case 1:
				if(mListenerForReceive != null){
					mListenerForReceive.onEditMode(mode);
				}
				break;
			case 2:
				if(mListenerForMiss != null){
					mListenerForMiss.onEditMode(mode);	
				}
				break;
		}
	}
	
	/**
	 * 查看某天以及状态
	 */
	private void sendDateListener(){
		// Called after mDate changes. Each registered tab reloads its list against the new date.
		if(mListenerForAll != null){
			mListenerForAll.onVisitorRecord();
		}
		if(mListenerForReceive != null){
			mListenerForReceive.onVisitorRecord();
		}
		if(mListenerForMiss != null){
			mListenerForMiss.onVisitorRecord();
		}
		
	}
	
	/**
	 * 设置
	 * @param onVisitorRecordListener
	 */
	public void setOnVisitorRecordListenerForAll(OnVisitorRecordListener onVisitorRecordListener){
		// Assigns the shared static slot, so a later registration for the same tab replaces the
		// earlier one.
		VisitorRecordActivity.mListenerForAll = onVisitorRecordListener;
	}
	
	/**
	 * @param onVisitorRecordListener 已接
	 */
	public void setOnVisitorRecordListenerForReceive(OnVisitorRecordListener onVisitorRecordListener){
		VisitorRecordActivity.mListenerForReceive = onVisitorRecordListener;
	}
	
	/**
	 * @param onVisitorRecordListener 未接
	 */
	public void setOnVisitorRecordListenerForMiss(OnVisitorRecordListener onVisitorRecordListener){
		VisitorRecordActivity.mListenerForMiss = onVisitorRecordListener;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// updateAllUnreadRecord returns the number of rows updated. Zero, which includes the case
		// where nothing was unread, takes the failure log line.
		Log.v(TAG, "onDestroy()");
		//将所有未读记录置为已读
		int count = DoorRecordDao.getInstance(this).updateAllUnreadRecord();
		if(count > 0){
			Log.v(TAG, "已经全部未读记录置为已读");
		}else{
			Log.v(TAG, "未读记录置位失败！");
		}
		dismissCustomDialog(mDateDialog);
		//当界面销毁时，重置消息未读数量
		DoorRecordDao.getInstance(this).updateAllUnreadRecord();
		// Posted after the database update so that EventBus subscribers to ALLEvents.DoorRecord
		// see the changed records.
		EventBus.getDefault().post(new ALLEvents.DoorRecord());
		// Static views and listeners are released only if they still belong to this instance.
		if (mTV_Date == findViewById(R.id.tv_date)) {
			mTV_Date = null; mPager = null; mAdapter = null;
			mTV_All = null; mTV_Readed = null; mTV_Unread = null;
			mIV_All = null; mIV_Readed = null; mIV_Unread = null;
			mEditor_Layout = null; mBT_Edit = null; mChk_Choise_All = null; mTv_Delete = null;
			mListenerForAll = null; mListenerForReceive = null; mListenerForMiss = null;
		}
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press counts (repeat count 0). In edit mode the press is consumed and
		// forwarded to the tabs instead of closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Log.v(TAG, "返回键按下");
			/**注意mMenuShow为true时，当前滑动不可切换*/
			if(mMenuShow){
				sendBackPressListener();
				return true;
			}else{
				return super.onKeyDown(keyCode, event);
			}
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 进入编辑模式
	 * 
	 * @param mContext
	 * @param xlv_DoorRecord
	 * @param records
	 * @param doorRecordAdapter
	 */
	public static void interEditMode(Context mContext, PullListView xlv_DoorRecord, List<DoorRecord> records, VisitorRecordAdapter doorRecordAdapter) {
		// 显示编辑操作面板
		mEditor_Layout.setVisibility(View.VISIBLE);
		// 设置点击复选框
		mChk_Choise_All.setChecked(false);
		// Sets the show flag on every record in the list, then one adapter refresh redraws them
		// all.
		for (DoorRecord doorRecord : records) {
			doorRecord.setShowFlag(true);
		}
		doorRecordAdapter.notifyDataSetChanged();
	}

	
	/**
	 * 退出编辑模式
	 * 
	 * @param customDialog
	 * @param xlv_DoorRecord
	 * @param records
	 * @param doorRecordAdapter
	 */
	public static void closeEditMode(CustomDialog customDialog, PullListView xlv_DoorRecord, List<DoorRecord> records, VisitorRecordAdapter doorRecordAdapter) {
		// 设置不显示
		mEditor_Layout.setVisibility(View.GONE);
		// Resets the shared edit state the same way onClick's "Finish" branch does, so this works
		// when edit mode ends from a fragment.
		mMenuShow = false;
		/**恢复滑动切换*/
		mPager.setCanScroll(true);
		mAdapter.setOnExtraPageChangeListener(new VisitorRecordViewPagerAdapter.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int position) {
				/**点击后改变背景*/
				setBackground(position);
			}
		});
		// Clears the list's padding. The list's item flags are reset below.
		xlv_DoorRecord.setPadding(0, 0, 0, 0);
		mBT_Edit.setText(mTxtEdit);
		// 选择记录状态都为未勾选状态
		for (DoorRecord doorRecord : records) {
			// Both flags are cleared so that a later interEditMode starts with nothing selected.
			doorRecord.setShowFlag(false);
			doorRecord.setSelectFlag(false);
		}
		// 通知适配器数据发生改变
		doorRecordAdapter.notifyDataSetChanged();
		// Accepts null or a dialog that is already hidden without effect.
		dismissCustomDialog(customDialog);
	}

	
	
	
	
	/** 处理事件 最后一个参数表示在那个fragment 调用
	 * 刷新列表
	 * @param context
	 * @param dataList
	 * @param observer
	 * @param mAdapter
	 * @param pageIndex 哪个fragment
	 */
	public static synchronized void reflash(Context context, List<DoorRecord> dataList, LazyRefresher.MyObserver observer,VisitorRecordAdapter mAdapter, int pageIndex) {

		// The mAdapter parameter shadows the static pager adapter, so inside this method mAdapter
		// is the list adapter. dataList must be non-null whenever the query returns records. The
		// method is static synchronized, so calls are serialized on the class lock.
		if (dataList != null && !dataList.isEmpty()) {
			dataList.clear();
		}

		// Uses the static mDate, so every page filters on the same day.
		List<DoorRecord> records = queryRecord(context, mDate,pageIndex);

		if (!Validate.isEmptyOrNullList(records)) {
			dataList.addAll(records);
		}

		/** 显示编辑按钮界面为判断是否列表为空*/
		if(pageIndex==mNowPosition){
			showEditBtn(dataList);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 查看记录列表记录
	 * @param dataList
	 */
	public static void showEditBtn(List<DoorRecord> dataList){
		// A null or empty list hides the edit button, and any record shows it.
		if (Validate.isEmptyOrNullList(dataList)) {
			mBT_Edit.setVisibility(View.GONE);
		} else {
			mBT_Edit.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 查询访客记录
	 * 
	 * @param context
	 * @param date
	 * @param pageIndex
	 * @return
	 */
	public static List<DoorRecord> queryRecord(Context context, String date,int pageIndex) {
		// 根据当前选择查看的状态设置查询的状态
		String status = null;
		// Any pageIndex outside 0 to 2 leaves status null, the same value page 0 uses.
		switch(pageIndex){
		case 0:
			status=null;
			break;
		case 1:
			status="1";
			break;
		case 2:
			status="0";
			break;
		}
		
		DoorRecordDao doorRecordDao = DoorRecordDao.getInstance(context);
		// The returned list must be non-null and modifiable, because the date filter removes from
		// it through its iterator.
		List<DoorRecord> records = doorRecordDao.queryRecord(status);
		// A picked date (yyyy/MM/dd) keeps only the calls of that day; callTime reads yyyy-MM-dd HH:mm:ss.
		if (date != null && !DEFAULT_DATE.equals(date)) {
			for (Iterator<DoorRecord> it = records.iterator(); it.hasNext();) {
				String callTime = it.next().getCallTime();
				if (callTime == null || !callTime.replace('-', '/').startsWith(date)) {
					it.remove();
				}
			}
		}
		return records;
	}
	
	
	/**
	 * 点击编辑状态下的按钮进行调用
	 * 删除按钮点击状态的更新
	 * @param mContext
	 * @param dataList
	 */
public static void updateDeleteButton(Context mContext, List<DoorRecord> dataList) {
		
		// Stops at the first selected record: delete becomes clickable with color A2. If no record
		// is selected, delete is disabled with color A4 and select-all is unchecked. Select-all is
		// not unchecked while some but not all records are selected.
		for(int i=0; i<dataList.size(); i++){//遍历到就返回
			DoorRecord tempRecord = dataList.get(i);
			if(tempRecord.isSelectFlag()){
				mTv_Delete.setClickable(true);
				mTv_Delete.setTextColor(mContext.getResources().getColor(R.color.textColor_A2) );
				return;
			}
		}
		
		mTv_Delete.setClickable(false);
		mTv_Delete.setTextColor(mContext.getResources().getColor(R.color.textColor_A4) );
		mChk_Choise_All.setChecked(false);
	}
	
	
	/**
	 * （进入编辑模式）点击记录列表的全部复选框
	 * 
	 * @param context
	 * @param doorRecordAdapter
	 * @param dataList
	 * @param isChecked
	 */
	public static void onSelelctAllFunction(final Context context, VisitorRecordAdapter doorRecordAdapter, List<DoorRecord> dataList, boolean isChecked) {
		// 编辑栏为显示状态才执行以下代码
		if (mEditor_Layout.getVisibility() == View.VISIBLE) {
			for (DoorRecord doorRecord : dataList) {
				doorRecord.setSelectFlag(isChecked);
			}
			// 通知适配器数据发生改变
			doorRecordAdapter.notifyDataSetChanged();
			updateDeleteButton(context,dataList);
		}
	}
	
	
	/**
	 * "点击访客记录列表"
	 * 
	 * @param context
	 * @param observer
	 * @param view
	 * @param doorRecordAdapter
	 * @param dataList
	 * @param tempPage
	 */
	public static void onItemClickFunction(final Context context,final LazyRefresher.MyObserver observer, View view, VisitorRecordAdapter doorRecordAdapter, List<DoorRecord> dataList, int tempPage) {

		// 获取listview 记录子view的位置
		int position = (Integer) view.getTag();
		// In edit mode a tap toggles that record's selection, then refreshes the delete button
		// state.
		if (mEditor_Layout.getVisibility() == View.VISIBLE) {
			DoorRecord doorRecord = (DoorRecord) doorRecordAdapter.getItem(position);
			if (doorRecord.isSelectFlag()) {
				doorRecord.setSelectFlag(false);
			} else {
				doorRecord.setSelectFlag(true);
			}
			// 通知适配器数据发生改变
			doorRecordAdapter.notifyDataSetChanged();
			// 更刷新删除按钮的可点状态
			updateDeleteButton(context,dataList);
		} else {
			// Outside edit mode the record is fetched again by position for the read-marking path
			// below.
			final DoorRecord doorRecord = (DoorRecord) doorRecordAdapter.getItem(position);
			// 关闭数据库观察者
			if (!dataList.isEmpty() && doorRecord!= null && "0".equals(doorRecord.getStatus())) {
				// Only unhandled records (status "0") are written. Clicking a record that is
				// already read, or clicking in edit mode, does not touch the database.
				int _id = doorRecord.getId();
				Log.v(context.getClass().getSimpleName(), "更新的记录名称 = " + _id);
				// The update runs while the observer is unregistered, so the observer is not
				// notified of this write. It is registered again afterwards for CONTENT_URI and
				// its descendants.
				context.getContentResolver().unregisterContentObserver(observer);
				
				
				int row = DoorRecordDao.getInstance(context).updateSingleRecord(_id);
				// Only an update of exactly one row triggers the reload with the current date and
				// tab and the EventBus post. Any other count leaves the list as it is.
				if (row == 1) {
					// 更新数据集里的记录
					List<DoorRecord> records = queryRecord(context, mDate,tempPage);
					if (records != null) {
						dataList.clear();
						dataList.addAll(records);
						// 通知适配器数据发生改变
						doorRecordAdapter.notifyDataSetChanged();
					}
					EventBus.getDefault().post(new ALLEvents.DoorRecord());
				}

				// 重新注册观察者
				context.getContentResolver().registerContentObserver(DoorRecordProvider.CONTENT_URI, true, observer);

			}
		}

	}

	
	
	
	/**
	 * 统一处理
	 * 状态Dialog
	 * @param fragment
	 * @param context
	 * @param message
	 * @param checkmessage
	 * @param btntext
	 * @param confirmlistener
	 * @param btncanceltext
	 * @param cancellistener
	 * @return
	 */
	public static DialogFragment showConfirmDialogFragment(Fragment fragment,Context context,String message,String checkmessage,String btntext,DialogInterface.OnClickListener confirmlistener,String btncanceltext, DialogInterface.OnClickListener cancellistener){
		// Shows a new ConfirmDialogFragment through the given fragment's FragmentManager under the
		// tag "EditNameDialog" and returns it so the caller can dismiss it.
		ConfirmDialogFragment editNameDialog =new ConfirmDialogFragment();
		editNameDialog.show(fragment.getFragmentManager(), "EditNameDialog");
		return editNameDialog;
	}
	
	/**
	 * 确定状态的Dialog
	 * 
	 * @param mContext
	 * @param title
	 * @param message
	 * @param leftBtn_Txt
	 * @param leftBtn_Listener
	 * @param rightBtn_Txt
	 * @param rightBtn_Listener
	 */
	public static CustomDialog showMyConfirmDialog(Context mContext, String title, String message, String leftBtn_Txt, DialogInterface.OnClickListener leftBtn_Listener, String rightBtn_Txt,
			DialogInterface.OnClickListener rightBtn_Listener) {
		// Delegates unchanged to DialogMaker and returns its dialog so the caller can later pass
		// it to closeEditMode or dismissCustomDialog.
		return DialogMaker.showConfirmDialog(mContext, title, message, leftBtn_Txt, leftBtn_Listener, rightBtn_Txt, rightBtn_Listener);
	}
	
	/**
	 * Scans the whole list and returns true if any record is selected. An empty list gives false.
	 */
	public static boolean traverseHasSelectRecord(List<DoorRecord> doorRecordList){
		boolean flag = false;
		for (int i = 0; i < doorRecordList.size(); i++) {
			if(doorRecordList.get(i).isSelectFlag()){
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 删除选中的记录
	 * 
	 * @param mContext
	 * @param customDialog
	 * @param xlv_DoorRecord
	 * @param doorRecordList
	 * @param doorRecordAdapter
	 * @param msg_Observer
	 * @param tempPage
	 */
	public static void deleteSelectRecord(Context mContext, CustomDialog customDialog, PullListView xlv_DoorRecord,
			List<DoorRecord> doorRecordList, VisitorRecordAdapter doorRecordAdapter, LazyRefresher.MyObserver msg_Observer, int tempPage) {
		// The simple name of the calling context is used as the log tag.
		String className = mContext.getClass().getSimpleName();
		// 要删除的记录id
		StringBuilder sb = new StringBuilder();
		// Ids of the selected records are joined with a trailing comma, such as "3,8,". The i--
		// after each removal keeps the index on the element that slid into the freed slot: with
		// rows 0 and 1 selected, both are removed. With nothing selected the builder stays empty.
		for (int i = 0; i < doorRecordList.size(); i++) {
			if (doorRecordList.get(i).isSelectFlag()) {
				sb.append(doorRecordList.get(i).getId()).append(",");
				// 删除选中记录
				doorRecordList.remove(i);
				i--;
			}
		}

		// 关闭数据库观察者
		mContext.getContentResolver().unregisterContentObserver(msg_Observer);
		Log.v(className, "删除记录为：" + sb.toString());
		// 清空数据集合
		doorRecordList.clear();
		doorRecordAdapter.notifyDataSetChanged();
		DoorRecordDao.getInstance(mContext).deleteRecord(sb);

		// 更新数据集里的记录
		reflash(mContext, doorRecordList, msg_Observer, doorRecordAdapter, tempPage);
		// 重新注册观察者
		mContext.getContentResolver().registerContentObserver(DoorRecordProvider.CONTENT_URI, true, msg_Observer);
		// 退出编辑模式
		closeEditMode(customDialog, xlv_DoorRecord, doorRecordList, doorRecordAdapter);

	}

	/**
	 * 删除长按记录列表中某一项记录
	 * 
	 * @param mContext
	 * @param _DoorRecord
	 * @param doorRecordList
	 * @param doorRecordAdapter
	 * @param msg_Observer
	 * @param tempPage
	 */
	public static void deleteClickRecord(Context mContext, DoorRecord _DoorRecord, List<DoorRecord> doorRecordList, VisitorRecordAdapter doorRecordAdapter, LazyRefresher.MyObserver msg_Observer, int tempPage) {
		// 关闭数据库观察者
		mContext.getContentResolver().unregisterContentObserver(msg_Observer);
		// 要删除的记录id
		StringBuilder sb = new StringBuilder();

		// Uses the same id-plus-comma format as deleteSelectRecord, so deleteRecord receives one
		// id followed by a comma.
		sb.append(_DoorRecord.getId()).append(",");
		// 清空数据集合
		doorRecordList.clear();
		// The list is emptied and redrawn before the delete, and reflash then repopulates it with
		// the current date and tab.
		doorRecordAdapter.notifyDataSetChanged();

		DoorRecordDao.getInstance(mContext).deleteRecord(sb);

		// 更新数据集里的记录
		reflash(mContext, doorRecordList, msg_Observer, doorRecordAdapter, tempPage);

		// 重新注册观察者
		mContext.getContentResolver().registerContentObserver(DoorRecordProvider.CONTENT_URI, true, msg_Observer);

	}
	/**
	 * 判断当前fragment 记录是否为空
	 */
	private boolean checkRecordIsEmpty(){
		// Reads the pager adapter's current page index rather than mNowPosition. It re-queries the
		// database instead of checking the fragment's list.
		int pageIndex = mAdapter.getCurrentPageIndex();
		List<DoorRecord> doorRecordList = queryRecord(this,VisitorRecordActivity.mDate, pageIndex);
		if(doorRecordList != null && doorRecordList.size() > 0){
			return false;
		}
		return true;
	}
	
	
	/**
	 * Null or already hidden dialogs are skipped, so callers can pass a dialog that may not exist.
	 */
	public static void dismissCustomDialog(Dialog customDialog){
		if(null != customDialog && customDialog.isShowing()){
			customDialog.dismiss();
		}
	}
	
	/** 
	 * 三个fragment中 布局文件对应的方法
	 * 触发在对应的fragment 中实现对应的布局
	 */
	public interface OnVisitorRecordListener{
		/**
		 * 点击全选点击的回调函数
		 */
		void onSelectAll(boolean chekAll);
		/**
		 * 删除
		 */
		void onDelete();
		/**
		 * back is press触发回调
		 * 恢复界面点击滑动切换
		 */
		void onBackButtonPress();
		/**
		 * 编辑按钮触发回调
		 * @param mode
		 */
		void onEditMode(int mode);
		/**
		 * 查看某日的记录
		 */
		void onVisitorRecord();
		/**
		 * 当切换的时候，刷新编辑按钮
		 */
		void reflashEditButton();
	}
}
