package com.galnovo.tygsmart.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.StartApp;
import com.galnovo.tygsmart.model.bean.FeeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The fee year: twelve months in four rows of three, a bean wider than a row carried to the next. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.App.class)
public class YearMergeLayoutTest {

    /** The months each shown row's cells read. */
    private static String rows(int fromMonth, FeeBean... fees) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        YearMergeLayout year = new YearMergeLayout(a);
        a.setContentView(year);
        year.setList(Arrays.asList(fees), fromMonth);
        year.scheduleShow();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < year.getChildCount(); i++) {
            ViewGroup r = (ViewGroup) year.getChildAt(i);
            List<String> row = new ArrayList<>();
            for (int j = 0; j < r.getChildCount(); j++) {
                row.add(((TextView) r.getChildAt(j).findViewById(R.id.tv_month)).getText().toString());
            }
            rows.add(row);
        }
        return rows.toString();
    }

    @Test
    public void theMonthsAfterTheLastBillRunToDecember() {
        // a bill ending in June: July to December follow as empty months
        assertEquals("[[1月, 2月, 3月], [4,5,6月 (合并)], [7月, 8月, 9月], [10月, 11月, 12月]]",
                rows(4, new FeeBean(90, "F1", "2026-04-2026-06", "4,5,6", 0)));
    }

    @Test
    public void aBillFillingWholeRowsLeavesTheNextBillWhole() {
        // a half-year bill at a row's start fills two whole rows; the next bills begin rows of their own
        assertEquals("[[1,2,3,4,5,6月 (合并)], [1,2,3,4,5,6月 (合并)], [7,8,9月 (合并)], [10,11,12月 (合并)]]",
                rows(1, new FeeBean(180, "F1", "2026-01-2026-06", "1,2,3,4,5,6", 0),
                        new FeeBean(90, "F2", "2026-07-2026-09", "7,8,9", 0), new FeeBean(90, "F3", "2026-10-2026-12", "10,11,12", 0)));
    }

    @Test
    public void aListSetAfterTheFirstMeasureShowsItsMonthsAtTheirHeight() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        YearMergeLayout year = new YearMergeLayout(a);
        a.setContentView(year);
        ShadowLooper.idleMainLooper();   // measured while no rows exist yet, as before an answer comes
        year.setList(Arrays.asList(new FeeBean(90, "F1", "2026-04-2026-06", "4,5,6", 0)), 4);
        year.scheduleShow();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        View january = ((ViewGroup) year.getChildAt(0)).getChildAt(0);
        assertTrue(january.getHeight() > 0);
    }

    @Test
    public void aLoneBillAcrossTheYearWithNoPartFromTheMonthLaysOutNoMonth() {
        // November to February asked for from March: no part starts there, so no month is laid out
        assertEquals("[]", rows(3, new FeeBean(120, "F1", "11-12,1-2", "11,12,1,2", 0)));
    }
}
