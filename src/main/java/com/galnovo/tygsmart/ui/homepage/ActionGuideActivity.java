/*
 * Shows a three-step overlay guide, where each step is a tappable panel plus a matching hole view.
 * Each tap advances to the next step, and a tap on the third closes the screen. showIfNeeded
 * launches the guide at most once per stored flag. The screen actually started is the
 * ActionGuideActivity_ subclass, which sets the layout and calls setupViews.
 */
package com.galnovo.tygsmart.ui.homepage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.NoSlideBaseInjectActivity;
import com.galnovo.tygsmart.util.CacheStore;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_action_guide)
public class ActionGuideActivity extends NoSlideBaseInjectActivity {

	// Shows the guide only once; a stored flag marks it as shown
	public static void showIfNeeded(Activity activity) {
		if (CacheStore.getInstance().contains("ACTION_GUIDE_4.1")) {
			return;
		}
		// Launches the subclass rather than this class, since the subclass is what sets the layout
		// and runs setupViews.
		activity.startActivity(new Intent(activity, ActionGuideActivity_.class));
		// The flag is stored as soon as the guide is launched, so the guide counts as shown even
		// if the user leaves before the last step.
		CacheStore.getInstance().put("ACTION_GUIDE_4.1", "hasShow");
	}

	/**
	 * One tappable panel per step.
	 */
	View guide1;
	View guide2;
	View guide3;

	/**
	 * Each hole view pairs with the panel of the same number and is shown and hidden together with
	 * it.
	 */
	View guide1Hole;
	View guide2Hole;
	View guide3Hole;

	@AfterViews
	public void setupViews() {
		// Hides the title views inherited from the base activity.
		titleLine.setVisibility(View.GONE);
		titleContainer.setVisibility(View.GONE);
		guide1 = findViewById(R.id.action_guide_1);
		guide2 = findViewById(R.id.action_guide_2);
		guide3 = findViewById(R.id.action_guide_3);
		guide1Hole = findViewById(R.id.action_guide_1_hole);
		guide2Hole = findViewById(R.id.action_guide_2_hole);
		guide3Hole = findViewById(R.id.action_guide_3_hole);

		// Each tap moves to the next step. A tap on step 3 closes the guide.
		guide1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showStep(2);
			}
		});
		guide2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showStep(3);
			}
		});
		guide3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Starts at step 1 so that exactly one pair is visible.
		showStep(1);
	}

	/**
	 * Hides all six views, then shows only the pair for the given step; for example, showStep(2)
	 * leaves guide2 and guide2Hole visible. A step outside 1 to 3 leaves everything hidden.
	 */
	private void showStep(int step) {
		guide1.setVisibility(View.GONE);
		guide1Hole.setVisibility(View.GONE);
		guide2.setVisibility(View.GONE);
		guide2Hole.setVisibility(View.GONE);
		guide3.setVisibility(View.GONE);
		guide3Hole.setVisibility(View.GONE);
		if (step == 1) {
			guide1.setVisibility(View.VISIBLE);
			guide1Hole.setVisibility(View.VISIBLE);
		} else if (step == 2) {
			guide2.setVisibility(View.VISIBLE);
			guide2Hole.setVisibility(View.VISIBLE);
		} else if (step == 3) {
			guide3.setVisibility(View.VISIBLE);
			guide3Hole.setVisibility(View.VISIBLE);
		}
	}
}
