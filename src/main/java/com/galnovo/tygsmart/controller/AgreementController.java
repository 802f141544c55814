package com.galnovo.tygsmart.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galnovo.tygsmart.ui.LauncherActivity;
import com.galnovo.tygsmart.ui.MainActivity;
import com.galnovo.tygsmart.ui.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The agreement pages and the older screens' page stack: the lifecycle bases report each screen,
 * so pages can be closed from the top; the start goes through the launcher's agreement.
 */
public class AgreementController {
    static final String USER_AGREEMENT = "https://bbs.portal.example:8443/ctmsH5/homePage/service_agreement_a.html";
    static final String PRIVACY_POLICY = "https://bbs.portal.example:8443/ctmsH5/homePage/service_agreement_b.html";
    private static final AgreementController INSTANCE = new AgreementController();
    private final List<Activity> pages = new ArrayList<>();
    private final List<Activity> started = new ArrayList<>();
    private String markedPage;

    public static AgreementController getInstance() {
        return INSTANCE;
    }

    public void onActivityCreated(Activity activity) {
        pages.add(activity);
    }

    public void onActivityStarted(Activity activity) {
        started.add(activity);
    }

    public void onActivityStopped(Activity activity) {
        started.remove(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        pages.remove(activity);
        started.remove(activity);
    }

    /** Remembers the page a flow started from. */
    public void markPage(String page) {
        markedPage = page;
    }

    /** Finishes the {@code count} topmost pages. */
    public void closePages(int count) {
        for (int i = pages.size() - 1; i >= 0 && count > 0; i--, count--) {
            pages.get(i).finish();
        }
    }

    /** Back to the main screen (its tabs are its own), closing the pages above it. */
    public void openPage(int tab) {
        Context from = pages.isEmpty() ? com.galnovo.tygsmart.MerchantApp.getInstance() : pages.get(pages.size() - 1);
        Intent intent = new Intent(from, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(from instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    /** The start of the program: the launcher asks for the agreement if not given, then opens the main screen. */
    public void start(Context context) {
        context.startActivity(new Intent(context, LauncherActivity.class));
    }

    public void showUserAgreement(Context context) {
        WebActivity.startToWebActivity(context, "用户协议", USER_AGREEMENT);
    }

    public void openUserAgreement(Context context) {
        showUserAgreement(context);
    }

    public void openProtocol(Context context) {
        showUserAgreement(context);
    }

    public void showPrivacyPolicy(Context context) {
        WebActivity.startToWebActivity(context, "隐私政策", PRIVACY_POLICY);
    }

    public void openPrivacyPolicy(Context context) {
        showPrivacyPolicy(context);
    }
}
