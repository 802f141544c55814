package com.galnovo.tygsmart.ui.adapter.special;

import android.content.Context;

import com.galnovo.tygsmart.model.bean.FillUiData;

/** The "add a picture" tile of the post editor's picture grid. */
public class AddImageItem extends RowDelegate {
    /** The editor, which asks for the permissions and then offers camera or gallery. */
    public interface Callback {
        void checkPermissionsAndPick();
    }

    public boolean matches(Object item) {
        return item == FillUiData.ADD;
    }

    protected String title(Object item) {
        return "+";
    }

    protected String[] actions(Object item) {
        return new String[]{"添加图片"};
    }

    protected void onAction(Context context, int position, Object item, int action) {
        ((Callback) context).checkPermissionsAndPick();
    }
}
