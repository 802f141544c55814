package com.galnovo.tygsmart.datasource;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.db.ChatDAO;
import com.galnovo.tygsmart.model.bean.XMPPLogisticsContent;

/** Reads a stored notice by its _id and gives its json content as the bean the screen shows. */
public class LogisticsDataSource {
    private final Context context;

    public LogisticsDataSource(Context context, BaseContract.MvpView view) {
        this.context = context;
    }

    public XMPPLogisticsContent load(String id) {
        return read(context, id, XMPPLogisticsContent.class);
    }

    /** The stored message's json content as a T, or null when there is none or it does not parse. */
    static <T> T read(Context context, String id, Class<T> type) {
        String json = ChatDAO.getInstance(context).getUnreadById(id).getJsonContent();
        try {
            return json == null ? null : new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
