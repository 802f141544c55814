/*
 * Blocks disallowed characters by watching every edit of the view's own text. `beforeTextChanged`
 * snapshots the text and cursor, and `onTextChanged` records the changed range. For insertions of
 * two or more chars whose new part fails `containsEmoji`, it restores the snapshot through
 * `setText`. `afterTextChanged` then deletes any changed range that still fails the check. The
 * `resetText` flag keeps the restore's own callbacks from capturing or checking again.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

/**
 * EditText that rejects emoji in two stages. onTextChanged restores the pre-change text for
 * insertions of 2 or more chars. afterTextChanged removes the changed range.
 */
public class NoEmojiEditText extends EditText {
    private static String TAG = "ContainsEmojiEditText";
    /**
     * Set just before the restoring `setText`, so that call's nested `onTextChanged` clears it
     * instead of checking again. While it is set, `beforeTextChanged` also skips taking a new
     * snapshot.
     */
    private boolean resetText;
    /**
     * Selection end before the change. It is used as the start of the inserted span instead of the
     * callback's `start`.
     */
    private int cursorPos;
    /**
     * Copy of the text before the current change. This is what gets restored when an insertion is
     * rejected.
     */
    private String inputAfterText;
    /**
     * Static, so shared by every instance. The last constructed view's application context shows
     * the toasts, and the last change start drives trimming.
     */
    private static int mStart;
    private static Context mContext;
    /**
     * End of the changed range, computed as start plus count. For example, start=3 and count=2
     * give a range of 3..5.
     */
    private int mEnd;

    public NoEmojiEditText(Context context) {
        super(context);
        initEditText(context);
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText(context);
    }

    public NoEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEditText(context);
    }

    private void initEditText(Context context){
        mContext = context.getApplicationContext();
        // Each new instance resets the shared start to 0.
        mStart = 0;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if(!resetText) {
                    cursorPos = NoEmojiEditText.this.getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mStart = start;
                mEnd = start + count;
                Log.v(TAG, "onTextChanged count=" + count);
                if(!resetText) {
                    Log.v(TAG, "resetText == false");
                    if(count >= 2) {//表情符号的字符长度最小为2
                        Log.v(TAG, "   start=" + start + " before=" + before +
                                " count=" + count + " CharSequence.length=" + s.length() +
                                " cursorPos=" + cursorPos);
                        // Guards the `subSequence` call below. For example, with length 5,
                        // cursorPos 4 and count 2, 4+2=6 is past the end, so the check is skipped.
                        if (cursorPos + count <= s.length()) {
                            Log.v(TAG, "cursorPos + count <= s.length()");
                            CharSequence input = s.subSequence(cursorPos, cursorPos + count);
                            if (containsEmoji(input.toString())) {
                                Log.v(TAG, "containsEmoji(input.toString())");
                                resetText = true;
                                // Putting back the pre-change text undoes the whole insertion, not
                                // just the bad characters.
                                NoEmojiEditText.this.setText(inputAfterText);
                                CharSequence text = NoEmojiEditText.this.getText();
                                if (text instanceof Spannable) {
                                    Log.v(TAG, "text instanceof Spannable");
                                    Spannable spanText = (Spannable) text;
                                    // After the restore, the cursor moves to the end of the text
                                    // rather than back to `cursorPos`.
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    }
                }else {
                    // Reached by the callback of the restoring `setText` itself. Clearing the flag
                    // here lets the next real edit be checked.
                    resetText = false;
                    Log.v(TAG, "resetText == true");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change of the current text, restores included. If the changed
                // range holds a rejected char, that range is deleted. Example: "ab☺cd" with the
                // change covering only "☺" becomes "abcd".
                if(s != NoEmojiEditText.this.getText()) {
                    // Skips a buffer that is no longer the view's text, such as one replaced by
                    // the restoring `setText` in `onTextChanged`.
                    return;
                }
                // This also catches single-character inserts, which `onTextChanged` lets through
                // because of its count of at least 2. A pure deletion gives mStart==mEnd, an empty
                // range, and no match.
                if(containsEmoji(s.subSequence(mStart,mEnd).toString())) {
                    // The delete fires the watcher again with count 0. That nested call sees an
                    // empty range and leaves the text alone.
                    s.delete(mStart,mEnd);
                    CharSequence text = NoEmojiEditText.this.getText();
                    if (text instanceof Spannable) {
                        Log.v(TAG, "text instanceof Spannable");
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        });
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Stops at the first disallowed char and shows a toast on every true result. Any caller of
        // this public method therefore also triggers the toast. An empty string returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                Toast.makeText(mContext,"不能输入表情",Toast.LENGTH_SHORT).show();
                return true;
            }
        }

        return false;
    }

    /**
     * 判断字符是否为非Emoji的普通字符
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Logs every character checked, so a long paste logs once per char.
        Log.v(TAG, "--isEmojiCharacter-- " + codePoint);
        if (codePoint == 0x0) {
            Log.v(TAG, "  codePoint == 0x0");
            return true;
        } else if (codePoint == 0x9) {
            Log.v(TAG, "  codePoint == 0x9");
            return true;
        } else if (codePoint == 0xA) {
            Log.v(TAG, "  codePoint == 0xA");
            return true;
        } else if (codePoint == 0xD) {
            Log.v(TAG, "  codePoint == 0xD");
            return true;
        } else if ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) {
            Log.v(TAG, "  (codePoint >= 0x20) && (codePoint <= 0xD7FF)");
            if(codePoint == 0x263A || codePoint == 0x2639 || codePoint == 0x263B){
                Log.v(TAG, "  GBK特殊表情");
                return false;
            }else {
                return true;
            }
        } else if ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) {
            Log.v(TAG, "  (codePoint >= 0xE000) && (codePoint <= 0xFFFD)");
            return true;
        } else if ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)) {
            Log.v(TAG, "  (codePoint >= 0x10000) && (codePoint <= 0x10FFFF)");
            return true;
        } else {
            return false;
        }
    }
}
