package com.galnovo.tygsmart.contract;

/** The older screens' MVP base: a view the presenter talks to, and a presenter the screen detaches. */
public interface BaseContract {

    interface MvpView {
        void goBack();

        void showMessage(String message);

        void showToast(String msg);

        void showLoading();

        void hideProgress();
    }

    interface BasePresenter {
        /** A presenter for screens that need none. */
        BasePresenter EMPTY = () -> { };
        BasePresenter INSTANCE = EMPTY;

        void detach();
    }

    /** The name some screens use for BasePresenter. */
    interface Presenter extends BasePresenter {
    }
}
