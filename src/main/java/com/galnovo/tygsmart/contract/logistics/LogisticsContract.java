package com.galnovo.tygsmart.contract.logistics;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.model.bean.XMPPLogisticsContent;

/** The logistics notice screen: shows one stored notice and opens its page. */
public interface LogisticsContract {
    interface View2 extends BaseContract.MvpView {
        void disposeAll();

        void initTitleBar();

        void getLayoutRes();

        void showContent(XMPPLogisticsContent content);

        void openWebPage(String uri);

        void openWebPageWithData(String uri);
    }
}
