/*
 * Drives the cash-out screen through its view. loadCashOutData fetches the settings page on an IO
 * thread and hands its data to the view on the main thread. requestCashOut sends a chosen way and
 * amount either to a bind dialog or to a confirm dialog. The view then calls bindAccount or
 * confirmCashOut, and each reloads the page on success. Every request goes into one
 * CompositeDisposable, which detach disposes.
 */
package com.galnovo.tygsmart.presenter.cash;

import android.text.TextUtils;

import com.galnovo.tygsmart.contract.cash.CashOutContract;
import com.galnovo.tygsmart.datasource.wechat.BindDataSource;
import com.galnovo.tygsmart.datasource.cash.CashDataSource;
import com.galnovo.tygsmart.network.RetrofitManager;
import com.galnovo.tygsmart.network.request.base.RequestModel;
import com.galnovo.tygsmart.network.response.cash.bean.CashOutMethod;
import com.galnovo.tygsmart.network.response.cash.bean.CashOutWay;
import com.galnovo.tygsmart.util.login.ISocialLogin;
import com.galnovo.tygsmart.util.login.LoginCallback;

import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the balance and ways, then for a chosen way and amount: asks to bind an account when the
 * way has none (WeChat authorisation, then binding the code on the platform), else confirms and cashes out.
 */
public class CashOutPresenter implements CashOutContract.Presenter {
    private final CashOutContract.MvpView view;
    private final CashDataSource cashDataSource;
    private final ISocialLogin socialLogin;
    /**
     * Holds every running request. Once detach disposes it, RxJava disposes anything added later
     * straight away, so a call made after detach never reaches the view.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    public CashOutPresenter(CashOutContract.MvpView view, CashDataSource cashDataSource,
                            BindDataSource bindDataSource, ISocialLogin socialLogin) {
        this.view = view;
        this.cashDataSource = cashDataSource;
        this.socialLogin = socialLogin;
    }

    @Override
    public void loadCashOutData() {
        view.showProgressMessage("加载中…");
        requests.add(cashDataSource.loadSetting().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    view.onRequestDone();
                    // A page with null data only ends the progress state and leaves the earlier
                    // figures on screen.
                    if (page.getData() != null) {
                        view.showCashData(page.getData());
                    }
                }, error -> view.onLoadFailed("加载失败")));
    }

    @Override
    public void requestCashOut(CashOutMethod method, CashOutWay way) {
        if (method == null || way == null) {
            view.showToast("请选择提现方式和金额");
        } else if (TextUtils.isEmpty(method.getNickName())) {
            view.showBindAccountDialog();
        } else {
            view.showConfirmCashOutDialog();
        }
    }

    @Override
    public void bindAccount(CashOutMethod method) {
        socialLogin.bind(new LoginCallback() {
            @Override
            public void onResult(Map<String, Object> result) {
                view.showProgressMessage("绑定中…");
                Map<String, Object> body = new java.util.HashMap<>();
                // The auth code is taken as the first value of the login result map, whatever its
                // key, so the map needs at least one entry.
                body.put("code", result.values().iterator().next());
                requests.add(RetrofitManager.getInstance().getUserApiService().bindWechatWithAuthCode(RequestModel.create(body))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bound -> loadCashOutData(), error -> view.onLoadFailed("绑定失败")));
            }

            @Override
            public void onError(String message) {
                view.onLoadFailed(message);
            }
        });
    }

    @Override
    public void confirmCashOut(CashOutMethod method, CashOutWay way) {
        view.showProgressMessage("提现中…");
        // Expects a non-null method and way, which requestCashOut checks before it shows the
        // confirm dialog. Sends the method's own code plus the way's id and type.
        requests.add(cashDataSource.cashOut(method.getMethod(), way.getId(), way.getType())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    view.onRequestDone();
                    view.showToast("提现申请已提交");
                    // Fetches the page again so the balance and ways shown follow the submitted
                    // request.
                    loadCashOutData();
                }, error -> view.onLoadFailed(error.getMessage())));
    }

    @Override
    public void detach() {
        requests.dispose();
    }
}
