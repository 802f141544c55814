/*
 * Builds an input row by inflating a layout into this LinearLayout, keeping references to its
 * EditText and arrow ImageView, and forwarding each public setter to one of those two views.
 * Construction reads XML attributes once in applyAttributes and pushes each value through the same
 * public setters, so a setter called later overrides the XML value. The focus of the two child
 * views is merged into one FocusCallback, which starts reporting only after setFocusCallback is
 * called. Subclasses use editText and arrowView directly, and both are set once this class's
 * constructor has returned.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.R;

/**
 * 带左边图，右边下箭头的EditText
 */
public class ImageEditText extends LinearLayout {
    
    /**
     * Kept for reading display metrics when the default sizes are converted to pixels.
     */
    protected Context context;
    
    protected EditText editText;
    
    protected ImageView arrowView;
    
    /**
     * The fields from text to maxLength hold the values read from XML. They are written only in
     * applyAttributes and the public setters do not update them, so they can differ from what the
     * views show.
     */
    private CharSequence text;
    
    private CharSequence hint;
    
    private int textColor;
    
    private int hintColor;
    
    private float textSize;
    
    private Drawable startDrawable;
    
    private Drawable arrowDrawable;

    private float drawablePadding;
    
    private int inputType;

    private int imeOptions;
        
    private int maxLength;


    // defaults
    private final int defaultTextSizeSp = 15;
    private final int defaultPaddingDp = 11; 
    /**
     * Field initializers run after the LinearLayout constructor has returned, so getResources() is
     * available here. These colors are used only when the matching attribute is absent.
     */
    private final int defaultTextColor = getResources().getColor(R.color.textColor_A1);
    private final int defaultHintColor = getResources().getColor(R.color.textColor_A5);

    /**
     * Only setFocusCallback assigns this, and that same call attaches focusListener.
     */
    private FocusCallback focusCallback;
    
    public ImageEditText(Context context) {
        this(context, null);
    }
    
    public ImageEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ImageEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // All three constructors end here, so editText and arrowView are already set before any
        // subclass constructor body runs.
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot set to true, the layout's views become children of this LinearLayout,
        // which the two lookups below depend on.
        inflater.inflate(R.layout.image_edit_text, this, true);

        editText = (EditText) findViewById(R.id.et_name);
        arrowView = (ImageView) findViewById(R.id.imgView_arrow);

        // With no XML attributes, none of the setters below run, and the child views keep whatever
        // the inflated layout defines.
        if (null == attrs) return;

        // get attributes
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ImageEditText);
        // Attributes are read by their position in the R.styleable.ImageEditText array, so each
        // index here must match that array's order.
        text =  ta.getString(8);
        hint = ta.getString(3);
        textColor = ta.getColor(9, defaultTextColor);
        hintColor = ta.getColor(4, defaultHintColor);

        // getDimension returns pixels, and the fallback converts 15sp to pixels the same way: 30px
        // on a display with density 2 and font scale 1. setTextSize later applies the value as
        // pixels, so it is not scaled twice.
        textSize = ta.getDimension(10,
                                                TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP,
                                                    defaultTextSizeSp,
                                                    context.getResources().getDisplayMetrics()));
        // The fallback is 11dp in pixels, which is 22px at density 2. The cast to int when it is
        // applied below drops any fraction.
        drawablePadding = ta.getDimension(2,
                                                    TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP,
                                                        defaultPaddingDp,
                                                        context.getResources().getDisplayMetrics()));
        startDrawable  = ta.getDrawable(1);
        arrowDrawable = ta.getDrawable(0);

        // When these attributes are absent, TYPE_NULL, IME_NULL and Integer.MAX_VALUE are still
        // applied to the EditText.
        inputType = ta.getInt(6, InputType.TYPE_NULL);
        imeOptions = ta.getInt(5, EditorInfo.IME_NULL);
        maxLength = ta.getInt(7, Integer.MAX_VALUE);

        // This comes after the last read, and the TypedArray must not be touched after it.
        ta.recycle();

        // Apply attributes
        setText(text);
        setHint(hint);

        setTextColor(textColor);
        setHintTextColor(hintColor);
        setTextSize(textSize);

        setStartDrawable(startDrawable);
        setDrawablePadding((int) drawablePadding);
        setArrowDrawable(arrowDrawable);

        setInputType(inputType);
        setImeOptions(imeOptions);
        setMaxLength(maxLength);
    }

                
    public void setText(CharSequence text) {
        editText.setText(text);
    }
    
    public Editable getText() {
        return editText.getText();
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }
    
    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }
    
    public void setTextColor(@ColorInt int textColor) {
        editText.setTextColor(textColor);
    }
    
    public void setHintTextColor(@ColorInt int hintColor) {
        editText.setHintTextColor(hintColor);
    }
    
    public void setTextSize(float textSize) {
        // The size is taken as pixels, matching what getDimension produced in applyAttributes.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setImeOptions(int options) {
        editText.setImeOptions(options);
    }

    public void setMaxLength(int maxLength) {
        // Every existing input filter is replaced by a single length filter, so filters added
        // elsewhere are dropped on each call.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }
    
    public void setDrawablePadding(int padding) {
        editText.setCompoundDrawablePadding(padding);
    }
    
    public void setStartDrawable(Drawable start) {   //左图标设置
        if (start != null) {
            // Without bounds, setCompoundDrawables has nothing to draw, so the bounds are set from
            // the drawable's minimum size.
            start.setBounds(0, 0, start.getMinimumWidth(), start.getMinimumHeight());
        }
        // Only the start slot is filled and the other three are set to null. A null start clears
        // the start drawable too.
        editText.setCompoundDrawables(start, null, null, null);
    }
    
    public void setArrowDrawable(Drawable arrow) {  //右图标设置
        // A null arrow leaves the arrow view's visibility and image as they were rather than
        // hiding it.
        if (null == arrow) {
            return;
        }
        arrowView.setVisibility(View.VISIBLE);
        arrowView.setImageDrawable(arrow);
    }
    
    public void setFocusCallback(FocusCallback focusCallback) {
        // The same listener is attached to both children, so the callback reports the focus of the
        // pair as a whole.
        editText.setOnFocusChangeListener(focusListener); //for the editText
        arrowView.setOnFocusChangeListener(focusListener);
        this.focusCallback = focusCallback;
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener () {



        @Override
        public void onFocusChange(View v, boolean isFocused) {

            // Both views are checked, not just v, so moving focus between the edit text and the
            // arrow still reports true. Such a move can fire the callback once for each view.
            if(editText.hasFocus() || arrowView.hasFocus()){
                focusCallback.onFocusStateChanged(ImageEditText.this, true);
            }else{
                focusCallback.onFocusStateChanged(ImageEditText.this, false);
            }

        }

    };

    public interface FocusCallback {    //定义焦点状态回调接口

        /**
         * The shown code always passes the ImageEditText itself here, not the child whose focus
         * changed.
         */
        void onFocusStateChanged(View view,boolean isFocused);
    }
}
