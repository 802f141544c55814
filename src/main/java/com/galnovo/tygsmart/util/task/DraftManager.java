/*
 * Keeps drafts, listeners and the ids of sends in progress in static collections guarded by the
 * class lock. saveDraft stores a draft and reports IDEL. sendDraft marks the draft running and
 * starts upload, which calls itself again from each FileUploader callback until every picture is
 * up; create then posts the blog through UUMS. finish clears the running mark, drops the draft on
 * success and reports the end state. Every report goes through notify, which hands the listener
 * calls to the main looper.
 */
package com.galnovo.tygsmart.util.task;

import android.os.Handler;
import android.os.Looper;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.util.AppEvents;
import com.galnovo.tygsmart.util.FileUploader;
import com.galnovo.tygsmart.util.task.data.TaskData;
import com.galnovo.tygsmart.util.task.state.TaskState;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * Circle posts with pictures, sent in the background: a saved draft uploads its pictures one by
 * one, then creates the post with their addresses. The circle and topic pages listen under the
 * draft's key (circle and user) and show its progress; the listeners hear on the main thread.
 */
public class DraftManager {

    /**
     * data is the draft as it stood when notify ran, so it is null once a successful send has
     * removed it; progress runs from 0 to 100.
     */
    public interface DraftListener {
        void onStateChanged(TaskData data, TaskState state, int progress);
    }

    /** The topic page's name for DraftListener. */
    public interface TaskListener extends DraftListener {
    }

    /** A post waiting to be sent. */
    public static class Draft extends TaskData {
        public final String circleId, circleName, topicId, content;
        public final List<File> pictures;

        /**
         * Copies the picture list, so later changes to the caller's list don't change what gets
         * uploaded.
         */
        Draft(String circleId, String circleName, String topicId, String content, List<File> pictures) {
            this.circleId = circleId;
            this.circleName = circleName;
            this.topicId = topicId;
            this.content = content;
            this.pictures = new ArrayList<File>(pictures);
        }
    }

    /**
     * Keyed by draft id; saving again under the same id replaces the earlier draft, even one that
     * is being sent.
     */
    private static final Map<String, Draft> drafts = new HashMap<String, Draft>();
    private static final Map<String, Set<DraftListener>> listeners = new HashMap<String, Set<DraftListener>>();
    /**
     * Ids whose send is in progress; the result of its add is what turns a second concurrent send
     * of the same draft into a no-op.
     */
    private static final Set<String> running = new HashSet<String>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Example: circle c1 and user u9 give c1_u9. The other two key builders return the same
     * string, so listener keys and draft ids always match.
     */
    public static String createDraftId(String circleId, String userId) {
        return circleId + "_" + userId;
    }

    public static String createListenKey(String circleId, String userId) {
        return createDraftId(circleId, userId);
    }

    public static String buildKey(String circleId, String userId) {
        return createDraftId(circleId, userId);
    }

    public static synchronized void saveDraft(String draftId, String circleId, String circleName, String topicId,
                                              String content, List<File> pictures) {
        drafts.put(draftId, new Draft(circleId, circleName, topicId, content, pictures));
        // Listeners hear IDEL with progress 0 for the freshly saved draft.
        notify(draftId, TaskState.IDEL, 0);
    }

    /** Sends the saved draft unless it is already being sent. */
    public static synchronized void sendDraft(String draftId) {
        Draft draft = drafts.get(draftId);
        // A missing draft, or one whose id is already in running (add returns false), leaves
        // nothing started.
        if (draft == null || !running.add(draftId)) {
            return;
        }
        // Starts from an empty address list; its size always equals the number of pictures already
        // uploaded.
        upload(draftId, draft, new ArrayList<String>());
    }

    /** How many drafts are being sent (the type is the kind of draft; posts are the only kind). */
    public static synchronized int getTaskCount(int type) {
        return running.size();
    }

    public static String getTaskTip(int type) {
        return "上一条帖子正在发布，请稍候";
    }

    public static synchronized void addListener(String key, DraftListener listener) {
        Set<DraftListener> set = listeners.get(key);
        if (set == null) {
            set = new LinkedHashSet<DraftListener>();
            listeners.put(key, set);
        }
        set.add(listener);
    }

    public static synchronized void removeListener(String key, DraftListener listener) {
        Set<DraftListener> set = listeners.get(key);
        if (set != null) {
            set.remove(listener);
        }
    }

    /**
     * After the first call this runs from FileUploader callbacks, outside the class lock;
     * addresses grows by one for each successful upload.
     */
    private static void upload(final String draftId, final Draft draft, final List<String> addresses) {
        final int done = addresses.size();
        // When every picture is up, including a draft with no pictures at all, the post is created
        // at once.
        if (done == draft.pictures.size()) {
            create(draftId, draft, addresses);
            return;
        }
        // Progress before picture n of t is n*100/(t+1), leaving room for the create step. With 3
        // pictures the reports are 0, 25 and 50, then create reports 99.
        notify(draftId, TaskState.RUNNING, done * 100 / (draft.pictures.size() + 1));
        FileUploader uploader = new FileUploader();
        uploader.setUploadListener(new FileUploader.UploadListener() {
            public void onResult(String key, int result, String message) {
                // One failed picture ends the whole send as FAIL; the draft stays saved, so
                // sendDraft can start it again from the first picture.
                if (result != FileUploader.RESULT_OK) {
                    finish(draftId, TaskState.FAIL);
                    return;
                }
                addresses.add(address(message));
                upload(draftId, draft, addresses);
            }
        });
        // Index done is the next picture, since addresses holds exactly one entry per finished
        // upload.
        uploader.upload(draft.pictures.get(done), draftId, MerchantApp.getInstance().getImageUploadUrl(), null);
    }

    private static void create(final String draftId, Draft draft, List<String> addresses) {
        notify(draftId, TaskState.RUNNING, 99);
        MerchantApp.getInstance().getUums()
                .createNewMBlog(draft.circleId, draft.content, draft.topicId, new ArrayList<String>(addresses))
                .continueWith(task -> {
                    // Counts as success only when the task did not fault, returned an answer, and
                    // that answer reports ok.
                    boolean ok = !task.isFaulted() && task.getResult() != null && task.getResult().ok();
                    finish(draftId, ok ? TaskState.SUCCESS : TaskState.FAIL);
                    if (ok) {
                        // On success a ListRefreshEvent also goes out on the EventBus, so list
                        // screens can reload.
                        EventBus.getDefault().post(AppEvents.ListRefreshEvent.INSTANCE);
                    }
                    return null;
                });
    }

    /** The uploaded picture's address: the answer's data.uploadFilePath (as FaceUpdateBean reads the upload's answer), else the answer. */
    private static String address(String answer) {
        // Any parse or shape error, such as data lacking uploadFilePath, falls through to
        // returning the raw answer.
        try {
            JsonElement e = JsonParser.parseString(answer);
            if (e.isJsonObject() && e.getAsJsonObject().has("data")) {
                return e.getAsJsonObject().getAsJsonObject("data").get("uploadFilePath").getAsString();
            }
        } catch (RuntimeException ignored) {
            // not JSON: the answer is the address itself
        }
        return answer;
    }

    /**
     * Success reports 100 and drops the draft; failure reports 0 and keeps it for another try.
     */
    private static synchronized void finish(String draftId, TaskState state) {
        running.remove(draftId);
        if (state == TaskState.SUCCESS) {
            drafts.remove(draftId);
        }
        notify(draftId, state, state == TaskState.SUCCESS ? 100 : 0);
    }

    private static void notify(final String key, final TaskState state, final int progress) {
        // The draft is read now, on the caller's thread, so after finish removes it the listeners
        // receive null.
        final TaskData data = drafts.get(key);
        main.post(() -> {
            List<DraftListener> now;
            // The listeners are copied under the class lock, so a callback can add or remove
            // listeners without disturbing this loop.
            synchronized (DraftManager.class) {
                Set<DraftListener> set = listeners.get(key);
                now = set == null ? new ArrayList<DraftListener>() : new ArrayList<DraftListener>(set);
            }
            for (DraftListener listener : now) {
                listener.onStateChanged(data, state, progress);
            }
        });
    }
}
