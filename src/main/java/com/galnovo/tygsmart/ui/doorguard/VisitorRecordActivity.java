/*
 * Shows door-call records on three pager pages (all records, status "1" and status "0") and relays
 * the title-bar edit button, the select-all box, the delete text and the date picker to the page
 * on screen. Each page registers a TabCallback through the set*Callback methods. The dispatch
 * methods forward to the callback for currentTab, except date changes and back-key exits, which go
 * to every registered callback. The views, pager adapter, callbacks, date filter and edit flag are
 * static, so the static helpers the pages call (loadRecords, refreshList, enterEditMode,
 * exitEditMode and the delete helpers) can reach them without an activity reference. The pager and
 * title bar are built in onResume, and only when a user is logged in and a house is bound.
 */
package com.galnovo.tygsmart.ui.doorguard;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.ActivityResultController;
import com.galnovo.tygsmart.controller.SessionManager;
import com.galnovo.tygsmart.db.DoorRecordDao;
import com.galnovo.tygsmart.db.DoorRecordProvider;
import com.galnovo.tygsmart.db.entities.DoorRecord;
import com.galnovo.tygsmart.observer.ContentObserverHelper.ChangeObserver;
import com.galnovo.tygsmart.ui.SlideBaseActivity;
import com.galnovo.tygsmart.ui.adapter.DoorRecordAdapter;
import com.galnovo.tygsmart.ui.registerdoorguard.ScanOwnerResultHaveBindActivity;
import com.galnovo.tygsmart.ui.widget.CanControlScrollViewPager;
import com.galnovo.tygsmart.ui.widget.NotBindHouseView;
import com.galnovo.tygsmart.ui.widget.dialog.ConfirmDialogFragment;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDateDialog;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_visitor_record)
public class VisitorRecordActivity extends SlideBaseActivity implements View.OnClickListener {

	/**
	 * getClass() returns the runtime class, so log lines carry the generated subclass name.
	 */
	private final String tag = getClass().getSimpleName();

	/**
	 * Implemented by each record page so the activity can drive it. The activity keeps one
	 * callback per page in static fields and skips any that are null.
	 */
	protected interface TabCallback {
		/**
		 * @param flag
		 *            0 is enter, 1 is exit
		 */
		void setEditMode(int flag);

		/**
		 * set all checkboxes of this list true or false
		 * 
		 * @param isChecked
		 */
		void setAllChecked(boolean isChecked);

		/**
		 * called after the date filter changed
		 */
		void reloadIfFiltered();

		/**
		 * called when the back key exits edit mode
		 */
		void resetEditMode();

		/**
		 * called when this tab becomes the selected one
		 */
		void selectAll();

		/**
		 * Called through dispatchDelete when the delete text is tapped while this page is current.
		 */
		void deleteSelected();
	}

	/**
	 * True from the edit button's enter branch until a finish tap or exitEditMode. While true, the
	 * date picker is ignored and the back key exits edit mode instead of closing the screen.
	 */
	private static boolean editMode = false;
	private ArrayList<Fragment> fragments;
	/**
	 * Static so that exitEditMode, a static method, can reattach the page listener; a new adapter
	 * is built on every qualifying onResume.
	 */
	private static VisitorRecordViewPagerAdapter pagerAdapter;
	/**
	 * Each callback stays null until its page registers. A later registration replaces an earlier
	 * one, because the fields are shared by every instance.
	 */
	private static TabCallback allTabCallback = null;
	private static TabCallback readedTabCallback = null;
	private static TabCallback unreadTabCallback = null;
	/**
	 * Page indexes follow the insertion order in initFragments; the third page, index 2, has no
	 * constant and appears as a literal.
	 */
	public static final int TAB_ALL = 0;
	public static final int TAB_READED = 1;
	/**
	 * Sentinel filter meaning "no day restriction". loadRecords compares against it, and it is
	 * also the text shown in the date field.
	 */
	public static final String ALL_DATES = "全部时间";
	/**
	 * Taken from the inflated title bar in initTitleBar rather than bound by annotation. onClick
	 * compares its text with editLabel and finishLabel to tell whether edit mode is on.
	 */
	static Button editButton;
	/**
	 * The static view fields are overwritten each time the generated subclass binds a layout, so
	 * the static helpers use the views of the most recently bound instance.
	 */
	@ViewById(R.id.tv_date)
	static TextView dateText;
	@ViewById(R.id.vPager_myapps)
	static CanControlScrollViewPager viewPager;
	@ViewById(R.id.tv_all)
	static TextView allText;
	@ViewById(R.id.tv_readed)
	static TextView readedText;
	@ViewById(R.id.tv_unread)
	static TextView unreadText;
	@ViewById(R.id.iv_all)
	static ImageView allIcon;
	@ViewById(R.id.iv_readed)
	static ImageView readedIcon;
	@ViewById(R.id.iv_unread)
	static ImageView unreadIcon;
	/**
	 * Holds select-all and delete. onRecordClicked and selectAllRecords treat its visibility as
	 * the edit-mode test.
	 */
	@ViewById(R.id.editor_layout)
	static RelativeLayout editorLayout;
	@ViewById(R.id.chk_choise_all)
	static CheckBox selectAllCheckBox;
	@ViewById(R.id.tv_delete)
	static TextView deleteText;
	@ViewById(R.id.ll_date)
	RelativeLayout dateLayout;
	@ViewById(R.id.rl_all)
	RelativeLayout allLayout;
	@ViewById(R.id.rl_readed)
	RelativeLayout readedLayout;
	@ViewById(R.id.rl_unread)
	RelativeLayout unreadLayout;

	@ViewById(R.id.rl_nohouse)
	NotBindHouseView noHouseView;
	/**
	 * Holds either ALL_DATES or a day written as the picker's first value, a slash, the two-digit
	 * month, a slash and the two-digit day. Every loadRecords call from a page reads it.
	 */
	protected static String dateFilter;
	private String finishLabel = null;
	private static String editLabel;
	private CustomDateDialog dateDialog = null;
	private AllRecordFragment_ allFragment = null;
	private MissRecordFragment_ missFragment = null;
	private ReceiveRecordFragment_ receiveFragment = null;
	/**
	 * Index of the selected page, set by switchTab and read by the dispatch methods and
	 * refreshList.
	 */
	private static int currentTab;

	/**
	 * Only wires the tab and date listeners; the title bar and pages wait for onResume.
	 */
	@AfterViews
	public void initViews() {
		setCustomTitle("对讲记录");
		allLayout.setOnClickListener(this);
		readedLayout.setOnClickListener(this);
		unreadLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without a logged-in user and a bound house, the title bar, pages and adapter are not
		// built on this resume.
		if (UserSession.isLoggedIn() && SessionManager.hasBoundHouse()) {

			// 已绑定房屋时才初始化页面
			noHouseView.setVisibility(View.GONE);
			// The filter is reset before the pages are created so they first load with ALL_DATES;
			// switchTab then styles page 0 and marks it current.
			resetDateFilter();
			initTitleBar();
			initFragments();
			switchTab(TAB_ALL);
		}
	}

	/**
	 * Replaces the title's custom area with the inflated button bar and uses its btn_one as the
	 * edit button. It starts in the non-edit state, with select-all cleared and delete not
	 * clickable.
	 */
	private void initTitleBar() {
		editLabel = getResources().getString(R.string.record_edit);
		finishLabel = getResources().getString(R.string.record_finish);
		View titleBtns = View.inflate(VisitorRecordActivity.this, R.layout.title_bar_btns, null);
		// 删除之前设置的默认控件
		titleCustom.removeAllViews();
		titleCustom.addView(titleBtns);
		// Looked up after addView, so that findViewById can reach the inflated bar through the
		// activity's hierarchy.
		editButton = (Button) findViewById(R.id.btn_one);
		// 设置标记与监听
		editButton.setText(editLabel);
		editButton.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		selectAllCheckBox.setOnClickListener(this);
		selectAllCheckBox.setChecked(false);
		deleteText.setClickable(false);
		if (!SessionManager.hasBoundHouse()) {
			editButton.setVisibility(View.GONE);
		}
	}

	private void resetDateFilter() {
		dateFilter = ALL_DATES;
		dateText.setText(ALL_DATES);
	}

	/**
	 * Insertion order fixes the page indexes: the all page at 0, the receive page at 1 and the
	 * miss page at 2. These match the statuses null, "1" and "0" used in loadRecords.
	 */
	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		allFragment = new AllRecordFragment_();
		receiveFragment = new ReceiveRecordFragment_();
		missFragment = new MissRecordFragment_();
		fragments.add(0, allFragment);
		fragments.add(1, receiveFragment);
		fragments.add(2, missFragment);

		pagerAdapter = new VisitorRecordViewPagerAdapter(getFragmentManager(), viewPager, fragments);
		// The adapter reports page selections here, so tab styling follows swipes; entering edit
		// mode detaches this listener.
		pagerAdapter.setListener(new VisitorRecordViewPagerAdapter.PageChangeCallback() {
			@Override
			public void onExtraPageSelected(int position) {
				switchTab(position);
			}
		});
	}

	/**
	 * fragment tab change after view pager selected
	 * 
	 * @param tabId
	 */
	private static void switchTab(int tabId) {
		// Stored before the selectAll callbacks run, so those callbacks and later dispatches see
		// the new tab.
		currentTab = tabId;
		// reset all tab icon and text style
		allIcon.setBackgroundColor(Color.parseColor("#FFFFFF"));
		readedIcon.setBackgroundColor(Color.parseColor("#FFFFFF"));
		unreadIcon.setBackgroundColor(Color.parseColor("#FFFFFF"));
		allText.setTextColor(Color.parseColor("#aaaaaa"));
		readedText.setTextColor(Color.parseColor("#aaaaaa"));
		unreadText.setTextColor(Color.parseColor("#aaaaaa"));
		// change tab icon and text style by selected one
		switch (tabId) {
		case TAB_ALL:
			allIcon.setBackgroundColor(Color.parseColor("#fc9153"));
			allText.setTextColor(Color.parseColor("#333333"));

			if (allTabCallback != null) {
				allTabCallback.selectAll();
			}

			break;
		case TAB_READED:
			readedIcon.setBackgroundColor(Color.parseColor("#fc9153"));
			readedText.setTextColor(Color.parseColor("#333333"));
			if (readedTabCallback != null) {
				readedTabCallback.selectAll();
			}
			break;
		// Index 2 is the third page, which has no named constant.
		case 2:// UNREAD_TAB:
			unreadIcon.setBackgroundColor(Color.parseColor("#fc9153"));
			unreadText.setTextColor(Color.parseColor("#333333"));
			if (unreadTabCallback != null) {
				unreadTabCallback.selectAll();
			}
			break;
		}

		canSlidrfinishActivity(tabId);
	}

	@Override
	public void onClick(View v) {
		// Delete, select-all and the edit button act on the current page only; the tab areas only
		// move the pager.
		switch (v.getId()) {
		case R.id.tv_delete:
			dispatchDelete();
			break;
		case R.id.chk_choise_all:
			dispatchSelectAll(selectAllCheckBox.isChecked());
			break;
		case R.id.btn_one:
			// 若当前未处于编辑状态时候，点击则进入编辑状态
			if (editButton.getText().toString().equals(editLabel)) {
				// Entering edit mode is refused when a database query for the pager's current
				// page, under the active filter, returns no rows.
				if (isListEmpty()) {
					return;
				}
				// The flag and label change first, then the page enters edit mode. Swiping is
				// locked and the page listener dropped so the current page cannot change during
				// editing.
				editMode = true;
				editButton.setText(finishLabel);
				dispatchEditMode(0);
				viewPager.setScrollable(false);
				// disable page change for editor mode
				pagerAdapter.setListener(null);
			} else if (editButton.getText().toString().equals(finishLabel)) {
				// 若当前处于编辑状态时候，点击则退出编辑状态
				editMode = false;
				// The finish branch unlocks swiping and attaches a new page listener, the same
				// steps exitEditMode takes.
				editButton.setText(editLabel);
				dispatchEditMode(1);
				viewPager.setScrollable(true);
				// re-enable page change after editor mode
				pagerAdapter.setListener(new VisitorRecordViewPagerAdapter.PageChangeCallback() {
					@Override
					public void onExtraPageSelected(int position) {
						switchTab(position);
					}
				});
			}
			break;
		case R.id.ll_date:
			// The date picker is ignored while editing.
			if (editMode) {
				return;
			}
			// The initial values 0, 0, 0 are passed to the picker, and the dialog is kept so
			// onDestroy can dismiss it.
			dateDialog = this.showDateDialogWithHeadButton("请选择查询日期：",
					getResources().getString(R.string.record_date_default),
					new CustomDateDialog.DateSetListener() {

						@Override
						public void onDateSet(int persent, int month, int day) {
							// A sum of zero means no date was chosen, for example (0, 0, 0), and
							// it maps to ALL_DATES. Otherwise month and day below 10 get a leading
							// zero, so month 3 and day 15 become "03" and "15" after persent and a
							// slash.
							if (persent + month + day > 0) {
								dateFilter = persent + "/" + (month > 9 ? String.valueOf(month) : ("0" + month)) + "/"
										+ ((day > 9 ? String.valueOf(day) : ("0" + day)));
							} else {
								dateFilter = ALL_DATES;
							}

							dateText.setText(dateFilter);
							// Every page reloads, not just the visible one, because they all read
							// the shared dateFilter.
							dispatchDateChanged();
						}
					}, 0, 0, 0);
			break;
		case R.id.rl_all:
		case R.id.tv_all:
			// Tab taps move the pager only when it is scrollable, which is never the case in edit
			// mode; the page listener then calls switchTab.
			if (viewPager.isScrollable()) {
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.rl_readed:
		case R.id.tv_readed:
			if (viewPager.isScrollable()) {
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.rl_unread:
		case R.id.tv_unread:
			if (viewPager.isScrollable()) {
				viewPager.setCurrentItem(2);
			}
			break;
		}
	}

	/**
	 * Only the current page receives the checkbox state.
	 */
	private void dispatchSelectAll(boolean allChecked) {
		switch (currentTab) {
		case TAB_ALL:
			if (allTabCallback != null) {
				allTabCallback.setAllChecked(allChecked);
			}
			break;
		case TAB_READED:
			if (readedTabCallback != null) {
				readedTabCallback.setAllChecked(allChecked);
			}
			break;
		case 2:
			if (unreadTabCallback != null) {
				unreadTabCallback.setAllChecked(allChecked);
			}
			break;
		}
	}

	private void dispatchDelete() {
		switch (currentTab) {
		case TAB_ALL:
			if (allTabCallback != null) {
				allTabCallback.deleteSelected();
			}
			break;
		case TAB_READED:
			if (readedTabCallback != null) {
				readedTabCallback.deleteSelected();
			}
			break;
		case 2:
			if (unreadTabCallback != null) {
				unreadTabCallback.deleteSelected();
			}
			break;
		}
	}

	/**
	 * Sent by the back key during edit, to every registered page rather than only the current one.
	 */
	private void dispatchExitEdit() {
		if (allTabCallback != null) {
			allTabCallback.resetEditMode();
		}
		if (readedTabCallback != null) {
			readedTabCallback.resetEditMode();
		}
		if (unreadTabCallback != null) {
			unreadTabCallback.resetEditMode();
		}
	}

	/**
	 * 
	 * @param editMode
	 *            0 is enter, 1 is exit
	 */
	private void dispatchEditMode(int editMode) {
		// The parameter shadows the static editMode flag; inside this method it is the 0/1 code
		// described above.
		switch (currentTab) {
		case TAB_ALL:
			if (allTabCallback != null) {
				allTabCallback.setEditMode(editMode);
			}
			break;
		case TAB_READED:
			if (readedTabCallback != null) {
				readedTabCallback.setEditMode(editMode);
			}
			break;
		case 2:
			if (unreadTabCallback != null) {
				unreadTabCallback.setEditMode(editMode);
			}
			break;
		}
	}

	/**
	 * Each registered page decides for itself whether to reload under the new filter.
	 */
	private void dispatchDateChanged() {
		if (allTabCallback != null) {
			allTabCallback.reloadIfFiltered();
		}
		if (readedTabCallback != null) {
			readedTabCallback.reloadIfFiltered();
		}
		if (unreadTabCallback != null) {
			unreadTabCallback.reloadIfFiltered();
		}
	}

	/**
	 * Pages register here. Because the fields are static, the newest registration for a slot
	 * replaces the previous one.
	 */
	protected void setAllCallback(TabCallback callback) {
		allTabCallback = callback;
	}

	protected void setReadedCallback(TabCallback callback) {
		readedTabCallback = callback;
	}

	protected void setUnreadCallback(TabCallback callback) {
		unreadTabCallback = callback;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d(tag, "onDestroy()");
		// Leaving the screen marks every record read; a positive count from markAllRead means at
		// least one row changed.
		if (DoorRecordDao.getInstance(this).markAllRead() > 0) {
			LogUtil.d(tag, "已经全部未读记录置为已读");
		} else {
			LogUtil.d(tag, "未读记录置位失败！");
		}
		// The date dialog may be null if the picker was never opened.
		dismissCustomDialog(dateDialog);
		DoorRecordDao.getInstance(this).markAllRead();
		// Tells EventBus subscribers that the read state of the records has changed.
		EventBus.getDefault().post(new AppEvents.CallRecordEvent());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 编辑状态下按返回键先退出编辑状态
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			LogUtil.d(tag, "返回键按下");
			// Only the first press of a back key is consumed during edit, so the screen stays
			// open; repeated presses and presses outside edit mode reach the base class.
			if (editMode) {
				dispatchExitEdit();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows the editor bar with select-all unticked and sets the show flag on every record.
	 * records must be the list behind adapter, so that the notify call redraws the rows with
	 * checkboxes.
	 */
	protected static void enterEditMode(Context context, final PullListView listView, final List<DoorRecord> records,
			final DoorRecordAdapter adapter) {
		// 弹出界面显示删除按钮
		editorLayout.setVisibility(View.VISIBLE);
		// 删除按钮状态初始化
		selectAllCheckBox.setChecked(false);// 重置去勾选
		// 展开listview内所有的checkbox
		for (DoorRecord visitorRecord : records) {
			visitorRecord.setShowFlag(true);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Hides the editor bar, clears the edit flag, unlocks swiping, reattaches the page listener
	 * and restores the edit label. It then clears the show and select flags on every record before
	 * dismissing confirmDialog.
	 */
	protected static void exitEditMode(final CustomDialog confirmDialog, final PullListView listView,
			final List<DoorRecord> records, final DoorRecordAdapter adapter) {
		// 弹出界面隐藏删除按钮
		editorLayout.setVisibility(View.GONE);
		editMode = false;
		viewPager.setScrollable(true);
		// re-enable page change after editor mode
		pagerAdapter.setListener(new VisitorRecordViewPagerAdapter.PageChangeCallback() {
			@Override
			public void onExtraPageSelected(int position) {
				switchTab(position);
			}
		});

		// Removes any padding set on the list during editing.
		listView.setPadding(0, 0, 0, 0);
		editButton.setText(editLabel);

		// 隐藏listview内所有的checkbox
		for (DoorRecord visitorRecord : records) {
			visitorRecord.setShowFlag(false);
			visitorRecord.setSelectFlag(false);
		}
		adapter.notifyDataSetChanged();
		dismissCustomDialog(confirmDialog);
	}

	/**
	 * refresh list after delete or date filter changed.
	 * 
	 * @param list
	 * @param mAdapter
	 */
	protected synchronized static void refreshList(Context context, List<DoorRecord> list, ChangeObserver observer,
			DoorRecordAdapter mAdapter, int currentTab) {
		// The caller's list is cleared and refilled in place, so the adapter keeps the same
		// backing list. It is refilled from loadRecords with the shared dateFilter.
		if (list != null && !list.isEmpty()) {
			list.clear();
		}
		// 查询数据库
		List<DoorRecord> result = loadRecords(context, dateFilter, currentTab);
		if (!InputValidator.isEmpty(result)) {
			list.addAll(result);
		}
		// The tab argument shadows the static field. The edit button follows the list of the page
		// on screen only, so a page reloading off screen leaves the button alone.
		if (currentTab == VisitorRecordActivity.currentTab) {
			updateDeleteVisibility(list);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * show or hide the edit button depending on whether the list is empty.
	 * 
	 * @param list
	 */
	protected static void updateDeleteVisibility(List<DoorRecord> list) {
		// 按钮可消失及显示
		if (InputValidator.isEmpty(list)) {
			editButton.setVisibility(View.GONE);
		} else {
			editButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * search db for records of the given tab.
	 * 
	 * @param currentDate
	 * @param tab
	 * @return
	 */
	protected static List<DoorRecord> loadRecords(Context context, String currentDate, int tab) {
		// A null status selects every record; "1" and "0" select the rows for pages 1 and 2.
		String status = null;
		switch (tab) {
		case TAB_ALL:
			status = null;
			break;
		case TAB_READED:
			status = "1";
			break;
		case 2:
			status = "0";
			break;
		}
		List<DoorRecord> records = DoorRecordDao.getInstance(context).queryByStatus(status);
		// A picked date (yyyy/MM/dd) keeps only the calls of that day; callTime reads yyyy-MM-dd HH:mm:ss.
		if (currentDate != null && !ALL_DATES.equals(currentDate)) {
			// Removal goes through the iterator, which avoids the ConcurrentModificationException
			// that list.remove would cause during a for-each loop.
			for (Iterator<DoorRecord> it = records.iterator(); it.hasNext();) {
				String callTime = it.next().getCallTime();
				// Dashes become slashes, so a yyyy-MM-dd HH:mm:ss call time becomes yyyy/MM/dd
				// HH:mm:ss and matches on a prefix. Records with no call time are dropped whenever
				// a day is chosen.
				if (callTime == null || !callTime.replace('-', '/').startsWith(currentDate)) {
					it.remove();
				}
			}
		}
		return records;
	}

	/**
	 * Delete is clickable and takes the active colour only while at least one row is selected.
	 * With none selected, including an empty list, select-all is also unticked so it agrees with
	 * the rows.
	 */
	protected static void updateDeleteButton(Context context, List<DoorRecord> list) {
		boolean hasSelected = false;
		for (DoorRecord record : list) {
			if (record.isSelectFlag()) {
				hasSelected = true;
				break;
			}
		}
		if (hasSelected) {
			deleteText.setClickable(true);
			deleteText.setTextColor(context.getResources().getColor(R.color.textColor_A2));
		} else {
			deleteText.setClickable(false);
			deleteText.setTextColor(context.getResources().getColor(R.color.textColor_A4));
			selectAllCheckBox.setChecked(false);
		}
	}

	/**
	 * Does nothing unless the editor bar is visible, so select-all has no effect outside edit
	 * mode.
	 */
	protected static void selectAllRecords(Context context, DoorRecordAdapter mAdapter, List<DoorRecord> list,
			boolean checked) {
		if (editorLayout.getVisibility() == View.VISIBLE) {
			// 全选或全不选
			for (DoorRecord record : list) {
				record.setSelectFlag(checked);
			}
			mAdapter.notifyDataSetChanged();
			updateDeleteButton(context, list);
		}
	}

	protected static void onRecordClicked(Context context, ChangeObserver observer, View rowView,
			DoorRecordAdapter mAdapter, List<DoorRecord> list, int tab) {
		// Each row view's tag must be its adapter position as an Integer.
		int position = (Integer) rowView.getTag();
		// In edit mode a tap toggles selection. Otherwise a tap marks an unread
		// record read.
		if (editorLayout.getVisibility() == View.VISIBLE) {
			// 编辑状态，切换checkbox状态
			DoorRecord visitorRecord = (DoorRecord) mAdapter.getItem(position);
			if (visitorRecord.isSelectFlag()) {
				visitorRecord.setSelectFlag(false);
			} else {
				visitorRecord.setSelectFlag(true);
			}
			mAdapter.notifyDataSetChanged();
			updateDeleteButton(context, list);
		} else {
			DoorRecord visitorRecord = (DoorRecord) mAdapter.getItem(position);
			if (!list.isEmpty() && visitorRecord != null) {
				// Only status "0" rows are written; taps on other rows change nothing.
				if ("0".equals(visitorRecord.getStatus())) {
					int id = visitorRecord.getId();
					LogUtil.d(context.getClass().getSimpleName(), "更新的记录名称 = " + id);
					// The page's observer is detached during the write and reload, so it does not
					// also react to this change, and is then re-registered on the provider URI.
					context.getContentResolver().unregisterContentObserver(observer);
					// The list is reloaded and the event posted only when markRead reports exactly
					// one updated row.
					if (DoorRecordDao.getInstance(context).markRead(id) == 1) {
						// 查询数据库
						List<DoorRecord> result = loadRecords(context, dateFilter, tab);
						if (result != null) {
							list.clear();
							list.addAll(result);
							mAdapter.notifyDataSetChanged();
						}
						EventBus.getDefault().post(new AppEvents.CallRecordEvent());
					}
					context.getContentResolver().registerContentObserver(DoorRecordProvider.CONTENT_URI, true, observer);
				}
			}
		}
	}

	/**
	 * Shows a ConfirmDialogFragment on the fragment's manager under the tag "EditNameDialog" and
	 * returns it so the caller can dismiss it.
	 */
	protected static DialogFragment showConfirmDialog(Fragment fragment, Context context, String title,
			String confirmMessage, String postiveString, DialogInterface.OnClickListener postiveListener,
			String negativeString, DialogInterface.OnClickListener negativeListener) {
		FragmentManager fm = fragment.getFragmentManager();
		DialogFragment editNameDialog = new ConfirmDialogFragment();
		editNameDialog.show(fm, "EditNameDialog");
		return editNameDialog;
	}

	/**
	 * Create a dialog with a title,confirm message, and 2 buttons for positive/negative action
	 * 
	 * @param context
	 * @param title
	 * @param confirmMessage
	 * @param postiveString
	 * @param postiveListener
	 * @param negativeString
	 * @param negativeListener
	 * @return
	 */
	protected static CustomDialog createDialog(Context context, String title, String confirmMessage,
			String postiveString, DialogInterface.OnClickListener postiveListener, String negativeString,
			DialogInterface.OnClickListener negativeListener) {
		return DialogHelper.createConfirmDialog(context, title, (CharSequence) confirmMessage, postiveString,
				postiveListener, negativeString, negativeListener);
	}

	/**
	 * Stops at the first selected record; an empty list returns false.
	 */
	protected static boolean hasSelectedRecords(List<DoorRecord> list) {
		boolean hasSelected = false;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isSelectFlag()) {
				hasSelected = true;
				break;
			}
		}
		return hasSelected;
	}

	protected static void deleteSelectedRecords(Context context, CustomDialog confirmDialog, PullListView listView,
			List<DoorRecord> list, DoorRecordAdapter mAdapter, ChangeObserver observer, int tab) {

		// Selected ids are joined with a trailing comma each, so ids 4 and 9 give "4,9,", the form
		// deleteByIds receives.
		String tag = context.getClass().getSimpleName();
		StringBuilder deleteIds = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {// 收集选中记录的id
			if (list.get(i).isSelectFlag()) {
				deleteIds.append(list.get(i).getId()).append(",");
				// After a removal, i is decremented so the element that shifted into index i is
				// checked next.
				list.remove(i);
				i--;
			}
		}
		// The observer is detached during the delete and reload and re-registered afterwards, as
		// in onRecordClicked.
		context.getContentResolver().unregisterContentObserver(observer);
		LogUtil.d(tag, "删除记录为：" + deleteIds.toString());
		list.clear();
		mAdapter.notifyDataSetChanged();
		DoorRecordDao.getInstance(context).deleteByIds(deleteIds);
		// Reloads from the database, so the list holds whatever deleteByIds left.
		refreshList(context, list, observer, mAdapter, tab);
		context.getContentResolver().registerContentObserver(DoorRecordProvider.CONTENT_URI, true, observer);

		// Editing ends only after the reload, with flags cleared on the refreshed list.
		exitEditMode(confirmDialog, listView, list, mAdapter);
	}

	protected static void deleteSingleRecord(Context context, DoorRecord record, List<DoorRecord> list,
			DoorRecordAdapter mAdapter, ChangeObserver observer, int tab) {
		// Follows the same steps as deleteSelectedRecords for a single id, but does not leave edit
		// mode.
		context.getContentResolver().unregisterContentObserver(observer);
		// 删除数据库以及数据内容
		StringBuilder builder = new StringBuilder();
		builder.append(record.getId()).append(",");
		list.clear();
		mAdapter.notifyDataSetChanged();
		DoorRecordDao.getInstance(context).deleteByIds(builder);
		refreshList(context, list, observer, mAdapter, tab);
		context.getContentResolver().registerContentObserver(DoorRecordProvider.CONTENT_URI, true, observer);
	}

	private boolean isListEmpty() {
		// Checks the database for the pager's current position under the active filter, not the
		// page's in-memory list.
		List<DoorRecord> result = loadRecords(this, dateFilter, pagerAdapter.getCurrentPosition());
		if (result == null || result.size() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d(tag, "返回结果 requestCode:" + requestCode + " resultCode" + resultCode);
		// Only the bind, phone and scan request codes are passed to ActivityResultController;
		// other codes get only the base handling.
		if (requestCode == ScanOwnerResultHaveBindActivity.REQUEST_CODE_BIND || requestCode == ActivityResultController.REQUEST_PHONE || requestCode == ActivityResultController.REQUEST_SCAN) {
			ActivityResultController.handleResult(this, requestCode, resultCode, data, false);
		}
	}

}
