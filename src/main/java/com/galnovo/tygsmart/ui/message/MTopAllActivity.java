/*
 * Lists the topics for the id passed by start in a vertical RecyclerView, and opens a topic's
 * detail screen through the item callback. setupViews reads the id, sets up the adapter with a
 * TopicItemType whose callback is openTopic, and calls loadTopics. loadTopics shows progress,
 * fetches the list and hands the reply to onTopicsLoaded on the UI thread.
 */
package com.galnovo.tygsmart.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.MTopic;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.special.TopicItemType;
import com.galnovo.tygsmart.ui.widget.ListDividerDecoration;
import com.galnovo.tygsmart.util.ErrorContinuation;
import com.galnovo.tygsmart.util.InputValidator;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.TopicListResp;
import com.galnovo.tygsmart.widget.brick.QUIRecyclerAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_single_recycle)
public class MTopAllActivity extends BaseInjectActivity {
    @ViewById(R.id.single_recycler_list) RecyclerView recyclerView;
    private UUMS api = MerchantApp.getInstance().getUums();
    QUIRecyclerAdapter adapter;
    private String topicId;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, MTopAllActivity_.class);
        intent.putExtra("id", id);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @AfterViews
    public void setupViews() {
        // Read first, since both the request in loadTopics and openTopic use it.
        topicId = getIntent().getStringExtra("id");
        setCustomTitle("话题");
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(ListDividerDecoration.create());
        adapter = new QUIRecyclerAdapter(this);
        adapter.getTypeRegistry().register(new TopicItemType(this::openTopic));
        recyclerView.setAdapter(adapter);

        loadTopics();
    }

    private void openTopic(MTopic topic) {
        MTopicDetailActivity.start(this, topicId, "", topic.id);
    }

    private void loadTopics() {
        showProgress("正在加载...");
        // The lambda runs only on success and on the UI thread; continueWith runs after either
        // outcome, and its onComplete hides the progress shown above.
        api.getTopics(2, topicId, 1, 1000).onSuccess(task -> {
            onTopicsLoaded(task);
            return null;
        }, Task.UI_THREAD_EXECUTOR).continueWith(new ErrorContinuation() {
            @Override
            protected void onComplete(Task<Object> task) {
                hidProgress();
            }
        });
    }

    private Object onTopicsLoaded(Task task) throws Exception {
        // If checkTask throws, the exception fails the chain before the adapter is touched.
        InputValidator.checkTask(task);
        TopicListResp result = (TopicListResp) task.getResult();
        // Replaces all items at once; only one request is made, so nothing is appended later.
        adapter.getDataSource().setItems(result.list);
        return null;
    }
}
