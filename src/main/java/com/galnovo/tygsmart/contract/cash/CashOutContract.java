package com.galnovo.tygsmart.contract.cash;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.network.response.cash.bean.CashOutData;
import com.galnovo.tygsmart.network.response.cash.bean.CashOutMethod;
import com.galnovo.tygsmart.network.response.cash.bean.CashOutWay;

/** Cashing coins out: the screen and what loads, binds and pays out. */
public interface CashOutContract {

    interface MvpView extends BaseContract.MvpView {
        void showCashData(CashOutData data);

        /** The chosen way has no account bound yet: offer to bind one. */
        void showBindAccountDialog();

        /** The chosen way has an account: ask to confirm cashing out to it. */
        void showConfirmCashOutDialog();

        void onLoadFailed(String msg);

        /** A request is running: show its message. */
        void showProgressMessage(String s);

        /** The request is done. */
        void onRequestDone();
    }

    interface Presenter extends BaseContract.Presenter {
        void loadCashOutData();

        void requestCashOut(CashOutMethod method, CashOutWay way);

        void bindAccount(CashOutMethod method);

        void confirmCashOut(CashOutMethod method, CashOutWay way);
    }
}
