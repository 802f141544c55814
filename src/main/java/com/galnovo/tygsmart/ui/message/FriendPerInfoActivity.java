/*
 * Shows another user's profile as one list whose rows are a profile header, a tab bar, and then
 * either a single photo-grid row or one row per post. initViews resolves the target jid and
 * relation type first, then loads the profile and the first page of posts, and each result calls
 * refreshList. refreshList rebuilds every adapter row from the shared userHeader, tabState,
 * photoList and blogList. Paging uses pageIndex and loadState to drive the list footer, likes are
 * throttled through handler messages, and deleting a post goes through two dialogs. The screen
 * also listens on EventBus for account and login changes between onCreate and onDestroy.
 */
package com.galnovo.tygsmart.ui.message;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.controller.StatisticsController;
import com.galnovo.tygsmart.db.MessageDao;
import com.galnovo.tygsmart.model.bean.FriendHeanderBean;
import com.galnovo.tygsmart.model.bean.FriendPhotoBean;
import com.galnovo.tygsmart.model.bean.MBlog;
import com.galnovo.tygsmart.model.bean.MFriendTab;
import com.galnovo.tygsmart.model.bean.UserPhotoModel;
import com.galnovo.tygsmart.ui.XmppBaseActivity;
import com.galnovo.tygsmart.ui.adapter.PhotoAdapter;
import com.galnovo.tygsmart.ui.adapter.special.BlogActionDelegate;
import com.galnovo.tygsmart.ui.adapter.special.BlogItemDelegate;
import com.galnovo.tygsmart.ui.adapter.special.PhotoGridDelegate;
import com.galnovo.tygsmart.ui.adapter.special.PlaceholderDelegate;
import com.galnovo.tygsmart.ui.adapter.special.ProfileHeaderDelegate;
import com.galnovo.tygsmart.ui.adapter.special.SuperCoreAdapter;
import com.galnovo.tygsmart.ui.adapter.special.TabDelegate;
import com.galnovo.tygsmart.ui.login.LoginActivity_;
import com.galnovo.tygsmart.ui.widget.dialog.DialogHelper;
import com.galnovo.tygsmart.ui.widget.listView.PullListView;
import com.galnovo.tygsmart.ui.widget.listView.XListView;
import com.galnovo.tygsmart.util.AvatarCache;
import com.galnovo.tygsmart.util.ErrorContinuation;
import com.galnovo.tygsmart.util.FriendRequestHelper;
import com.galnovo.tygsmart.util.RequestFailedException;
import com.galnovo.tygsmart.util.TestDataFactory;
import com.galnovo.tygsmart.util.AppEvents.AccountEvent;
import com.galnovo.tygsmart.util.AppEvents.BlogUpdateEvent;
import com.galnovo.tygsmart.util.AppEvents.LoginStateChangedEvent;
import com.galnovo.tygsmart.util.AppEvents.MessageRefreshEvent;
import com.galnovo.tygsmart.util.photo.DisplayPhotosActivity;
import com.galnovo.tygsmart.uums.response.MBlogListResp;
import com.galnovo.tygsmart.uums.response.ResponseJson;
import com.galnovo.tygsmart.uums.response.ViewUserInfoResponseJson;
import com.galnovo.tygsmart.ui.widget.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

// 1．获取联系人信息
// 2．获取联系人相册
// 3．获取联系人动态列表
// 4．点赞
// 5．加好友
// 6．发消息
@EActivity(R.layout.activity_other_friend_info)
public class FriendPerInfoActivity extends XmppBaseActivity implements
		PhotoAdapter.PhotoListener, ProfileHeaderDelegate.ProfileListener, XListView.LoadMoreListener {
	/**
	 * Sent 1.5 s after a like request ends, with arg1 set to MSG_ZAN_LOCK, so the handler removes
	 * the pending lock message and another like can be sent.
	 */
	private static final int MSG_ZAN_UNLOCK = 1001;
	public static final String TAG4 = "FriendPerInfoActivity";
	/**
	 * refreshPosts maps these footer states to stopRefresh, startSilentRefresh and startRefresh,
	 * and applyBlogList sets them.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_HAS_MORE = 1;
	public static final int STATE_NO_MORE = 2;

	/**
	 * Per instance, so each launch of this screen keeps its own paging state.
	 */
	private int loadState = STATE_IDLE;
	/**
	 * The lock message waits this long in the queue, so if a like never completes, the lock still
	 * lapses after 30 000 ms once that message is delivered.
	 */
	private static final long REQUEST_TIMEOUT_MS = 30000;
	private static final int MSG_ZAN_LOCK = 1;
	/**
	 * The delay applies on both success and failure, because the unlock message is sent from
	 * continueWith.
	 */
	private static final long ZAN_RETRY_DELAY_MS = 1500;

	@ViewById(R.id.list_other_friend)
	PullListView listView;
	/**
	 * This is the floating copy of the tab bar: child 1 is the posts tab and child 2 is the photos
	 * tab.
	 */
	@ViewById(R.id.tab_other_friend)
	RelativeLayout tabLayout;
	private PlaceholderDelegate.PlaceholderItem placeholderItem = new PlaceholderDelegate.PlaceholderItem();

	/**
	 * Rows are never edited in place; refreshList replaces the whole list through setItems.
	 */
	private SuperCoreAdapter adapter;
	/**
	 * selectTab 0 means posts and 1 means photos; the same instance is the second row, so the
	 * in-list tab bar and the floating bar read one state.
	 */
	private MFriendTab tabState = new MFriendTab();
	/**
	 * The same instance is always the first row, so applyUserInfo fills it in place.
	 */
	private FriendHeanderBean userHeader = new FriendHeanderBean();
	/**
	 * The list is handed by reference into FriendPhotoBean, so clearing it also empties the grid
	 * on the next rebuild.
	 */
	private List<UserPhotoModel> photoList = new ArrayList<UserPhotoModel>();
	/**
	 * Pages accumulate here; index i sits at adapter row i + 2, after the header and the tab bar.
	 */
	private List<MBlog> blogList = new ArrayList<MBlog>();
	private Map<String, Integer> idIndexMap = new HashMap<String, Integer>();

	/**
	 * This always holds the full jid with "@"; userAccount holds the account part used for post
	 * requests.
	 */
	private String jid;
	private String userAccount;
	private String nickName;
	private int relationType;// 区分是否是好友  0，自己 1，好友所 2，非好友
	private String areaName;
	/**
	 * The action callback sets this before a like or a delete; deleteBlog and indexOfSelectedBlog
	 * read it later.
	 */
	private String selectedTopicId;

	/**
	 * Page numbers start at 1: reloadPosts resets to 1, and onLoadMore increments before each
	 * request.
	 */
	private int pageIndex = 1;
	private final int defaultTab = 1;

	/**
	 * A null or empty jid starts nothing; otherwise the value travels as the "jid" extra that
	 * resolveTargetJid reads.
	 */
	public static void launch(Context mContext, String jid) {
		if (TextUtils.isEmpty(jid)) {
			return;
		}
		Intent intent = new Intent(mContext, FriendPerInfoActivity_.class);
		intent.putExtra("jid", jid);
		mContext.startActivity(intent);
	}

	/**
	 * The argument is a JSON object string; for {"userAccount":"abc"} it launches with "abc",
	 * which resolveTargetJid later turns into a jid. A parse error or a missing key is printed and
	 * nothing launches.
	 */
	public static void launchFromJson(Context mContext, String userAccount) {
		try {
			String jid = new JSONObject(userAccount).getString("userAccount");
			launch(mContext, jid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is matched by the unregister in onDestroy, so the onEventMainThread
		// handlers only fire while this screen exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@SuppressWarnings("unchecked")
	@AfterViews
	public void initViews() {
		setCustomTitle("TA的主页");
		// This must run before loadUserInfo and reloadPosts, because both read jid or userAccount.
		resolveTargetJid();

		listView.setPullRefreshEnable(false);
		listView.setLoadMoreListener(this);

		adapter = new SuperCoreAdapter(mContext);
		adapter.getBinders()
				.register(new BlogActionDelegate(new BlogActionDelegate.ActionListener() {

					@Override
					public void doActionSelf(int what, int position, String id,
							BlogItemDelegate.ItemActionListener itemActionListener) {
						selectedTopicId = id;
						if (what == 2) {
							// For example, a tap on adapter row 5 likes blogList index 3.
							onZanClicked(position - 2);// 减去前面的pagetab及listview的头部
						} else if (what == 1) {
							showDeleteDialog();
						}
					}
				})).register(new PhotoGridDelegate(this))
				.register(new ProfileHeaderDelegate(this))
				.register(new TabDelegate(new TabDelegate.TabChangeListener() {

					@Override
					public void onTabSelected(int tabIndex) {
						// Unlike the floating bar's listener, picking the already selected tab
						// here still records a click and refreshes.
						listView.stopRefresh();
						tabState.selectTab = tabIndex;
						if (tabState.selectTab == 0) {
							StatisticsController.getInstance().recordClick("2.0-click82",
									"【他人个人主页】帖子tab按钮点击次数");
							refreshPosts();
						} else if (tabState.selectTab == 1) {
							StatisticsController.getInstance().recordClick("2.0-click83",
									"【他人个人主页】相册tab按钮点击次数");
							refreshList();
						}

						// This keeps the floating bar's selection in step with the in-list tab
						// bar.
						tabLayout.getChildAt(1).setSelected(
								tabState.selectTab == 0);
						tabLayout.getChildAt(2).setSelected(
								tabState.selectTab == 1);
					}
				})).register(new PlaceholderDelegate());

		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Rows 0 and 1 are the header and the in-list tabs; once both have scrolled away
				// the floating bar appears, and otherwise it hides so only one bar is shown.
				if (firstVisibleItem > 1) {
					if (tabLayout.getVisibility() == View.GONE) {
						tabLayout.setVisibility(View.VISIBLE);
					}
				} else {
					tabLayout.setVisibility(View.GONE);
				}

			}
		});

		tabLayout.getChildAt(1).setSelected(tabState.selectTab == 0);
		tabLayout.getChildAt(2).setSelected(tabState.selectTab == 1);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listView.stopRefresh();
				// Tapping the tab that is already selected returns early, so nothing is redrawn
				// and no click is recorded.
				if (tabLayout.getChildAt(1).getId() == v.getId()) {
					if (tabState.selectTab == 0) {
						return;
					}

					tabState.selectTab = 0;
					StatisticsController.getInstance().recordClick("2.0-click82",
							"【他人个人主页】帖子tab按钮点击次数");
					refreshPosts();
				} else if (tabLayout.getChildAt(2).getId() == v.getId()) {
					if (tabState.selectTab == 1) {
						return;
					}

					tabState.selectTab = 1;
					StatisticsController.getInstance().recordClick("2.0-click83",
							"【他人个人主页】相册tab按钮点击次数");
					refreshList();
				}
				tabLayout.getChildAt(1).setSelected(tabState.selectTab == 0);
				tabLayout.getChildAt(2).setSelected(tabState.selectTab == 1);
			}
		};

		tabLayout.getChildAt(1).setOnClickListener(listener);
		tabLayout.getChildAt(2).setOnClickListener(listener);

		// The two requests run in parallel; each calls refreshList on its own, so the order in
		// which they finish does not matter.
		loadUserInfo();
		reloadPosts();
	}

	/**
	 * The Intent is read only while jid is unset, so later calls only re-evaluate relationType.
	 */
	private void resolveTargetJid() {
		if (jid == null || TextUtils.isEmpty(jid)) {
			jid = getIntent().getStringExtra("jid");
			// A bare account becomes the jid through toJid; a full jid gives a lowercased account,
			// so "Bob@host" yields "bob".
			if (!jid.contains("@")) {
				userAccount = jid;
				jid = FriendRequestHelper.toJid(userAccount);
			} else {
				userAccount = jid.split("@")[0].toLowerCase();
			}
		}

		// relationType is 0 for the logged-in user (the title also changes), 1 when MessageDao
		// lists the jid as a friend, and 2 otherwise.
		if (jid != null && jid.equals(UserSession.currentJid())) {
			relationType = 0;
			setCustomTitle("个人主页");
		} else if (jid != null
				&& MessageDao.getInstance(MerchantApp.getInstance()).isFriend(
						this.jid)) {
			relationType = 1;
		} else {
			relationType = 2;
		}
	}

	@SuppressWarnings("unchecked")
	private void refreshPosts() {
		switch (loadState) {
		case STATE_IDLE:
			listView.stopRefresh();
			break;
		case STATE_HAS_MORE:
			listView.startSilentRefresh();
			break;
		case STATE_NO_MORE:
			listView.startRefresh();
		}

		refreshList();
	}

	@SuppressWarnings("unchecked")
	private void applyBlogList(List<MBlog> result) {
		// 两种情况 , 是否刷新，是否有更多
		if (result != null) {
			if (pageIndex == 1 && result.size() == 0) {
				// 清除列表， 资料， 截面不会刷新
				loadState = STATE_IDLE;
				listView.stopRefresh();
				blogList.clear();
			} else if (pageIndex > 1) {
				// 0 不用不管
				// 10 不用不管
				// 别的一定没有了
				if (result.size() > 0) {
					if (result.size() < 10) {
						listView.startRefresh();
						loadState = STATE_NO_MORE;
					} else {
						listView.startSilentRefresh();
						loadState = STATE_HAS_MORE;
					}

					blogList.addAll(result);
				} else {
					listView.startRefresh();
					loadState = STATE_NO_MORE;
				}
			} else {
				// 第一页是10 条是，那一定有下一页，不是0，也不是全部，说明没有了
				blogList.clear();
				if (result.size() < 10) {
					if (result.size() > 5) {
						listView.startRefresh();
						loadState = STATE_NO_MORE;
					} else {
						listView.stopRefresh();
						loadState = STATE_IDLE;
					}
				} else {
					listView.startSilentRefresh();
					loadState = STATE_HAS_MORE;
				}
				blogList.addAll(result);
			}
		} else {
			// A null result leaves blogList and the rows as they were, because the method returns
			// before refreshList.
			loadState = STATE_IDLE;
			listView.stopRefresh();
			return;
		}

		refreshList();
	}

	/**
	 * The header object is already in the adapter list, so refreshList only needs to redraw. The
	 * cached nickName is used later for friend requests and chat.
	 */
	private void applyUserInfo(ViewUserInfoResponseJson userInfoBean) {
		userHeader.areaName = userInfoBean.getAreaName();
		userHeader.birthday = userInfoBean.getBirthday();
		userHeader.communityFollowerCount = userInfoBean
				.getCommunityFollowerCount();
		userHeader.email = userInfoBean.getEmail();
		userHeader.imagePath = userInfoBean.getImagePath();
		userHeader.mobile = userInfoBean.getMobile();
		userHeader.isFriends = userInfoBean.getIsFriends();
		userHeader.nickName = userInfoBean.getNickName();
		userHeader.signture = userInfoBean.getSignture();
		userHeader.userAccount = userInfoBean.getUserAccount();
		userHeader.friendsCount = userInfoBean.getFriendsCount();
		userHeader.sex = userInfoBean.getSex();
		nickName = userInfoBean.getNickName();
		areaName = userInfoBean.getAreaName();
		// The account is overwritten with the server's lowercased value, and later post requests
		// use it.
		userAccount = userInfoBean.getUserAccount().toLowerCase();
		refreshList();
	}

	@SuppressWarnings("unchecked")
	private void refreshList() {
		List<Object> list = new ArrayList<Object>();
		list.add(userHeader);
		list.add(tabState);

		if (tabState.selectTab == 1) {// 相片
			if (photoList != null && photoList.size() > 0) {
				FriendPhotoBean photoBean = new FriendPhotoBean();
				photoBean.type = relationType;
				photoBean.list = photoList;
				list.add(photoBean);
			} else {
				list.add(new PlaceholderDelegate.PlaceholderItem(-1, "暂未发布照片"));
			}
		} else if (tabState.selectTab == 0) {// 帖子
			if (blogList != null && blogList.size() > 0) {
				list.addAll(blogList);
			} else {
				// 零帖
				list.add(new PlaceholderDelegate.PlaceholderItem(-1, "暂未发布帖子"));
			}
		}

		adapter.setItems(list);
	}

	private void loadUserInfo() {
		String itemId = jid;
		// Only the part before "@" is sent, so "bob@host" requests "bob".
		if (itemId.contains("@")) {
			itemId = jid.split("@")[0];
		}

		MerchantApp
				.getInstance()
				.getApi()
				.viewUserInfoNew(itemId, "")
				.onSuccess(new Continuation<ViewUserInfoResponseJson, Object>() {

					@Override
					public Object then(Task<ViewUserInfoResponseJson> task)
							throws Exception {
						ViewUserInfoResponseJson bean = task.getResult();
						if (bean != null) {
							// Photos are cleared on every successful response, even when it
							// carries no photo list.
							photoList.clear();
							if (bean.getUserPhotoList() != null) {
								// The nickname and avatar caches are updated only when the
								// response has a photo list. The nickname update runs before the
								// ||, so both updates always happen, and an AccountEvent is posted
								// if either reported a change.
								boolean refresh = MessageDao
										.getInstance(MerchantApp.getInstance())
										.updateNickName(FriendRequestHelper.toJid(bean.getUserAccount().toLowerCase()),
												bean.getNickName());
								if (AvatarCache
										.updateAvatar(FriendRequestHelper.toJid(bean.getUserAccount().toLowerCase()),
												bean.getImagePath(),
												true)
										|| refresh) {
									EventBus.getDefault().post(
											new AccountEvent());
								}

								photoList.addAll(bean.getUserPhotoList());
							}

							applyUserInfo(bean);
						}
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR)
				.continueWith(new ErrorContinuation() {

					@Override
					protected void onComplete(Task<Object> task) {
						if (task.isFaulted()) {
							return;
						}
					}
				});
	}

	/**
	 * The page at pageIndex goes to applyBlogList on the UI thread. finishLoading sits in
	 * continueWith, so the footer's loading state ends on success and on failure.
	 */
	private void loadPosts() {
		MerchantApp
				.getInstance()
				.getApi()
				.getUserPublicTopicSubject(pageIndex, userAccount)
				.onSuccess(new Continuation<MBlogListResp, Object>() {

					@Override
					public Object then(Task<MBlogListResp> task) throws Exception {
						MBlogListResp resp = task.getResult();
						applyBlogList(resp.list);
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR)
				.continueWith(new ErrorContinuation() {

					@Override
					protected void onComplete(Task<Object> task) {
						listView.finishLoading();
					}
				});
	}

	/**
	 * The toggle direction comes from isCanZan before the change: a likeable post gets isUp "1"
	 * and one more like, and otherwise it gets isUp "0" and one like fewer.
	 */
	private void zanBlog(final int index, final MBlog dBlog) {
		MerchantApp.getInstance().getApi().zanBlog(dBlog)
				.onSuccess(new Continuation<ResponseJson, Object>() {

					@Override
					public Object then(Task<ResponseJson> task) throws Exception {
						// Throwing faults the task, which skips the toggle and leaves the message
						// "操作失败" with ErrorContinuation.
						if (task == null || task.getResult() == null
								|| !task.getResult().isSuccess()) {
							throw new RequestFailedException();
						}

						if (dBlog.isCanZan()) {
							ToastUtil.show("已点赞");
							dBlog.isUp = "1";
							dBlog.addZan();
							StatisticsController.getInstance().recordClick("2.0-click63",
									"【帖子】帖子点赞次数");
						} else {
							ToastUtil.show("已取消点赞");
							dBlog.isUp = "0";
							dBlog.delZan();
							StatisticsController.getInstance().recordClick("2.0-click64",
									"【帖子】帖子取消点赞次数");
						}

						// Other subscribers receive the post's id, new like state and count with
						// type 3.
						BlogUpdateEvent event = new BlogUpdateEvent();
						event.id = dBlog.topicId;
						event.state = dBlog.isUp;
						event.info = dBlog.upNum;
						event.type = 3;
						EventBus.getDefault().post(event);

						blogList.set(index, dBlog);
						refreshList();
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR)
				.continueWith(new ErrorContinuation("操作失败") {

					@Override
					protected void onComplete(Task<Object> task) {
						// The unlock message removes the pending MSG_ZAN_LOCK message 1.5 s after
						// either outcome.
						Message message = handler
								.obtainMessage(MSG_ZAN_UNLOCK);
						message.arg1 = MSG_ZAN_LOCK;
						handler.sendMessageDelayed(message, ZAN_RETRY_DELAY_MS);
					}
				});
	}

	private void reloadPosts() {
		// Page 1 makes applyBlogList replace blogList instead of appending to it.
		pageIndex = 1;
		loadPosts();
	}

	@Override
	public void onRefresh() {
	}

	public void onEventMainThread(AccountEvent event) {
		if (event.jid == null) {
			return;
		}

		// Only events for this profile's jid count; relationType is re-evaluated and the profile
		// is fetched again.
		if (event.jid.equals(this.jid)) {
			resolveTargetJid();
			loadUserInfo();
		}
	}

	public void onEventMainThread(LoginStateChangedEvent event) {
		// Posts are reloaded only while the posts tab is shown, but the profile is always fetched
		// again.
		if (tabState.selectTab == 0) {
			reloadPosts();
		}
		loadUserInfo();
	}

	public void sendFriendRequest(String jd) {
		// jd is turned into a jid through toJid. Success also posts a MessageRefreshEvent, and the
		// returned message is shown as a toast either way.
		FriendRequestHelper.sendFriendRequest(xmppService,
				FriendRequestHelper.toJid(jd), nickName,
				new FriendRequestHelper.FriendRequestCallback() {

					@Override
					public void onResult(boolean success, String msg) {
						if (success) {
							EventBus.getDefault().post(new MessageRefreshEvent());
						}
						Toast.makeText(FriendPerInfoActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void loadMockPosts() {
		// Pages 1 to 4 feed 10 generated posts each, which gives HAS_MORE; page 5 and later feed
		// an empty list, which gives NO_MORE.
		if (pageIndex < 5) {
			applyBlogList(TestDataFactory.createList(10, MBlog.class));
		} else {
			applyBlogList(new ArrayList<MBlog>());
		}
	}

	/**
	 * This fills the rows with an empty header and either nine identical photo models or nine
	 * blank posts, and it replaces photoList's contents.
	 */
	private void loadSampleData() {
		List<Object> list = new ArrayList<Object>();
		list.add(new FriendHeanderBean());
		list.add(tabState);
		if (tabState.selectTab == 1) {
			photoList.clear();
			FriendPhotoBean photoBean = new FriendPhotoBean();
			photoBean.type = relationType;
			for (int i = 0; i < 9; i++) {
				UserPhotoModel model = new UserPhotoModel();
				model.setPicThumpath("https://ss0.baidu.com/6ONWsjip0QIZ8tyhnq/it/u=2247692397,1189743173&fm=5");
				model.setPicPath("https://ss0.baidu.com/6ONWsjip0QIZ8tyhnq/it/u=2247692397,1189743173&fm=5");
				photoList.add(model);
			}
			photoBean.list = photoList;
			list.add(photoBean);
		} else if (tabState.selectTab == 0) {
			for (int i = 0; i < 9; i++) {
				MBlog dBlog = new MBlog();
				list.add(dBlog);
			}
		}

		adapter.setItems(list);
	}

	private void loadBlogPage() {
		String lastId = "";
		String lastTime = "";
		// After page 1 the request carries the last loaded post's topicId and createTime as a
		// cursor; page 1 sends empty strings.
		if (pageIndex > 1 && !blogList.isEmpty()) {
			lastId = blogList.get(blogList.size() - 1).topicId;
			lastTime = blogList.get(blogList.size() - 1).createTime;
		}
		MerchantApp
				.getInstance()
				.getApi()
				.getIndexBlogList(pageIndex, lastId, lastTime)
				.onSuccess(new Continuation<MBlogListResp, Object>() {

					@Override
					public Object then(Task<MBlogListResp> task) throws Exception {
						MBlogListResp resp = task.getResult();
						applyBlogList(resp.list);
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR)
				.continueWith(new ErrorContinuation() {

					@Override
					protected void onComplete(Task<Object> task) {
						listView.finishLoading();
					}
				});

	}

	@Override
	public void openPhotos(int index) {
		// The grid's full-size paths go in order, and index picks the photo shown first.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < photoList.size(); i++) {
			list.add(photoList.get(i).getPicPath());
		}
		DisplayPhotosActivity.startWithUrls(this, list, index);
	}

	@Override
	public void openPhoto(String path) {
		List<String> list = new ArrayList<String>();
		list.add(path);
		DisplayPhotosActivity.startWithUrls(this, list, 0);
	}

	@Override
	public void shareProfile(String name) {
		// The chat uses this profile's jid and the cached nickName.
		FriendRequestHelper.openChat(this, jid, nickName);
	}

	@Override
	public void requestFriend(String target) {
		sendFriendRequest(target);
	}

	@Override
	public void onLoadMore() {
		// Because pageIndex is now above 1, applyBlogList appends the results.
		pageIndex++;
		loadPosts();
	}

	private void onZanClicked(int position) {
		// Logged-out users are sent to login instead.
		if (UserSession.needLogin()) {
			startActivity(new Intent(mContext, LoginActivity_.class));
			return;
		}

		// A pending lock message means a like is already in flight or still inside its cooldown.
		if (handler.hasMessages(MSG_ZAN_LOCK)) {
			return;
		}

		// A position past the end of blogList gives no post, and nothing is sent.
		MBlog dBlog = blogList.size() > position ? blogList.get(position)
				: null;
		if (dBlog == null) {
			handler.removeMessages(MSG_ZAN_LOCK);
			return;
		}

		// The lock is set before the request, so a second tap during the call is ignored.
		handler.sendEmptyMessageDelayed(MSG_ZAN_LOCK, REQUEST_TIMEOUT_MS);
		zanBlog(position, dBlog);
	}

	private void showDeleteDialog() {
		if (UserSession.needLogin()) {
			startActivity(new Intent(mContext, LoginActivity_.class));
			return;
		}

		// The menu has one item; only index 0 leads on to the confirmation.
		DialogHelper.showItemsDialog(this, "",
				new String[] { "删除" }, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							confirmDelete();
						}
						dialog.dismiss();
					}
				});
	}

	private void confirmDelete() {
		DialogHelper.showConfirmDialog(this, "", "是否确定删除帖子?",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						deleteBlog();
					}
				});
	}

	private void deleteBlog() {
		showProgress("正在删除...");
		// Progress stays shown until continueWith hides it on either outcome. On success the post
		// is removed locally instead of fetching the list again.
		MerchantApp.getInstance().getApi().deleteBlog(selectedTopicId)
				.onSuccess(new Continuation<ResponseJson, Object>() {

					@Override
					public Object then(Task<ResponseJson> task) throws Exception {
						if (task.isFaulted()
								|| !task.getResult().isSuccess()) {
							throw new RequestFailedException();
						}

						ToastUtil.show("删除帖子成功");
						removeSelectedBlog();
						return null;
					}
				}, Task.UI_THREAD_EXECUTOR)
				.continueWith(new ErrorContinuation("删除帖子失败") {

					@Override
					protected void onComplete(Task<Object> task) {
						hidProgress();
					}
				});

	}

	private int indexOfSelectedBlog() {
		// A null id gives -1; otherwise the loop finds the first post whose topicId matches.
		if (selectedTopicId == null && TextUtils.isEmpty(selectedTopicId)) {
			return -1;
		}

		for (int i = 0; i < blogList.size(); i++) {
			MBlog dBlog = blogList.get(i);
			if (dBlog.topicId.equals(selectedTopicId)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Only the cached list and the rows change; loadState stays as it was, so the footer is left
	 * in the same state.
	 */
	public void removeSelectedBlog() {
		int idx = indexOfSelectedBlog();
		if (idx != -1) {
			blogList.remove(idx);
			refreshPosts();
		}
	}

	// Removes pending messages whose "what" equals the received message's arg1
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			removeMessages(msg.arg1);
		}
	};
}
