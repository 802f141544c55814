/*
 * Keeps a saved ordering of door groups for each account and area. sortDoorGroups reads the groups
 * from DoorGuardDAO and reorders them by a colon-joined list of sort ids stored through
 * DoorGroupSortDAO. saveSortOrder stores a new list, flags it for upload and queues a delayed
 * Handler message; the handler calls uploadSort, which posts the records sortDao.queryUploadList
 * returns. On success it clears their flags; on failure it queues a retry. fetchServerSort pulls
 * the server's records, and compareAndUpdate copies them into the database unless a local change
 * is still waiting, then calls the SortChangeListener. The editing and uploading flags gate when
 * uploads may be queued.
 */
package com.galnovo.tygsmart.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.almin.retrofitlibrary.RxSchedulerHelper;
import com.almin.retrofitlibrary.callback.HttpResultSubscriber;
import com.almin.retrofitlibrary.errorhandlecomponent.RetrofitException;
import com.galnovo.tygsmart.account.UserSession;
import com.galnovo.tygsmart.db.DoorGuard.DoorGroupSortDAO;
import com.galnovo.tygsmart.db.DoorGuard.DoorGuardDAO;
import com.galnovo.tygsmart.model.bean.DoorGroupBean;
import com.galnovo.tygsmart.model.bean.DoorGroupSortBean;
import com.galnovo.tygsmart.network.RetrofitManager;
import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.uums.post.SaveDoorSortPost;
import com.galnovo.tygsmart.uums.response.SaveDoorSortResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 门禁排序
 */
public class DoorGroupSortController {

    private final String tag = getClass().getSimpleName();
    Context context = null;
    DoorGroupSortDAO sortDao = null;
    DoorGuardDAO doorGuardDao = null;
    Handler handler = null;

    /**
     * Wait of 15000 ms before a mode 0 upload, so several saves made in quick succession share one
     * upload.
     */
    private final long uploadDelayMs = 15 * 1000;
    /**
     * Wait of 5000 ms before each mode 1 retry after a failed upload.
     */
    private final long retryDelayMs= 5 * 1000;
    private final int defaultMode = 1;
    private final int initialState = 0;
    /**
     * Counts retries; scheduleUpload resets it only when it reaches maxRetryCount.
     */
    private int retryCount = 0;
    private final int maxRetryCount = 5;
    SortChangeListener listener = null;
    /**
     * Set true by scheduleUpload. Set false when the upload succeeds, when there is nothing to
     * upload, or when retries run out; while it is true, saveSortOrder does not queue a new
     * upload.
     */
    private Boolean uploading;
    /**
     * Set by startEditing and cleared by resetState; the constructor starts both flags at false.
     */
    private Boolean editing;

    public interface SortChangeListener {
        void onSortChanged();
    }

    private static volatile DoorGroupSortController instance;

    public DoorGroupSortController(Context context) {
        this.context = context;
        sortDao = DoorGroupSortDAO.getInstance(this.context);
        doorGuardDao = DoorGuardDAO.getInstance(this.context);
        // The no-argument Handler binds to the looper of the thread that builds the controller, so
        // the first getInstance call must come from a thread that has a Looper.
        initHandler();
        editing = uploading = false;
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Both message kinds run the same upload; msg.obj is a bean from createSortBean,
                // and uploadSort uses only its account.
                switch (msg.what) {
                    // 0：延时上传，1：失败重试
                    case 0:
                    case 1:
                        LogUtil.d(tag, "上传门口机排序数据");
                        DoorGroupSortBean sortBean = (DoorGroupSortBean) msg.obj;
                        uploadSort(sortBean);
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Double-checked locking on the volatile field builds one shared controller; only the first
     * caller's context is kept, and later contexts are ignored.
     */
    public static DoorGroupSortController getInstance(Context context) {
        if (null == instance) {
            synchronized (DoorGroupSortController.class) {
                if (null == instance) {
                    instance = new DoorGroupSortController(context);
                }
            }
        }
        return instance;
    }

    /**
     * 用户排序
     */
    public List<DoorGroupBean> sortDoorGroups(List<DoorGroupBean> mTelLogic) {
        if (mTelLogic == null || mTelLogic.isEmpty()) {
            mTelLogic = new ArrayList<>();
        } else {
            mTelLogic.clear();
        }

        // 获取原始数据
        ArrayList<DoorGroupBean> tempList =  doorGuardDao.getDoorGroups(context);
        if (tempList != null)
            mTelLogic.addAll(tempList);

        String tempStrSerial = loadSavedSort();
        // 数据库中没有保存门禁的排序顺序，将其进行过滤
        if (TextUtils.isEmpty(tempStrSerial)) {
            return filterDoorGroups(mTelLogic);
        }else{
            return applySavedOrder(mTelLogic, tempStrSerial);
        }
    }

    /**
     * The account comes from UserSession.userInfo, which must be set. The area is "" when no area
     * is selected, so every sort saved without an area shares that one key.
     */
    public DoorGroupSortBean createSortBean() {
        String account = UserSession.userInfo.getAccount();
        String areaSerial = "";
        if (null != UserSession.currentArea) {
            areaSerial = UserSession.currentArea.getAreaSerial();
        }
        DoorGroupSortBean sortBean = new DoorGroupSortBean();
        sortBean.setAccount(account);
        sortBean.setAreaSerial(areaSerial);
        LogUtil.d(tag, "account:" + account + " AreaSerial:" + areaSerial);
        return sortBean;
    }

    /**
     * While editing, saveSortOrder still writes to the database but queues no upload, and
     * compareAndUpdate ignores server data.
     */
    public void startEditing() {
        editing = true;
    }

    public void resetState() {
        editing = uploading = false;
    }

    /**
     * Example: saved "b:a" with groups whose sort ids are a, b and c gives [b, a], then the
     * leftover c goes in at index 0, giving [c, b, a]. Ids with no matching group are skipped.
     * Several leftovers end up in reverse order, since each one is inserted at the front.
     */
    private List<DoorGroupBean> applySavedOrder(List<DoorGroupBean> rawDoorGroups, String savedSortOrder) {
        List<DoorGroupBean> doorGroups = new ArrayList<>();
        CopyOnWriteArrayList<DoorGroupBean> iterableList = new CopyOnWriteArrayList<>();
        iterableList.addAll(rawDoorGroups);

        String[] serialArray = savedSortOrder.split(":");
        for (String id : serialArray) {
            for (DoorGroupBean doorGroup : iterableList) {
                if (id.equals(doorGroup.getSortId())) {
                    doorGroups.add(doorGroup);
                    // Removing the matched group means each group is placed at most once, even if
                    // its id appears twice in the saved string.
                    iterableList.remove(doorGroup);
                    break;
                }
            }
        }

        // Add newly added doorGroups to the front
        for (DoorGroupBean group : iterableList) {
            doorGroups.add(0, group);
        }

        return filterDoorGroups(doorGroups);
    }

    /**
     * Only groups whose code and exit are both blank are checked. If the DAO finds no locks for
     * the group id, the group is dropped. If it finds locks and the type is "1", the locks are
     * attached to the group. All other groups pass through unchanged.
     */
    private List<DoorGroupBean> filterDoorGroups(List<DoorGroupBean> doorGroups) {
        List<DoorGroupBean> filteredGroups = new ArrayList<>();
        for (DoorGroupBean doorGuardBean : doorGroups) {
            if ("".equals(doorGuardBean.getCode().trim()) && "".equals(doorGuardBean.getExit().trim())) {
                List mTelLogicList = doorGuardDao.getLocks(context, "" + doorGuardBean.getDoorGroupId(), "");
                if (mTelLogicList.size() != 0) {
                    if ("1".equals(doorGuardBean.getType().trim())) {
                        doorGuardBean.setLockBeans(mTelLogicList);
                    }
                } else {
                    filteredGroups.add(doorGuardBean);
                }
            }
        }
        // Removal waits until the for-each loop has ended, since removing inside that loop would
        // throw ConcurrentModificationException.
        doorGroups.removeAll(filteredGroups);
        return doorGroups;
    }

    /**
     * 保存门禁排序序列
     */
    public void saveSortOrder(List<Object> objects) {
        // Every element must be a DoorGroupBean; the cast below throws otherwise.
        if (InputValidator.isEmpty(objects)) return;
        LogUtil.d(tag, "-- saveEditDoorSerial --");
        List<DoorGroupBean> doorGroups = new ArrayList<>();
        for (Object obj : objects) {
            DoorGroupBean doorGroup = (DoorGroupBean) obj;
            doorGroups.add(doorGroup);
        }
        String newSerial = joinSortIds(doorGroups);
        if (TextUtils.isEmpty(newSerial)) {
            LogUtil.info(tag, "获取门禁排序SerialNumber失败，保存终止");
            return;
        }

        DoorGroupSortBean sortBean = createSortBean();
        sortBean.setSort(newSerial);
        // needUpload 1 with uploadTime 0 marks the record as a local change not yet on the server.
        // compareAndUpdate then uploads it instead of overwriting it.
        sortBean.setNeedUpload(1);
        sortBean.setUploadTime(0);

        long i;
        // A record is inserted or updated depending on whether one already exists for this account
        // and area.
        if (sortDao.querySort(sortBean.getAccount(), sortBean.getAreaSerial()) == null) {
            i = sortDao.insert(sortBean);
        }else{
            i = sortDao.update(sortBean);
        }
        LogUtil.d(tag, "更新数量：" + i);
        // The record is already stored at this point; only the upload is skipped. A queued upload
        // reads the database when it runs, so a save made before then is included.
        if (editing) {
            LogUtil.e(tag, "在编辑模式中，本次请求取消");
            return;
        }
        if (uploading) {
            LogUtil.e(tag, "上传排序顺序中，本次请求取消");
            return;
        }
        scheduleUpload(0);
    }


    /**
     * 从数据库中加载当前已经排序的列表
     */
    @Nullable
    private String loadSavedSort() {
        DoorGroupSortBean sortBean = createSortBean();
        DoorGroupSortBean savedBean = sortDao.querySort(sortBean.getAccount(), sortBean.getAreaSerial());
        if(savedBean == null){
            return null;
        }
        return savedBean.getSort();
    }


    @Nullable
    private SaveDoorSortPost buildUploadPost() {
        SaveDoorSortPost doorSortPost = new SaveDoorSortPost();
        DoorGroupSortBean sortBean = createSortBean();
        String account = sortBean.getAccount();
        doorSortPost.setAccount(account);
        List<SaveDoorSortPost.SaveDoorSortPostListBean> listBeans = sortDao.queryUploadList(account);
        if (InputValidator.isEmpty(listBeans)) {
            LogUtil.info(tag, "没有查询到对应账号的需要上传数据");
            return null;
        }
        doorSortPost.setList(listBeans);
        return doorSortPost;
    }

    /**
     * Message.obtain takes a message from the platform's pool instead of allocating a new one.
     */
    private Message createMessage(int what, Object data) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = data;
        return msg;
    }

    /**
     * Clears both kinds of message so that at most one upload message is queued at a time.
     */
    private void removePendingMessages() {
        LogUtil.d(tag, "-- cleanAllMessage() --");
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
    }

    /**
     * Mode 0 waits uploadDelayMs. Mode 1 raises retryCount first: counts 1 to 4 each send a retry
     * after 5000 ms, and the fifth call resets the count to 0, clears uploading and sends nothing.
     */
    private void scheduleUpload(int mode) {
        uploading = true;
        removePendingMessages();
        Message msg = createMessage(mode, createSortBean());
        long delay = 0;
        if (mode == 0) {
            delay = uploadDelayMs;
            LogUtil.d(tag, "延时上传排序记录");
        } else if (1 == mode) {
            delay = retryDelayMs;
            retryCount++;
            if (maxRetryCount <= retryCount) {
                retryCount = 0;
                LogUtil.e(tag, "重试上传排序记录到达极限，终止上传");
                uploading = false;
                return;
            }
            LogUtil.d(tag, "重试上传排序记录 " + retryCount);
        }

        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * 将排序的List列表转换为String
     */
    public String joinSortIds(List<DoorGroupBean> doorGroups) {
        // Example: ids a, b and c build ":a:b:c", and substring(1) drops the leading colon to give
        // "a:b:c".
        StringBuffer serial = new StringBuffer();
        for (int i = 0; i < doorGroups.size(); i++) {
            serial.append(":");
            serial.append(doorGroups.get(i).getSortId());
        }
        return serial.substring(1, serial.length()).toString();
    }

    /**
     * --清理所有排序记录
     */
    public void clearLocalSort() {
        sortDao.release();
    }

    /**
     * The records to send come from the database through buildUploadPost; the bean argument
     * supplies only the account used when clearing the upload flags.
     */
    private void uploadSort(final DoorGroupSortBean bean) {
        SaveDoorSortPost doorSortPost = buildUploadPost();
        if (null == doorSortPost) {
            LogUtil.info(tag, "获取门口机上传数据失败，终止上传……");
            uploading = false;
            return;
        }
        RetrofitManager.getInstance().getDoorGuardService().saveDoorSort(RequestModel.create(doorSortPost))
                .compose(RxSchedulerHelper.io_main()).subscribe(new HttpResultSubscriber() {
            @Override
            public void onSuccess(Object data) {
                handleSaveResponse((SaveDoorSortResponse) data);
            }

            public void handleSaveResponse(SaveDoorSortResponse sortResponse) {
                List<SaveDoorSortResponse.SaveDoorSortResponseListBean> listBeans = sortResponse.getList();
                if (InputValidator.isEmpty(listBeans)) {
                    new Throwable("SaveDoorSortResponseListBean list为空，终止保存");
                }
                LogUtil.notice(tag, "saveDoorSort Sucess!");
                // State 0 clears the upload flag for the returned records, which lets
                // compareAndUpdate accept later server data for them.
                sortDao.updateUploadState(listBeans, bean.getAccount(), 0);
                uploading = false;
            }

            @Override
            protected void onError(RetrofitException ex) {
                LogUtil.info(tag, "saveDoorSort Error!");
                ex.getException();
                // Mode 1 counts against maxRetryCount.
                scheduleUpload(1);
            }
        });
    }

    /**
     * The query sends a bean holding the account and the current area, and the account is captured
     * for the callbacks.
     */
    public void fetchServerSort() {
        final String account = createSortBean().getAccount();
        RetrofitManager.getInstance().getDoorGuardService()
                .queryDoorSort(RequestModel.create(createSortBean()))
                .compose(RxSchedulerHelper.io_main()).subscribe(new HttpResultSubscriber() {
            @Override
            public void onSuccess(Object data) {
                handleQueryResponse((SaveDoorSortResponse) data);
            }

            public void handleQueryResponse(SaveDoorSortResponse sortResponse) {
                List<SaveDoorSortResponse.SaveDoorSortResponseListBean> listBeans = sortResponse.getList();
                if (InputValidator.isEmpty(listBeans)) {
                    new Throwable("SaveDoorSortResponseListBean list为空");
                    return;
                }
                LogUtil.notice(tag, "queryDoorSort sucess!");
                compareAndUpdate(account, listBeans);
            }

            @Override
            protected void onError(RetrofitException ex) {
                LogUtil.info(tag, "queryDoorSort Error!");
                ex.getException();
                // If the query fails, a delayed upload is queued so that pending local changes
                // still reach the server.
                scheduleUpload(0);
            }
        });
    }

    /**
     * 判断服务器数据与本地数据是否一致
     */
    private void compareAndUpdate(String account, List<SaveDoorSortResponse.SaveDoorSortResponseListBean> listBeans) {
        LogUtil.d(tag, "-- compareAndUpdataSortData --");
        if (editing) {
            LogUtil.e(tag, "处于编辑模式，终止更新数据");
            return;
        }
        boolean selfBeanIsDirty = false;
        for (SaveDoorSortResponse.SaveDoorSortResponseListBean listBean : listBeans) {
            long serverBeanTime = listBean.getUpdateTime();
            DoorGroupSortBean selfBean;
            selfBean = sortDao.querySort(account, listBean.getAreaSerial());
            if (null == selfBean) {
                LogUtil.d(tag, "没有本地排序，将网络数据更新至数据库");
                DoorGroupSortBean groupSortBean = toSortBean(account, listBean);
                sortDao.insert(groupSortBean);
                notifyListener();
                continue;
            }
            long selfBeanTime = selfBean.getUploadTime();
            int needUpdate = selfBean.getNeedUpload();
            LogUtil.d(tag, String.format("服务器时间：%d, 本地时间：%d", serverBeanTime, selfBeanTime));
            // Local times come from the server's updateTime through toSortBean, so equal times
            // mean the local record already holds that server version.
            if (serverBeanTime != selfBeanTime && 1 != needUpdate) {
                LogUtil.d(tag, "服务器时间和本地时间不同，更新数据");
                DoorGroupSortBean groupSortBean = toSortBean(account, listBean);
                sortDao.updateFromServer(groupSortBean);
                selfBeanIsDirty = true;
            } else {
                LogUtil.d(tag, "服务器时间和本地时间相同");
                if (1 == needUpdate) {
                    LogUtil.d(tag, "本地排序需上传");
                    uploadSort(selfBean);
                }
            }
        }
        if (selfBeanIsDirty) {
            notifyListener();
        }
    }

    private void notifyListener() {
        if (null == listener) {
            return;
        }
        listener.onSortChanged();
    }

    /**
     * The server's updateTime is stored as uploadTime with needUpload 0, so the next fetch of the
     * same version leaves the record alone.
     */
    private DoorGroupSortBean toSortBean(String account, SaveDoorSortResponse.SaveDoorSortResponseListBean listBean) {
        String areaSerial = listBean.getAreaSerial();
        String sort = listBean.getSortContent();
        long uploadTime = listBean.getUpdateTime();
        DoorGroupSortBean sortBean = new DoorGroupSortBean();
        sortBean.setAccount(account);
        sortBean.setAreaSerial(areaSerial);
        sortBean.setSort(sort);
        sortBean.setUploadTime(uploadTime);
        sortBean.setNeedUpload(0);
        return sortBean;
    }

    public void release() {
        // Pending upload messages are removed first, so none fires after the local sort is
        // cleared.
        removePendingMessages();
        instance.clearLocalSort();
    }

    /**
     * Only one listener is kept; a new call replaces it, and null turns notifications off.
     */
    public void setListener(SortChangeListener listener) {
        this.listener = listener;
    }
}
