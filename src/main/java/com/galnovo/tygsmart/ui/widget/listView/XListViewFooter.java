/*
 * A footer for a pull-to-refresh list that shows a hint text and a progress indicator and can be
 * collapsed. initView inflates the layout once and caches the three views that every other method
 * uses. setState switches the hint between the normal, ready, loading and no-more states and
 * records the state. Reaching no-more latches until resetState clears it.
 */
package com.galnovo.tygsmart.ui.widget.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;

/**
 * 下拉刷新ListView使用的底部
 */
public class XListViewFooter extends LinearLayout {
	
	public final static int STATE_NORMAL = 0;		//初始状态
	public final static int STATE_READY = 1;		//可以刷新状态
	public final static int STATE_LOADING = 2;		//加载中
	public final static int STATE_NOMORE = 3; //没有更多的数据了

	private Context mContext;
	
	private View mContentView;
	private View mProgressBar;
	private TextView mHintView;
	
	/**
	 * Holds the last applied state; while it is STATE_NOMORE, setState ignores every call.
	 */
	private int currentState = STATE_NORMAL;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}
	

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public void resetState() {
		// The field is cleared first because setState returns early while it is STATE_NOMORE, so
		// without this line the footer could never leave the no-more state.
		currentState = STATE_NORMAL;
		setState(STATE_NORMAL);
	}

	
	/**
	 * 设置状态
	 * @param state XListViewFooter.STATE_NORMAL 初始状态
	 * @param state XListViewFooter.STATE_READY 可以刷新状态
	 * @param state XListViewFooter.STATE_LOADING 加载中状态
	 */
	public void setState(int state) {
		if (currentState == STATE_NOMORE) {
			return;
		}

		// Both views are hidden first so each branch turns on only what its state needs; any value
		// other than 1, 2 or 3 falls into the normal-hint branch.
		mProgressBar.setVisibility(View.INVISIBLE);
		mHintView.setVisibility(View.INVISIBLE);

        if (state == STATE_READY) {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlistview_footer_hint_ready);
        } else if(state == STATE_LOADING){
        	loading();
        }else if(state == STATE_NOMORE){
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.chat_message_list_footer_hint_nomore);
        }else {
			mHintView.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlistview_footer_hint_normal);
        }
        currentState = state;
	}
	
	public void setBottomMargin(int height) {
		// Negative heights are ignored and the previous margin stays.
		if (height < 0) return ;
	    LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}
	
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		return lp.bottomMargin;
	}
	
	/**
	 * 正常状态
	 */
	public void normal() {
		// Only visibility changes here; the hint keeps whatever text the last state set.
		mHintView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	
	/**
	 * 加载中...
	 */
	public void loading() {
		mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(mContext.getResources().getString(R.string.xlistview_footer_hint_loading));
		mProgressBar.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 隐藏底部
	 */
	public void hide() {
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		// Height 0 collapses the content view while the footer itself stays attached; show
		// restores wrap-content height.
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}
	
	/**
	 * 显示底部
	 */
	public void show() {
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}
	
	private void initView(Context  context) {
		mContext = context;
		// Inflated without a parent, so its layout params are set explicitly right after it is
		// added.
		LinearLayout moreView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		mContentView = moreView.findViewById(R.id.xlistview_footer_content);
		mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}
}
