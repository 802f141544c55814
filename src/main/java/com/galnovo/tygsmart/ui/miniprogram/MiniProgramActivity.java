/*
 * Activity with no screen of its own. onCreate passes the launching intent's "nfysUrl" extra to
 * NfysUrlOpener, routes a non-empty "_id" extra through ActionRouter, and then finishes at once.
 */
package com.galnovo.tygsmart.ui.miniprogram;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;

import com.galnovo.tygsmart.util.ActionRouter;
import com.galnovo.tygsmart.util.NfysUrlOpener;

public class MiniProgramActivity extends AppCompatActivity {

    private String miniProgramId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String nfysUrl = getIntent().getStringExtra("nfysUrl");
        // A missing extra becomes an empty string, so open is called even when no URL was given.
        // Both actions run when both extras are present.
        if (nfysUrl == null) {
            nfysUrl = "";
        }
        NfysUrlOpener.open(this, nfysUrl);

        miniProgramId = getIntent().getStringExtra("_id");
        if (!TextUtils.isEmpty(miniProgramId)) {
            ActionRouter.route(this, miniProgramId);
        }

        finish();
    }
}
