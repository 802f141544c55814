/*
 * Builds a seven-day sign-in strip in code from styled attributes: a top row of icon cells joined
 * by six divider lines, and a bottom row of week-name labels. Icons, dividers, day labels and week
 * labels sit in parallel lists indexed by day position 0 to 6. Divider i sits after cell i. The
 * marking methods recolor dividers, swap icons and replace week-label text by index, and they
 * record each position's state in signedDays. Bonus texts overwrite the same week labels, so the
 * order of calls decides which text shows.
 */
package com.galnovo.tygsmart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

import java.util.ArrayList;
import java.util.List;

public class DailySignInView extends LinearLayout {

    /**
     * Signed dividers take checkedColor; every divider starts with uncheckedColor.
     */
    private int checkedColor, uncheckedColor;
    private static final String signedLabel = "已签";
    private int checkedIconRes, uncheckedIconRes;
    private OnSignInListener signInListener;
    /**
     * The icon, day-label and week-label lists each hold seven entries after construction;
     * dayDividers holds six.
     */
    private List<ImageView> dayIcons = new ArrayList<>();
    private List<View> dayDividers = new ArrayList<>();
    private List<TextView> dayLabels = new ArrayList<>();
    private List<TextView> weekLabels = new ArrayList<>();
    /**
     * Per-position signed flag, written by both marking methods.
     */
    private SparseBooleanArray signedDays = new SparseBooleanArray();
    /**
     * Zero-based index of the most recently marked day.
     */
    private int currentPosition;

    public DailySignInView(Context context) {
        super(context);
    }

    public DailySignInView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The child rows are built only by this constructor, which is the one XML inflation uses;
        // views made with the other constructors have empty lists, and the marking methods would
        // throw on them.
        initAttributes(attrs);
    }

    public DailySignInView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initAttributes(AttributeSet attrs) {

        // Attributes are read by their position in the DailySignInView styleable array. Sizes are
        // in pixels, and the fallbacks apply when an attribute is absent.
        final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DailySignInView);
        int weekNameSize = typedArray.getDimensionPixelSize(4, 16);
        int weekNameColor = typedArray.getColor(3, Color.BLACK);
        checkedIconRes = typedArray.getResourceId(6, 0);
        uncheckedIconRes = typedArray.getResourceId(5, 0);
        int weekNamesRes = typedArray.getResourceId(2, 0);
        checkedColor = typedArray.getColor(10, Color.WHITE);
        uncheckedColor = typedArray.getColor(9, Color.BLACK);
        int lineWidth = typedArray.getDimensionPixelSize(12, 37);
        int lineHeight = typedArray.getDimensionPixelSize(11, 37);
        int iconSize = typedArray.getDimensionPixelSize(7, 84);
        int weekNameHeight = typedArray.getDimensionPixelSize(8, 0);
        int dayLabelSize = typedArray.getDimensionPixelSize(1, 10);
        int dayLabelColor = typedArray.getColor(0, Color.TRANSPARENT);
        // The week-names array resource is required, because a resource id of 0 makes
        // getStringArray throw. It also needs at least seven entries, since the week row indexes 0
        // to 6.
        String[] weekNamesArray = getResources().getStringArray(weekNamesRes);

        // Every attribute value is read above this point, because the TypedArray must not be used
        // after recycle.
        typedArray.recycle();

        setOrientation(LinearLayout.VERTICAL);

        LinearLayout dayLayout = new LinearLayout(getContext());
        dayLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dayLayout.setOrientation(LinearLayout.HORIZONTAL);
        dayLayout.setGravity(Gravity.CENTER);

        // One params object is shared by all cells, and another by all dividers, so changing
        // either shared object changes every view that uses it.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        imageParams.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(lineWidth, lineHeight);
        lineParams.gravity = Gravity.CENTER;
        for (int i = 0; i < 7; i++) {
            // Each cell stacks a centered day label, such as "1天" for i = 0, under an icon of the
            // same size.
            RelativeLayout iconLayout = new RelativeLayout(getContext());
            iconLayout.setLayoutParams(imageParams);
            ImageView icon = new ImageView(getContext());
            RelativeLayout.LayoutParams rleParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            rleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            icon.setLayoutParams(rleParams);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

            TextView tvDayLabel = new TextView(getContext());
            tvDayLabel.setLayoutParams(rleParams);
            tvDayLabel.setTextColor(dayLabelColor);
            tvDayLabel.setGravity(Gravity.CENTER);
            tvDayLabel.setText(String.format("%s天", i + 1));
            tvDayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, dayLabelSize);
            dayLabels.add(tvDayLabel);

            // The icon is added after the label, so it draws on top. A set icon therefore covers
            // the label, and a cell with no image shows the label.
            iconLayout.addView(tvDayLabel);
            iconLayout.addView(icon);

            View view = new View(getContext());
            view.setLayoutParams(lineParams);
            view.setBackgroundColor(uncheckedColor);
            dayLayout.addView(iconLayout);
            // Only six dividers are added, each between two neighboring cells, so no line follows
            // the last cell.
            if (i < 6) {
                dayLayout.addView(view);
                dayDividers.add(view);
            }
            dayIcons.add(icon);
        }


        addView(dayLayout);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Every week label reuses this params object. The margins set in the loop therefore land
        // on the same shared object each time.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        for (int i = 0; i < 7; i++) {
            TextView dayLabel = new TextView(getContext());
            dayLabel.setText(weekNamesArray[i]);
            dayLabel.setTextColor(weekNameColor);
            dayLabel.setLayoutParams(layoutParams);
            dayLabel.setGravity(Gravity.CENTER);
            dayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, weekNameSize);
            dayLabel.setSingleLine(true);
            dayLabel.setBackground(null);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dayLabel.getLayoutParams();
            // Half the divider width on each side spaces the labels under the icons. With the
            // defaults of 84 and 37, each label takes 84 + 18 + 18 = 120 px.
            params.setMargins(lineWidth / 2, weekNameHeight / 2, lineWidth / 2, 0);
            layout.addView(dayLabel);
            weekLabels.add(dayLabel);
        }
        addView(layout);
    }

    /**
     * 标记某一天已签到
     *
     * @param position 标记的位置，从0开始
     */
    public void markSigned(int position) {
        // Marks only this position and leaves the others untouched. For example, markSigned(2)
        // colors divider 2, checks icon 2 and relabels week label 2. A position outside 0 to 6
        // throws from the list lookup.
        currentPosition = position;
        signedDays.put(position, true);
        // Position 6 has no divider after it.
        if (position < 6) {
            dayDividers.get(position).setBackgroundColor(checkedColor);
        }

        dayIcons.get(position).setImageResource(checkedIconRes);
        weekLabels.get(position).setText(signedLabel);
    }

    /**
     * 对当前以及前面天数进行标记
     *
     * @param day 天，从1到7
     */
    public void markSignedUpTo(int day) {
        // Positions below day become signed and the rest are reset. With day 3, positions 0 to 2
        // and dividers 0 to 2 are checked, while dividers 3 to 5 and icons 3 to 6 are unchecked. A
        // day of 0 resets everything, and any day above 7 marks all seven.
        currentPosition = day - 1;
        int position = day - 1;

        for (int i = 0; i < 7; i++) {
            if (i <= position) {
                signedDays.put(i, true);
                if (i < 6) {
                    dayDividers.get(i).setBackgroundColor(checkedColor);
                }

                dayIcons.get(i).setImageResource(checkedIconRes);
                weekLabels.get(i).setText(signedLabel);
            } else {
                signedDays.put(i, false);
                if (i < 6) {
                    dayDividers.get(i).setBackgroundColor(uncheckedColor);
                }
                // Reset positions keep whatever week-label text they already had; only the icon
                // and divider revert.
                dayIcons.get(i).setImageResource(uncheckedIconRes);
            }
        }
    }

    /**
     * Replaces the week labels in list order with "+n" text, for example 5 becomes "+5". Labels
     * past the list's length stay as they were, and more than seven entries throws. A later
     * marking call overwrites signed positions with the signed label again.
     */
    public void setBonusTexts(List<Integer> bonusTexts) {
        if (bonusTexts != null && bonusTexts.size() > 0) {
            for (int i = 0; i < bonusTexts.size(); i++) {
                weekLabels.get(i).setText(String.format("+%s", bonusTexts.get(i)));
            }
        }
    }


    public void setDayList(List<Integer> dayList) {
        setBonusTexts(dayList);
    }

    public void setSignInCount(int count) {
        // The count is treated as a one-based day, so a count of 3 marks positions 0 to 2.
        markSignedUpTo(count);
    }

    public void setOnSignInListener(OnSignInListener listener) {
        signInListener = listener;
    }

    public interface OnSignInListener {
        /**
         * The position is zero-based, like the marking methods.
         */
        void onSignIn(int position);
    }
}
