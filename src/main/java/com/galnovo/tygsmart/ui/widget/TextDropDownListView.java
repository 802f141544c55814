/*
 * Shows a text label with a small left marker and, when it holds more than one choice, a down
 * arrow; tapping it opens a drop-down list of those choices just below the label. setData, or its
 * alias setItems, supplies the choices and an item listener and decides whether the arrow is
 * drawn. Each tap builds a fresh DropListPopupWindow and turns the arrow up while it is open; the
 * arrow goes back down when it closes, and isDown tracks that state. Picking a row writes the
 * chosen text into the label, minus any leading property-authorization tag. It then forwards the
 * click to the listener and closes the popup.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.adapter.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换按钮
 *
 */
public class TextDropDownListView extends AppCompatTextView implements View.OnClickListener {

    private Context mContext;
    public DropListPopupWindow dropListPopupWindow;
    /**
     * True while the popup is closed; a tap flips it to false and the popup's dismiss listener
     * flips it back.
     */
    public boolean isDown = true;
    private AdapterView.OnItemClickListener selectedListener;
    /**
     * Starts empty, so taps do nothing until setData is called with more than one choice.
     */
    private List<String> datas = new ArrayList<>();

    public TextDropDownListView(Context context) {
        this(context, null);
    }

    public TextDropDownListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextDropDownListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        this.setCompoundDrawables(getLeftDrawable(), null, getRightDrawable(R.mipmap.ic_choise_down_2), null);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With zero or one choice there is nothing to switch to; this matches setData, which draws
        // no arrow in that case.
        if (datas.size()<=1) {
            return;
        }
        Drawable rightDrawable;
        if (isDown) {
            rightDrawable = getRightDrawable(R.mipmap.ic_choise_up_2);
        } else {
            rightDrawable = getRightDrawable(R.mipmap.ic_choise_down_2);
        }
        setCompoundDrawables(getLeftDrawable(), null, rightDrawable, null);
        // A new popup is made on every tap, so it always uses the current choices, listener and
        // label text.
        dropListPopupWindow = new DropListPopupWindow(mContext, this, datas, selectedListener);
        dropListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                TextDropDownListView.this.setCompoundDrawables(getLeftDrawable(), null, getRightDrawable(R.mipmap.ic_choise_down_2), null);
                isDown = !isDown;
            }
        });
        dropListPopupWindow.showAsDropDown(this);
        // Flipped after showing; onDismiss flips it again, so each open-and-close cycle returns it
        // to true.
        isDown = !isDown;
        invalidate();

    }

    /** The older screens' name for setData. */
    public void setItems(List<String> datas, AdapterView.OnItemClickListener selectedListener) {
        setData(datas, selectedListener);
    }

    public void setData(List<String> datas, AdapterView.OnItemClickListener selectedListener){
        // Kept by reference and must not be null, since its size is read here and again on every
        // tap.
        this.datas = datas;
        this.selectedListener = selectedListener;
        if (datas.size() > 1) {
            this.setCompoundDrawables(getLeftDrawable(), null, getRightDrawable(R.mipmap.ic_choise_down_2), null);
            this.invalidate();
        } else {
            this.setCompoundDrawables(getLeftDrawable(), null, null, null);
            this.invalidate();
        }
    }

    /** 获取左侧图标 */
    private Drawable getLeftDrawable() {
        Drawable leftDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_circle_orange);
        // The marker is a 3dp by 14dp bar, e.g. 6 by 28 pixels at density 2.0.
        leftDrawable.setBounds(0, 0, dip2px(mContext, 3.0f), dip2px(mContext, 14.0f));
        return leftDrawable;
    }

    /** 获取右侧图标 */
    private Drawable getRightDrawable(int resource) {
        Drawable rightDrawable = ContextCompat.getDrawable(mContext, resource);
        // Bounds are required because setCompoundDrawables, unlike the intrinsic-bounds variant,
        // does not size the drawable itself.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        return rightDrawable;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, to round to the nearest pixel, e.g. 3dp at density 2.75
        // gives 8.25 + 0.5 = 8.75, which becomes 8.
        return (int) (dpValue * scale + 0.5f);
    }

    public class DropListPopupWindow extends PopupWindow {

        private Context mContext;
        private TextDropDownListView targetView;
        private List<String> datas;
        private AdapterView.OnItemClickListener mOnClickListener;
        private View mContentView;

        public DropListPopupWindow(Context context, TextDropDownListView targetView,
                                   List<String> datas, AdapterView.OnItemClickListener listener) {
            this.mContext = context;
            this.targetView = targetView;
            this.datas = datas;
            this.mOnClickListener = listener;
            this.initDropView();
        }

        private void initDropView() {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mContentView = inflater.inflate(R.layout.menu_add, null);
            initListView();
            // Matches the label's width as measured at the moment of the tap.
            this.setWidth(targetView.getWidth());
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setBackgroundDrawable(new ColorDrawable(0x90000000));
            this.setFocusable(true);
            this.setContentView(mContentView);
            // Touches that reach the content view itself are consumed, and lifting the finger
            // there closes the popup.
            mContentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        DropListPopupWindow.this.dismiss();
                    }
                    return true;
                }
            });
        }

        private void initListView() {
            ListView listView = (ListView) mContentView.findViewById(R.id.lv_add_opt);
            //1、设置数据适配器
            listView.setAdapter(new CommonAdapter(mContext, datas, targetView.getText()+""));
            //2、设置item的点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String itemString = datas.get(position).trim();
                    String itemShowString = "";
                    // The tag is the property-authorization string wrapped in square brackets; a
                    // trimmed choice starting with it is shown without it, e.g. with tag text X,
                    // '[X]Room 3' becomes 'Room 3'.
                    String propertyAuthorizationTag = "["+ mContext.getString(R.string.property_authorization) +"]";
                    if (itemString.startsWith(propertyAuthorizationTag)) {
                        itemShowString = itemString.substring(propertyAuthorizationTag.length());
                    } else {
                        itemShowString = itemString;
                    }
                    targetView.setText(itemShowString+"");//设置点击之后的文本内容
                    // The listener receives the original position, so it can look up the full,
                    // possibly tagged string in its own list; it must be set, as it is called
                    // without a null check.
                    mOnClickListener.onItemClick(parent, view, position, id);
                    DropListPopupWindow.this.dismiss();
                }
            });
        }

    }
}
