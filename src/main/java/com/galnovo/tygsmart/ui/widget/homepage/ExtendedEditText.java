/*
 * Records every TextWatcher passed through addTextChangedListener in a private list as well as
 * registering it on the base EditText, so clearTextWatchers can detach all of them at once;
 * removeTextChangedListener keeps that list in step with the base class.
 */
package com.galnovo.tygsmart.ui.widget.homepage;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * 可以重复addTextChangedListener的EditText
 *
 */

public class ExtendedEditText extends EditText {
    /**
     * Created on the first add, and set back to null by clearTextWatchers.
     */
    private ArrayList<TextWatcher> textWatchers = null;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if(textWatchers == null){
            textWatchers = new ArrayList<>();
        }
        textWatchers.add(watcher);
        super.addTextChangedListener(watcher);
    }


    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if(textWatchers != null){
            int index = textWatchers.indexOf(watcher);
            if(index >= 0 ){
                // Removes only the first matching entry, so a watcher added twice stays in the
                // list once.
                textWatchers.remove(index);
            }
        }
        super.removeTextChangedListener(watcher);
    }

    public void clearTextWatchers(){
        if(textWatchers != null){
            for(TextWatcher watcher : textWatchers){
                // Calls the base method directly, because the overridden one would remove from the
                // list being iterated.
                super.removeTextChangedListener(watcher);
            }
            textWatchers.clear();
            // Set to null so the next add starts a new list.
            textWatchers = null;
        }
    }
}
