/*
 * Hosts two tabs in one activity: tab 0 shows FindNeighbourFragment_ and tab 1 shows
 * FindCircleFragment_. onCreate builds both fragments in tab order, and initViews adds a
 * two-button switcher to the title bar and shows tab 0. A click recolors the labels and underlines
 * in updateTabs. showTab then hides the current fragment and shows or adds the chosen one, tagged
 * with its class name so that a fragment the manager already holds is reused.
 */
package com.galnovo.tygsmart.ui.message;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.BaseInjectActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 附近
 */
@EActivity(R.layout.activity_neighbour_find)
public class FindNeighbourActivity extends BaseInjectActivity implements View.OnClickListener {
    /**
     * These views come from the title switcher inflated in initViews and are null before it runs.
     */
    RelativeLayout neighbourCircleLayout;
    RelativeLayout neighbourFindLayout;
    TextView neighbourFindText;
    View neighbourFindLine;
    TextView neighbourCircleText;
    View neighbourCircleLine;
    /**
     * Fragment now shown; null until the first showTab.
     */
    private Fragment currentFragment;
    private FindCircleFragment_ circleFragment;
    private FindNeighbourFragment_ neighbourFragment;
    /**
     * Index of the selected tab: 0 for neighbours, 1 for circles.
     */
    private int currentTab = 0;
    /**
     * Index equals tab number, so the add order in onCreate must keep neighbours at 0 and circles
     * at 1.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        circleFragment = new FindCircleFragment_();
        neighbourFragment = new FindNeighbourFragment_();
        fragments.add(neighbourFragment);
        fragments.add(circleFragment);
    }
    @AfterViews
    public void initViews() {
        // headMid is the older title bar's middle.
        ViewGroup headMid = findViewById(R.id.ll_head);
        View midView = View.inflate(mContext, R.layout.title_mid_find_neighbour, null);
        ViewGroup.LayoutParams midParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        headMid.addView(midView, midParams);
        neighbourCircleLayout = midView.findViewById(R.id.rl_neigh_circle_layout);
        neighbourFindLayout = midView.findViewById(R.id.rl_neigh_find_layout);
        neighbourFindText = midView.findViewById(R.id.tv_neigh_find_txt);
        neighbourFindLine = midView.findViewById(R.id.v_neigh_find_line);
        neighbourCircleText = midView.findViewById(R.id.tv_neigh_circle_txt);
        neighbourCircleLine = midView.findViewById(R.id.v_neigh_circle_line);
        neighbourCircleLayout.setOnClickListener(this);
        neighbourFindLayout.setOnClickListener(this);
        // Tab labels keep their layout colors here, since updateTabs is not called for the first
        // tab.
        showTab(0);
    }

    /**
     * The neighbour button's id highlights tab 0; any other id highlights tab 1 and its underline.
     */
    private void updateTabs(int viewId) {
        if (viewId == R.id.rl_neigh_find_layout) {
            neighbourFindText.setTextColor(getResources().getColor(R.color.textColor_A2));
            neighbourFindLine.setVisibility(View.VISIBLE);
            neighbourCircleText.setTextColor(getResources().getColor(R.color.textColor_A4));
            neighbourCircleLine.setVisibility(View.INVISIBLE);
            showTab(0);
        } else {
            neighbourCircleText.setTextColor(getResources().getColor(R.color.textColor_A2));
            neighbourCircleLine.setVisibility(View.VISIBLE);
            neighbourFindText.setTextColor(getResources().getColor(R.color.textColor_A4));
            neighbourFindLine.setVisibility(View.INVISIBLE);

            showTab(1);
        }
    }

    /**
     * Example: switching from tab 0 to tab 1 hides the neighbour fragment and finds no fragment
     * tagged with the circle class name the first time. It then adds circleFragment under that tag
     * and commits; later switches find it by tag and just show it.
     */
    private void showTab(int tab) {
        currentTab = tab;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment from = currentFragment;

        // On the first call currentFragment is null, so any fragment the manager restored is hidden.
        if (from != null)
            transaction.hide(from);
        else {
            for (Fragment f : fragments) {
                Fragment restored = manager.findFragmentByTag(f.getClass().getName());
                if (restored != null)
                    transaction.hide(restored);
            }
        }

        // 变更tab 视图
        Fragment to = getSupportFragmentManager().findFragmentByTag(fragments.get(currentTab).getClass().getName());
        if (to == null) {
            to = fragments.get(tab);
        }
        currentFragment = to;

        if (!to.isAdded()) {
            transaction.add(R.id.rl_neigh_find_container, to, to.getClass().getName());
        } else {
            // Picking the tab already shown hides and then shows the same fragment in one
            // transaction.
            transaction.show(to);
        }
        // commit schedules the transaction rather than running it at once.
        transaction.commit();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_neigh_circle_layout:
                updateTabs(v.getId());
                break;
            case R.id.rl_neigh_find_layout:
                updateTabs(v.getId());
                break;
        }
    }
}
