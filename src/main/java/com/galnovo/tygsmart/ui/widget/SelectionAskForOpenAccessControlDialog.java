/*
 * Builds a bottom-anchored search-and-pick dialog for one level of an address hierarchy chosen by
 * type: 1 areas, 2 regions, 3 buildings, 4 units, 5 rooms. create() sets the search hint and fires
 * the request for that level, using serial as the parent key. Each successful response replaces
 * the matching typed list on the UI thread and copies its names into the shared areas list shown
 * by the adapter, so row i is element i of the typed list. Typing reruns the request with a
 * keyword after a one-second pause, except for rooms, which are filtered locally. A row tap posts
 * an ApplyOpenDoorOauth event and dismisses the dialog.
 */
package com.galnovo.tygsmart.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.network.RxjavaRetrofitNetworkUtils;
import com.galnovo.tygsmart.network.body.FindTaoygAreaInfosBody;
import com.galnovo.tygsmart.network.body.QueryTygBuildingBody;
import com.galnovo.tygsmart.network.body.QueryTygRegionBody;
import com.galnovo.tygsmart.network.body.QueryTygRoomBody;
import com.galnovo.tygsmart.network.body.QueryTygUnitBody;
import com.galnovo.tygsmart.network.response.FindTaoygAreaInfos;
import com.galnovo.tygsmart.network.response.QueryTygBuilding;
import com.galnovo.tygsmart.network.response.QueryTygRegion;
import com.galnovo.tygsmart.network.response.QueryTygRoom;
import com.galnovo.tygsmart.network.response.QueryTygUnit;
import com.galnovo.tygsmart.ui.adapter.AskForOpenAccessControlAdapter;
import com.galnovo.tygsmart.ui.me.service.AskForOpenAccessControlActivity;
import com.galnovo.tygsmart.util.ALLEvents;
import com.galnovo.tygsmart.util.dialog.DialogMaker;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectionAskForOpenAccessControlDialog extends Dialog {

	private static final String TAG = SelectionAskForOpenAccessControlDialog.class.getSimpleName();

	public SelectionAskForOpenAccessControlDialog(AskForOpenAccessControlActivity context) {
		super(context);
	}

	public SelectionAskForOpenAccessControlDialog(AskForOpenAccessControlActivity context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		/**
		 * Selects the hierarchy level, 1 to 5. Any other value issues no request, so the list
		 * stays empty.
		 */
		private int type;
		/**
		 * Serial of the parent level. It is sent as the organization sequence for type 2, the
		 * region serial for 3, the building serial for 4 and the unit serial for 5; type 1 ignores
		 * it.
		 */
		private String serial;
		/**
		 * Held as the activity type so the network callbacks can call runOnUiThread on it.
		 */
		private AskForOpenAccessControlActivity context;
		private String title;
		private ListView listView;
		private DialogInterface.OnClickListener onClickListener;
		/**
		 * Display names shown by the adapter. Every loader clears and refills this same list in
		 * the order of its typed list, which keeps row positions aligned with the typed list for
		 * the item handler.
		 */
		private List<String> areas;
		private AskForOpenAccessControlAdapter adapter;
		private EditText search_input_edt;
		/**
		 * One list per level, each replaced by its response; only the list for the current type is
		 * read.
		 */
		private List<FindTaoygAreaInfos.Area> areaList;
		private List<QueryTygRegion.Region> regionList;
		List<QueryTygBuilding.Building> buildingList;
		private List<QueryTygUnit.Unit> unitList;
		private List<QueryTygRoom.Room> roomList;
		/**
		 * Full room list from the single room request; searches filter it into roomList without
		 * refetching.
		 */
		private List<QueryTygRoom.Room> allRooms;

		public Builder(AskForOpenAccessControlActivity context) {
			this.context = context;
		}

		public DialogInterface.OnClickListener getOnClickListener() {
			return onClickListener;
		}

		public void setOnClickListener(
				DialogInterface.OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
		}

		/**
		 * Must be called before create(), which reads type to choose the hint and the initial
		 * request. The item and search handlers also read it later.
		 */
		public Builder setType(int type) {
			this.type = type;
			return this;
		}

		public Builder setSerial(String serial) {
			this.serial = serial;
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 获取选择数据集
		 */
		public List<String> getAreas() {
			return areas;
		}

		/**
		 * 设置数据集
		 */
		public Builder setAreas(List<String> areas) {
			this.areas = areas;
			return this;
		}

		/**
		 * Display.getWidth and getHeight, used below, are deprecated, hence the suppression.
		 */
		@SuppressWarnings("deprecation")
		public SelectionAskForOpenAccessControlDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final SelectionAskForOpenAccessControlDialog dialog = new SelectionAskForOpenAccessControlDialog(context,
					R.style.Dialog);
			final View layout = inflater.inflate(R.layout.dialog_ask_for_open_access_control_selection,
					null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.title)).setText(title);
			listView = (ListView) layout.findViewById(R.id.search_lv);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.d(TAG, "position:" + position + ",id" + id);
					// The listener runs before the event is posted and before dismiss.
					if (onClickListener != null) {
						onClickListener.onClick(dialog, position);
					}
					// position indexes the typed list directly, which holds because the rows were
					// filled from that list in the same order. Only buildings pass a fourth value,
					// their building type; the other levels pass an empty string. Rooms pass the
					// household serial rather than a room serial.
					if(type == 1){
						EventBus.getDefault().post(new ALLEvents.ApplyOpenDoorOauth(type, areaList.get(position).getAreaName()
								, areaList.get(position).getOrganizationSeq(), ""));
					}else if(type == 2){
						EventBus.getDefault().post(new ALLEvents.ApplyOpenDoorOauth(type, regionList.get(position).getRegionName()
								, regionList.get(position).getRegionSerial(), ""));
					}else if(type == 3){
						EventBus.getDefault().post(new ALLEvents.ApplyOpenDoorOauth(type, buildingList.get(position).getBuildingName(),
								buildingList.get(position).getBuildingSerial(), buildingList.get(position).getBuildingType()));
					}else if(type == 4){
						EventBus.getDefault().post(new ALLEvents.ApplyOpenDoorOauth(type, unitList.get(position).getUnitName()
								, unitList.get(position).getUnitSerial(), ""));
					}else if(type == 5){
						EventBus.getDefault().post(new ALLEvents.ApplyOpenDoorOauth(type, roomList.get(position).getRoomName()
								, roomList.get(position).getHouseholdSerial(), ""));
					}
					dialog.dismiss();
				}
			});
			// Guarantees a list for the adapter and for the clear() calls in the loaders and the
			// search runnable.
			if(areas == null){
				areas = new ArrayList<String>();
			}
			adapter = new AskForOpenAccessControlAdapter(context, areas,
					R.layout.item_ask_for_open_access_control_dialog);
			listView.setAdapter(adapter);

			// Cancel here and a tap outside both cancel the dialog without posting any event.
			layout.findViewById(R.id.cancal_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			// Looked up before the type switch because each branch sets its own hint.
			search_input_edt = (EditText)layout.findViewById(R.id.search_input_edt);
			if(type == 1){
				search_input_edt.setHint("请输入小区");
				findTaoygAreaInfos("");
			}else if(type == 2){
				search_input_edt.setHint("请输入区域");
				// Clears a list left by an earlier create() on this builder before the new request
				// replaces it.
				if(regionList != null){
					regionList.clear();
				}
				queryTygRegion(serial, "");
			}else if(type == 3){
				search_input_edt.setHint("请输入楼栋");
				if(buildingList != null){
					buildingList.clear();
				}
				queryTygBuilding(serial, "");
			}else if(type == 4){
				search_input_edt.setHint("请输入单元");
				if(unitList != null){
					unitList.clear();
				}
				queryTygUnit(serial, "");
			}else if(type == 5){
				search_input_edt.setHint("请输入房号");
				if(allRooms != null){
					allRooms.clear();
				}
				// Rooms are fetched once without a keyword. Later searches only filter allRooms.
				queryTygRoom(serial);
			}

			search_input_edt.addTextChangedListener(new TextWatcher(){
				// Bound to the looper of the thread that runs create(), so the delayed search runs
				// on that thread.
				private Handler handler = new Handler();

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				// Typing abc within half a second triggers one search, about one second after the
				// last key.
				@Override
				public void afterTextChanged(Editable s) {
					// 移除之前可能存在的延时任务
					handler.removeCallbacks(runnable);
					// 设置一个新的延时任务
					handler.postDelayed(runnable,1000); // 1000毫秒后执行搜索功能
				}

				private Runnable runnable = new Runnable() {
					@Override
					public void run() {
						// 获取EditText的输入内容
						Editable input = search_input_edt.getText();
						Log.d("EditTextInput", "Input: " + input);
						// Clears the shown rows at once so stale results disappear while the new
						// request is in flight. The typed list is cleared too so it matches the
						// empty rows.
						areas.clear();
						adapter.notifyDataSetChanged();
						if(type == 1){
							if(areaList != null){
								areaList.clear();
							}
							findTaoygAreaInfos(input+"");
						}else if(type == 2){
							if(regionList != null){
								regionList.clear();
							}
							queryTygRegion(serial, input+"");
						}else if(type == 3){
							if(buildingList != null){
								buildingList.clear();
							}
							queryTygBuilding(serial, input+"");
						}else if(type == 4){
							if(unitList != null){
								unitList.clear();
							}
							queryTygUnit(serial, input+"");
						}else if(type == 5){
							searchTygRoom(input+"");
						}
					}
				};
			});

			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(true);
			WindowManager m = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = m.getDefaultDisplay().getWidth();
			int height = m.getDefaultDisplay().getHeight();
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.PopupAnimation);
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = width; // 宽度
			// Integer math multiplies first: a 2400-pixel display height gives a 1600-pixel
			// window.
			lp.height = height * 2 / 3; // 高度
			dialogWindow.setAttributes(lp);

			return dialog;
		}

		/**
		 * Filters allRooms by room name using a case-sensitive substring match. Empty input
		 * restores the full list. If rooms have not loaded, a non-empty input leaves roomList as
		 * it was.
		 */
		private void searchTygRoom(String input){
			if(TextUtils.isEmpty(input)){
				// Empty input points roomList back at allRooms itself, which is still null if
				// rooms have not arrived.
				roomList = allRooms;
			}else {
				if(allRooms != null){
					List<QueryTygRoom.Room> matchingRooms = new ArrayList<>();
					for(int i = 0; i < allRooms.size(); i++){
						// Example: with rooms 101, 201 and 1502, input 01 keeps 101 and 201, while
						// input 1 keeps all three.
						if(allRooms.get(i).getRoomName().contains(input)){
							matchingRooms.add(allRooms.get(i));
						}
					}
					roomList = matchingRooms;
				}

			}
			// Rebuilds areas from roomList so row positions match roomList for the item handler.
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					areas.clear();
					// 房间列表尚未加载时不填充
					if(roomList != null){
						for(int i = 0; i < roomList.size(); i++){
							areas.add(roomList.get(i).getRoomName());
						}
					}
					adapter.setList(areas);
					adapter.notifyDataSetChanged();
				}
			});
		}

		/**
		 * 请求小区的接口
		 */
		private void findTaoygAreaInfos(String areaName) {
			// Requests page 1 with page size 30, filtered by the typed name.
			FindTaoygAreaInfosBody findTaoygAreaInfosBody = new FindTaoygAreaInfosBody();
			findTaoygAreaInfosBody.setAreaName(areaName);
			findTaoygAreaInfosBody.setPageNum("1");
			findTaoygAreaInfosBody.setPageSize("30");
			String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
			RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
					.findTaoygAreaInfos(findTaoygAreaInfosBody.createBody())
					.subscribeOn(Schedulers.io()) // 表示数据执行时候所在的线程
					.subscribe(new Consumer<FindTaoygAreaInfos>() {
						@Override
						public void accept(final FindTaoygAreaInfos response) {
							// Progress is hidden on every outcome. A null response or a code other
							// than 0 leaves the list unchanged.
							DialogMaker.hidProgress();
							if (response == null)
								return;
							if (response.getCode().equals("0")) {
								// No observeOn is applied, so this consumer runs on the io
								// scheduler. The list is replaced and refreshed on the UI thread.
								context.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Assigning the typed list and refilling areas in one
										// UI-thread task keeps the two aligned before any tap can
										// read them.
										areaList = response.getData().getAreaList();
										areas.clear();
										for(int i = 0; i < areaList.size(); i++){
											areas.add(areaList.get(i).getAreaName());
										}
										adapter.setList(areas);
										adapter.notifyDataSetChanged();
									}
								});
							}
						}
					}, new Consumer<Throwable>() {

						@Override
						public void accept(Throwable e) {
							Log.e(TAG, "接口响应异常");
							e.printStackTrace();
							// On failure the rows stay as they were, which after a search is the
							// empty list cleared by the runnable.
							DialogMaker.hidProgress();
						}
					});
		}

		/**
		 * 请求区域的接口
		 */
		private void queryTygRegion(String areaSerial, String keyword) {
			QueryTygRegionBody queryTygRegionBody = new QueryTygRegionBody();
			// serial arrives here as the organization sequence and is sent with the keyword.
			queryTygRegionBody.setOrganizationSeq(areaSerial);
			queryTygRegionBody.setKeyword(keyword);
			String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
			RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
					.queryTygRegion(queryTygRegionBody.createBody())
					.subscribeOn(Schedulers.io()) // 表示数据执行时候所在的线程
					.subscribe(new Consumer<QueryTygRegion>() {
						@Override
						public void accept(final QueryTygRegion response) {
							DialogMaker.hidProgress();
							if (response == null)
								return;
							if (response.getCode().equals("0")) {
								// As in the area request, the consumer runs on an io thread, so
								// the update is posted to the UI thread.
								context.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										regionList = response.getData().getList();
										areas.clear();
										for(int i = 0; i < regionList.size(); i++){
											areas.add(regionList.get(i).getRegionName());
										}
										adapter.setList(areas);
										adapter.notifyDataSetChanged();
									}
								});
							}
						}
					}, new Consumer<Throwable>() {

						@Override
						public void accept(Throwable e) {
							Log.e(TAG, "接口响应异常");
							e.printStackTrace();
							DialogMaker.hidProgress();
						}
					});
		}

		/**
		 * 请求楼栋的接口
		 */
		private void queryTygBuilding(String regionSerial, String keyword) {
			QueryTygBuildingBody queryTygBuildingBody = new QueryTygBuildingBody();
			// serial arrives here as the region serial.
			queryTygBuildingBody.setRegionSerial(regionSerial);
			queryTygBuildingBody.setKeyword(keyword);
			String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
			RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
					.queryTygBuilding(queryTygBuildingBody.createBody())
					.subscribeOn(Schedulers.io()) // 表示数据执行时候所在的线程
					.subscribe(new Consumer<QueryTygBuilding>() {
						@Override
						public void accept(final QueryTygBuilding response) {
							DialogMaker.hidProgress();
							if (response == null)
								return;
							if (response.getCode().equals("0")) {
								context.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Building entries also carry the building type that the
										// item handler puts in its event.
										buildingList = response.getData().getList();
										areas.clear();
										for(int i = 0; i < buildingList.size(); i++){
											areas.add(buildingList.get(i).getBuildingName());
										}
										adapter.setList(areas);
										adapter.notifyDataSetChanged();
									}
								});
							}
						}
					}, new Consumer<Throwable>() {

						@Override
						public void accept(Throwable e) {
							Log.e(TAG, "接口响应异常");
							e.printStackTrace();
							DialogMaker.hidProgress();
						}
					});
		}

		/**
		 * 请求单元的接口
		 */
		private void queryTygUnit(String buildingSerial, String keyword) {
			QueryTygUnitBody queryTygUnitBody = new QueryTygUnitBody();
			// serial arrives here as the building serial.
			queryTygUnitBody.setBuildingSerial(buildingSerial);
			queryTygUnitBody.setKeyword(keyword);
			String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
			RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
					.queryTygUnit(queryTygUnitBody.createBody())
					.subscribeOn(Schedulers.io()) // 表示数据执行时候所在的线程
					.subscribe(new Consumer<QueryTygUnit>() {
						@Override
						public void accept(final QueryTygUnit response) {
							DialogMaker.hidProgress();
							if (response == null)
								return;
							if (response.getCode().equals("0")) {
								context.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Replacing unitList and refilling areas together keeps
										// tap positions aligned with units.
										unitList = response.getData().getList();
										areas.clear();
										for(int i = 0; i < unitList.size(); i++){
											areas.add(unitList.get(i).getUnitName());
										}
										adapter.setList(areas);
										adapter.notifyDataSetChanged();
									}
								});
							}
						}
					}, new Consumer<Throwable>() {

						@Override
						public void accept(Throwable e) {
							Log.e(TAG, "接口响应异常");
							e.printStackTrace();
							DialogMaker.hidProgress();
						}
					});
		}

		/**
		 * 请求房间号的接口
		 */
		private void queryTygRoom(String unitSerial) {
			QueryTygRoomBody queryTygRoomBody = new QueryTygRoomBody();
			// Only the unit serial is sent, with no keyword; narrowing happens locally in
			// searchTygRoom.
			queryTygRoomBody.setUnitSerial(unitSerial);
			String baseUrl = RxjavaRetrofitNetworkUtils.getInstance().getServerBaseUrl("/cpsApi");
			RxjavaRetrofitNetworkUtils.getInstance().simplePost(baseUrl)
					.queryTygRoom(queryTygRoomBody.createBody())
					.subscribeOn(Schedulers.io()) // 表示数据执行时候所在的线程
					.subscribe(new Consumer<QueryTygRoom>() {
						@Override
						public void accept(final QueryTygRoom response) {
							DialogMaker.hidProgress();
							if (response == null)
								return;
							if (response.getCode().equals("0")) {
								// Both fields are set from the response. allRooms keeps the full
								// set for local filtering, while roomList is replaced by each
								// filter.
								context.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										allRooms = response.getData().getList();
										roomList = response.getData().getList();
										areas.clear();
										for(int i = 0; i < roomList.size(); i++){
											areas.add(roomList.get(i).getRoomName());
										}
										adapter.setList(areas);
										adapter.notifyDataSetChanged();
									}
								});
							}
						}
					}, new Consumer<Throwable>() {

						@Override
						public void accept(Throwable e) {
							Log.e(TAG, "接口响应异常");
							e.printStackTrace();
							// A failed room load leaves allRooms without rooms, so every later
							// search shows no rows.
							DialogMaker.hidProgress();
						}
					});
		}

	}
}
