package com.galnovo.tygsmart.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

/**
 * Bottom tab strip bound to a ViewPager; it builds one tab per page and requires the pager's
 * adapter to be an LTabFragmentPagerAdapter.
 */
public class LBottomTabView extends LinearLayout implements PageIndicator {
	private static final String LOG_TAG = "LBottomTabView";

	/**
	 * Stacks a normal and a selected icon and title; selectTab decides which pair is visible.
	 */
	public class TabItemView extends RelativeLayout {
		TextView titleText;
		ImageView icon;
		ImageView selectedIcon;
		TextView selectedTitleText;
		ImageView unreadBadge;

		public TabItemView(Context context) {
            super(context);
            initViews();
        }

		@SuppressLint("NewApi")
		private void initViews() {
			setGravity(Gravity.CENTER);
			View view = View.inflate(getContext(), R.layout.main_bottom_item, this);
			icon = (ImageView) view.findViewById(R.id.icon);
			selectedIcon = (ImageView) view.findViewById(R.id.selectedIcon);
			titleText = (TextView) view.findViewById(R.id.text);
			selectedTitleText = (TextView) view.findViewById(R.id.selectedText);
            unreadBadge = (ImageView) view.findViewById(R.id.unreadText);
		}
	}

    public LBottomTabView(Context context) {
        this(context, null);
    }

	public LBottomTabView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed,l,t,r,b);
    }

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private int currentPosition = 0;

	@Override
	public void setViewPager(ViewPager view) {
		// Rebinding the same pager does nothing and does not rebuild the tabs.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			viewPager.setOnPageChangeListener(null);
		}
		final PagerAdapter adapter = view.getAdapter();
		// The adapter must be set before binding, because notifyDataSetChanged reads it right
		// away.
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		viewPager = view;
		// This view takes the pager's single listener slot; other listeners must go through
		// setOnPageChangeListener to receive forwarded events.
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

    public void updateBadge(int poi, int count){
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        // poi is a tab index equal to the page position; count only shows or hides the badge, and
        // the number itself is not displayed.
        TabItemView itemView = (TabItemView) getChildAt(poi);
        if (count > 0) {
            itemView.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            itemView.unreadBadge.setVisibility(View.GONE);
        }
    }

	@Override
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		viewPager.setCurrentItem(item,false);   //false关闭切换时的页面动画
	}

	private void selectTab(int position) {
		currentPosition = position;
		int tabCount = getChildCount();
		for (int i = 0; i < tabCount; i++) {
			TabItemView itemView = (TabItemView) getChildAt(i);
			if (i == position) {
                // Alpha is reset because onPageScrolled fades selectedIcon, which could otherwise
                // leave a tab partly faded.
                ViewCompat.setAlpha(itemView.selectedIcon,1.f);
				itemView.selectedIcon.setVisibility(View.VISIBLE);
				itemView.selectedTitleText.setVisibility(View.VISIBLE);
				itemView.icon.setVisibility(View.INVISIBLE);
				itemView.titleText.setVisibility(View.INVISIBLE);
			} else {
                ViewCompat.setAlpha(itemView.selectedIcon,0.f);
				itemView.selectedIcon.setVisibility(View.INVISIBLE);
				itemView.selectedTitleText.setVisibility(View.INVISIBLE);
				itemView.icon.setVisibility(View.VISIBLE);
				itemView.titleText.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	@Override
    public void notifyDataSetChanged() {
		// Tabs are rebuilt from scratch, so any badges set earlier are cleared.
		removeAllViews();
		// Throws ClassCastException if the adapter is not an LTabFragmentPagerAdapter.
		LTabFragmentPagerAdapter adapter = (LTabFragmentPagerAdapter) viewPager.getAdapter();
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			TabItemView itemView = new TabItemView(getContext());
            itemView.setClickable(true);
            final int position = i;
            itemView.icon.setImageDrawable(adapter.getIcon(position));
            itemView.selectedIcon.setImageDrawable(adapter.getSelectedIcon(position));
            itemView.titleText.setText(adapter.getPageTitle(position));
            itemView.selectedTitleText.setText(adapter.getPageTitle(position));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 on every tab splits the remaining width evenly among them.
            layoutParams.weight = 1.0f;
            addView(itemView, layoutParams);
		}

        if (this.currentPosition > count) {
            this.currentPosition = count - 1;
        }
        // setCurrentItem triggers onPageSelected only when the page actually changes.
        setCurrentItem(this.currentPosition);
        // If the pager was already on this page, no callback comes, so the tab is selected
        // directly.
        if (viewPager.getCurrentItem() == this.currentPosition) {
            selectTab(this.currentPosition);
        }
		requestLayout();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Dragging toward the next page cross-fades the selected icons; e.g. an offset of 0.3
		// gives the current tab 0.7 and the next tab 0.3.
		if (position == viewPager.getCurrentItem() && position < viewPager.getChildCount() - 1 && 0 < positionOffset) {
			TabItemView leftTabItem = (TabItemView) getChildAt(position);
			ViewCompat.setAlpha(leftTabItem.selectedIcon, 1.f - positionOffset);

			TabItemView rightTabItem = (TabItemView) getChildAt(position + 1);
			ViewCompat.setAlpha(rightTabItem.selectedIcon, positionOffset);
		} else if (position == viewPager.getCurrentItem() - 1) {
			TabItemView leftTabItem = (TabItemView) getChildAt(position);
			ViewCompat.setAlpha(leftTabItem.selectedIcon, 1.f - positionOffset);

			TabItemView rightTabItem = (TabItemView) getChildAt(position + 1);
			ViewCompat.setAlpha(rightTabItem.selectedIcon, positionOffset);
		}
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}
}
