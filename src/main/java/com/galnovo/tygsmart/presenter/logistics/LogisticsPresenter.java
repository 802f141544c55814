/*
 * LogisticsPresenter reads a stored notice by id synchronously and hands it to the screen through
 * loadDetail. onMoreClick then picks the page address and the way it is opened from that notice's
 * content. detach clears the view so that neither call reaches the screen afterwards.
 */
package com.galnovo.tygsmart.presenter.logistics;

import android.text.TextUtils;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.logistics.LogisticsContract;
import com.galnovo.tygsmart.datasource.LogisticsDataSource;
import com.galnovo.tygsmart.model.bean.XMPPLogisticsContent;

/** Shows a stored logistics notice; its button opens the notice's page (with the form data while unanswered). */
public class LogisticsPresenter implements BaseContract.BasePresenter {
    private LogisticsContract.View2 view;
    private final LogisticsDataSource dataSource;

    public LogisticsPresenter(LogisticsContract.View2 view, LogisticsDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    /**
     * Reads the data source on the calling thread; after detach the view check comes first, so the
     * data source is not read at all.
     */
    public void loadDetail(String id) {
        if (view != null) {
            view.showContent(dataSource.load(id));
        }
    }

    public void onMoreClick(XMPPLogisticsContent content) {
        if (view == null || content == null) {
            return;
        }
        // A null or empty target address falls back to the plain url; for example, targetUrl ""
        // with url set opens url.
        String uri = TextUtils.isEmpty(content.getTargetUrl()) ? content.getUrl() : content.getTargetUrl();
        // Only a chooseType of exactly -1 opens the page with data; any other value opens it
        // plainly.
        if (content.getChooseType() == -1) {
            view.openWebPageWithData(uri);
        } else {
            view.openWebPage(uri);
        }
    }

    public void detach() {
        view = null;
    }
}
