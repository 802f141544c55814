/*
 * Turns the arrow of ImageEditText into a show/hide toggle for a masked password field. The
 * constructor body runs after the superclass has applied the XML attributes, so the password input
 * type and hidden arrow set here override any inputType or arrow visibility from XML. The arrow's
 * selected state decides whether the text is masked. A text watcher shows the arrow only while the
 * field holds text.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;

import com.galnovo.tygsmart.util.DebugLog;

/**
 * 密码输入框，可切换明文显示
 */
public class ImagePasswordEditText extends ImageEditText {

    private static final String LOG_TAG = "ImagePasswordEditText";

    public ImagePasswordEditText(Context context) {
        this(context, null);
    }

    public ImagePasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImagePasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // set input type
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());  //默认暗文显示

        arrowView.setOnClickListener(new View.OnClickListener() {   //箭头点击事件
            @Override
            public void onClick(View v) {
                // The selected flag is the only record of the current mode. Hiding the arrow does
                // not reset it, so clearing the field and typing again keeps the last mode.
                arrowView.setSelected(!arrowView.isSelected());
                DebugLog.log(LOG_TAG, "right drawable is selected: " + arrowView.isSelected());
                if (arrowView.isSelected()) {
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置明文
                } else {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置暗文
                }
                editText.setSelection(editText.getText().length());//设置光标到最后
            }
        });

        arrowView.setVisibility(View.INVISIBLE);//箭头隐藏
        // This watcher is added after the superclass has set any XML text, so that text does not
        // trigger it and the arrow stays hidden until the first edit.
        editText.addTextChangedListener(new TextWatcher() {//有输入时显示切换按钮
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    arrowView.setVisibility(View.VISIBLE);
                } else {
                    arrowView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
