/*
 * Lays out a year of fee entries as a grid of four rows by three columns. An entry covering
 * several consecutive months spans several cells and wraps onto the next row when it does not fit.
 * setList turns the fee list into month slots, filling months with no fee by placeholder entries,
 * wraps each entry in a MergeBean with its cell span, alternates two background colors across them
 * and cuts them into rows, then requests a new measure so onMeasure can fix the row height.
 * scheduleShow must follow: half a second later it replaces all child views with one row layout
 * per row and one inflated item per cell. Clicks reach the registered listener only after that
 * rebuild has produced rows.
 */
package com.galnovo.tygsmart.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.FeeBean;
import com.galnovo.tygsmart.model.bean.MergeBean;
import com.galnovo.tygsmart.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 由于首位月份占位合并问题 使用定length长度竖向分割 3个相似View 作为 布局
 */
public class YearMergeLayout extends LinearLayout {
    private String mTag="YearMergeLayout";

    /**
     * 单行上限占位格数 一格对应一个月份
     */
    private final int mColumnCount=3;

    /**
     * 行数上限
     */
    private final int mRowCount=4;

    /**
     * 单次缩放格数
     */
    private final int mMinSpan =1;

    /**
     * 存储View的行集
     */
    private List<List<MergeBean>> mRowList;

    /**
     * 默认的行长度
     */
    private final int mDefaultRowHeightDp=70;
    /**
     * Pixel height of each row; stays 0 until onMeasure runs while four rows exist, and under an
     * UNSPECIFIED height it keeps its last value.
     */
    private int mRowHeight;

    /**
     * 固定的列宽
     */
    private int mColumnWidth;

    /**
     * 默认间隔
     */
    private int mMargin;

    /**
     * Width and height last passed to setMeasuredDimension.
     */
    private int mWidth;

    private int mHeight;

    /**
     * 外部上下文
     */
    private Context mContext;

    /**DisplayMetrics*/
    private DisplayMetrics mMetrics=null;

    /**布局填充*/
    private LayoutInflater mInflater;

    /**获取到的List*/
    private List<FeeBean> mFeeList=null;

    /**合并后的List*/
    List<MergeBean> mMergeList=null;
    /**
     * Called from a cell's click handler and read at click time, so it can be set before or after
     * the rows are built.
     */
    private OnMergeClickListener mListener=null;

    /**当前渲染颜色递进*/
    private int mColorIndex;

    /**首个收尾颜色*/
    private int mHeadColor;
    /**
     * Color of the last MergeBean, kept only when it spans non-consecutive months; the next
     * setList that moves forward starts coloring from it.
     */
    private int mTailColor;

    /**最上一月份 记录历史*/
    private int mLastMonth;

    /**viewId计数*/
    private int mViewIdCounter;

    /**滚动方向 0:不滚动 1:向上滚动 2:向下滚动 **/
    private int mScrollDirection;

    /**
     * Gate for forwarding clicks: cleared in init and scheduleShow, set only at the end of a
     * showLayout that built at least one row.
     */
    private boolean mCanSend;

    public static final int STATE_NONE =0;
    public static final int STATE_ACTIVE =1;

    /**
     * Color codes stored in MergeBean; assignColors only produces these two, and showLayout maps
     * them to backgrounds along with a third code, 2.
     */
    public static final int COLOR_WHITE=0;
    public static final int COLOR_ORANGE=1;

    /**
     * Receives the inflated item view and the MergeBean of the clicked cell; for an entry split
     * across rows, that is the part shown in that row.
     */
    public static abstract interface OnMergeClickListener {
        public abstract void onMergeClick(View v, MergeBean tag);
    }

    public YearMergeLayout(Context context) {
        super(context);
        init(context, null);
    }

    public YearMergeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    /**
     * Shared by both constructors; attrs is not read. Row height, column width and margin stay 0
     * until onMeasure.
     */
    private void init(Context cont, AttributeSet attrs) {
        mContext = cont;
        mCanSend=false;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRowList =new ArrayList<List<MergeBean>>();
        mWidth =0;
        mHeight=0;
        mFeeList=new ArrayList<>();
        mMetrics = mContext.getResources().getDisplayMetrics();
        mMergeList=new ArrayList<MergeBean>();
        mTailColor=0;
        mHeadColor=0;
        mLastMonth=0;
        mViewIdCounter=0;
        mColorIndex=0;
    }

    /**测量布局尺寸*/
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken from the spec size whatever its mode, and height is recomputed from the
        // row height. The 1dp margin separates cells and rows. Column width is a third of the
        // width less half a margin, so three columns and two margins fill the row: at width 1080
        // and margin 3, 360-3+1=358 and 3*358+2*3=1080.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtil.d(mTag,"onMeasure");
        int suggestHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = View.MeasureSpec.getMode(heightMeasureSpec);

        int measuredWidth =  View.MeasureSpec.getSize(widthMeasureSpec);
        mMargin=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP ,1, mMetrics);
        mColumnWidth =(measuredWidth/3)-mMargin+mMargin/2;
        mWidth =measuredWidth;
        // buildRowList returns four rows for any non-empty list, so this branch runs once setList
        // has data. AT_MOST uses the 70dp default, EXACTLY divides the given height by four, and
        // UNSPECIFIED keeps the previous row height. The total adds three margins: 210px rows and
        // margin 3 give 4*210+9=849.
        if(null!= mRowList &&mRowCount== mRowList.size()){
            if(modeHeight== MeasureSpec.AT_MOST){
                LogUtil.d(mTag,"---AT_MOST---");
                mRowHeight=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP ,mDefaultRowHeightDp, mMetrics);
            }
            if(modeHeight==MeasureSpec.EXACTLY){
                LogUtil.d(mTag,"---EXACTLY---");
                mRowHeight=(suggestHeight/mRowCount);
            }
            if(modeHeight==MeasureSpec.UNSPECIFIED){
                LogUtil.d(mTag,"---UNSPECIFIED---");
            }
            mHeight=(mRowList.size()* mRowHeight)+(mMargin*(mRowCount-1));
        }else{
            // Without rows the current row height is used, which is 0 before the first data,
            // leaving only the three margins.
            mHeight = (mRowCount* mRowHeight)+(mMargin*(mRowCount-1));
        }
        LogUtil.d(mTag,"OnMeasure = "+ mWidth +" x "+ mHeight +"  mRowHeight="+ mRowHeight);
        setMeasuredDimension(mWidth, mHeight);
    }

    /**设置费用列表并生成行数据**/
    public void setList(List<FeeBean> listFee,int fromMonth){
        // Runs the pipeline in a fixed order: the scroll direction must be known before
        // assignColors, and buildMergeBeans must start with an empty mMergeList because
        // countConsecutiveMonths reads its size. No child views are touched here; call
        // scheduleShow afterwards to display the new rows.
        LogUtil.d(mTag,"setList()");
        mMergeList.clear();
        mRowList.clear();
        mFeeList.clear();
        mFeeList=buildMonthList(listFee,fromMonth);
        updateScrollDirection(fromMonth);
        buildMergeBeans(mFeeList);
        assignColors(mMergeList);
        mRowList =buildRowList(mMergeList);
        // onMeasure picks the row height only once the rows exist, so it measures again before
        // showLayout builds the cells at that height.
        requestLayout();
    }
    /**构造月份List，缺少的月份用空View填充**/
    private List<FeeBean> buildMonthList(List<FeeBean> listFee,int fromMonth){
        // Null or empty input yields twelve placeholder months. Placeholders carry fee -1 and pay
        // state 1, which showLayout renders as "无" with the state icon hidden.
        List<FeeBean> listResult=new ArrayList<>();
        // Each month text is a comma-separated list of month numbers. Input entries are walked in
        // the given order and each is kept whole; placeholders fill the months before the first,
        // between neighbours and after the last.
        if(null ==listFee || 0 ==listFee.size()){
            LogUtil.d(mTag,"输入列表为null 或 size==0");
            for (int i=1;i<13;i++){
                listResult.add(new FeeBean(-1,"","",i+"",1));
            }
            return listResult;
        }
        // Leading placeholders come only when the first entry's months are consecutive and do not
        // start at 1. Each pair adds the current entry plus any gap placeholders. The last pair
        // also adds the next entry and, unless the first entry's months are non-consecutive or the
        // next ends at 12, placeholders to 12. Example: "3,4" and "7" give 1, 2, "3,4", 5, 6, "7",
        // then 8 to 12.
        if(listFee.size()>1){
            FeeBean b=listFee.get(0);
            String[] strs=b.getMonthRangeText().split(",");
            boolean discontinous=isNonConsecutive(strs);
            int monthArray[]=parseMonths(strs);
            //获取第一组合并View的月份数组内容，如果不是从1开始的需要填充空View
            if(!discontinous && 1!= monthArray[0]){
                listResult.addAll(buildLeadingPlaceholders(b));
            }
            for (int i=0;i<listFee.size()-1;i++){
                FeeBean bNow=listFee.get(i);
                FeeBean bNext=listFee.get(i+1);
                int monthArrayNow[]=parseMonths(bNow.getMonthRangeText().split(","));
                int monthArrayNext[]=parseMonths(bNext.getMonthRangeText().split(","));
                int nowEnd=monthArrayNow[monthArrayNow.length-1]+1;
                int nextStart =monthArrayNext[0];
                if(nowEnd != nextStart){
                    listResult.add(bNow);
                    List<FeeBean> listEmptyView = buildGapPlaceholders(bNow, bNext);
                    listResult.addAll(listEmptyView);
                    // bNext is appended only on the last pair, so each entry appears once.
                    if(i+1==listFee.size()-1){
                        String[] strFirst=b.getMonthRangeText().split(",");
                        if(isNonConsecutive(strFirst) ||monthArrayNext[monthArrayNext.length-1]==12){
                            listResult.add(bNext);
                            continue;
                        }
                        listResult.add(bNext);
                        listResult.addAll(buildTrailingPlaceholders(bNext));
                    }
                }else{
                    listResult.add(bNow);
                    if(i+1==listFee.size()-1){
                        String[] strFirst=b.getMonthRangeText().split(",");
                        if(isNonConsecutive(strFirst) ||monthArrayNext[monthArrayNext.length-1]==12){
                            listResult.add(bNext);
                            continue;
                        }
                        listResult.add(bNext);
                        listResult.addAll(buildTrailingPlaceholders(bNext));
                    }
                }
            }
        }else if(listFee.size()==1){
            FeeBean b=listFee.get(0);
            // panduan records which part of the range matched fromMonth: 1 for the first, 2 for
            // the second, 0 for none.
            int panduan = 0;
            String[] split=b.getMonthRangeText().split(",");
            // A single entry with non-consecutive months, such as "11,12,1,2", is placed by
            // matching fromMonth against the text before '-' in the first or second
            // comma-separated part of getMonthRange. A first-part match puts placeholders 1 to 10
            // before it, a second-part match puts placeholders 3 to 12 after it, and no match
            // leaves the result without entries.
            if(isNonConsecutive(split)){
                String monthRange = b.getMonthRange();
                String[] yearPart=monthRange.split(",");
                if(yearPart.length<1){
                    // Returns null when the range splits into no parts.
                    return null;
                }
                for (int i=0;i<yearPart.length;i++){
                    String[] monthNodes = yearPart[i].split("-");
                    if(String.valueOf(fromMonth).equals(monthNodes[0])&&i==0){
                        panduan=1;
                    }else if(String.valueOf(fromMonth).equals(monthNodes[0])&&i==1){
                        panduan=2;
                    }
                }
                switch (panduan){
                    case 1:
                        List<FeeBean> leadingPlaceholders = buildLeadingPlaceholders(b);
                        listResult.addAll(leadingPlaceholders);
                        listResult.add(b);
                        break;
                    case 2:
                        listResult.add(b);
                        List<FeeBean> trailingPlaceholders = buildTrailingPlaceholders(b);
                        listResult.addAll(trailingPlaceholders);
                        break;
                    default:
                        break;
                }
            }else{
                // A single consecutive entry is framed by placeholders on both sides: "5,6" gives
                // 1 to 4, the entry, then 7 to 12.
                List<FeeBean> leadingPlaceholders = buildLeadingPlaceholders(b);
                listResult.addAll(leadingPlaceholders);
                listResult.add(b);
                List<FeeBean> trailingPlaceholders = buildTrailingPlaceholders(b);
                listResult.addAll(trailingPlaceholders);
            }
        }
        return listResult;
    }

    /**
     * Adds one placeholder per month from 1 up to the first month less one; a first month of 1
     * yields none.
     */
    private List<FeeBean> buildLeadingPlaceholders(FeeBean target){
        List<FeeBean> listEmptyView=new ArrayList<>();
        String[] s=target.getMonthRangeText().split(",");
        int[] monthArray=parseMonths(s);
        int i=1;
        while (i<monthArray[0]){
            listEmptyView.add(new FeeBean(-1,"","",i+"",1));
            i++;
        }
        return listEmptyView;
    }

    /**
     * gapSize is the next entry's first month minus the current entry's last month, so gapSize-1
     * placeholders follow the current last month: last 4 and next 7 give 5 and 6. Adjacent or
     * backwards months, such as 12 followed by 1, give none.
     */
    private List<FeeBean> buildGapPlaceholders(FeeBean current, FeeBean next){
        List<FeeBean> listEmptyView=new ArrayList<>();
        int[] currentMonthArray=parseMonths(current.getMonthRangeText().split(","));
        int[] nextMonthArray=parseMonths(next.getMonthRangeText().split(","));
        int gapSize=nextMonthArray[0]-currentMonthArray[currentMonthArray.length-1];
        int startMonth=currentMonthArray[currentMonthArray.length-1]+1;
        int i = 1;
        while (i < gapSize) {
            listEmptyView.add(new FeeBean(-1,"", "",startMonth+"",1));
            i++;
            startMonth++;
        }
        return listEmptyView;
    }

    /**
     * Adds placeholders from the month after the last one through 12 inclusive; a last month of 12
     * yields none.
     */
    private List<FeeBean> buildTrailingPlaceholders(FeeBean target){
        List<FeeBean> listEmptyView=new ArrayList<>();
        int[] anotherArray = parseMonths(target.getMonthRangeText().split(","));
        int startMonth = anotherArray[anotherArray.length-1] + 1;
        int endMonth = 12;

        int i = 1;
        while (startMonth <= endMonth) {
            listEmptyView.add(new FeeBean(-1,"", "",startMonth+"",1));
            i++;
            startMonth++;
        }
        return listEmptyView;
    }

    /**
     * Joins count consecutive month numbers with commas: start 3 and count 3 give "3,4,5".
     */
    private String buildRangeString(int start, int count){
        StringBuffer sb=new StringBuffer();
        int setMonth=start;
        for (int i=0;i<count;i++){
            sb.append(setMonth);
            setMonth+=1;
            if(i+1<count){
                sb.append(',');
            }
        }
        return sb.toString();
    }
    /**根据上一个月份判断滚动方向，并记录本次月份**/
    private void updateScrollDirection(int fromMonth){
        // Equal months, and the first call while mLastMonth is still 0, count as direction 2, so
        // after this call the direction is 1 or 2.
        mScrollDirection =0;
        if(mLastMonth>fromMonth){
            mScrollDirection =1;
        }else{
            mScrollDirection =2;
        }
        mLastMonth=fromMonth;
    }

    /**
     * 延时显示布局
     */
    public void scheduleShow(){
        // Clicks are ignored from here until showLayout rebuilds the rows 500 ms later. mCanSend
        // becomes true only when rows exist.
        mCanSend=false;
        postDelayed(mShowRunnable,500);
    }
    /**
     * Runs on the UI thread through postDelayed, so showLayout may change child views directly.
     */
    private Runnable mShowRunnable =new Runnable() {
        @Override
        public void run() {
            postInvalidate();
            showLayout();
        }
    };

    /**
     *  根据行数据生成视图
     */
    private void showLayout(){
        LogUtil.d(mTag,"showLayout()");
        // All children are rebuilt from mRowList on each call; with no rows the layout is left
        // empty and mCanSend stays false.
        this.removeAllViews();
        LogUtil.d(mTag,"mRowList size="+ (null== mRowList ? 0 : mRowList.size()));
        if (null!= mRowList &&0<mRowList.size()){
            for (int i=0;i<mRowList.size();i++){
                final LinearLayout r=new LinearLayout(mContext);
                LinearLayout.LayoutParams rp= new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                rp.bottomMargin=mMargin;
                r.setLayoutParams(rp);
                List<MergeBean> rowItem =mRowList.get(i);
                for (int j=0;j<rowItem.size();j++){
                    LinearLayout lin=new LinearLayout(mContext);
                    final MergeBean mergeBean = rowItem.get(j);
                    // A cell spanning n columns also covers the n-1 margins between them, so a
                    // full-row cell matches the row: with 358px columns and margin 3,
                    // 3*358+2*3=1080.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((mColumnWidth *mergeBean.getCount())+mMargin *(mergeBean.getCount()-1), mRowHeight);
                    // Only cells before the last get a right margin, keeping the row total at the
                    // measured width.
                    if(j<rowItem.size()-1){
                        lp.rightMargin= mMargin;
                    }
                    lin.setLayoutParams(lp);
                    final View itemView = mInflater.inflate(R.layout.item_gridview_bill_service,null);
                    TextView tvDate = (TextView) itemView.findViewById(R.id.tv_month);
                    // A comma in the month text marks an entry covering several months, which is
                    // labelled as merged.
                    if(mergeBean.getFeeBean().getMonthRangeText().contains(",")){
                        tvDate.setText(mergeBean.getFeeBean().getMonthRangeText() + "月 (合并)");
                    }else{
                        tvDate.setText(mergeBean.getFeeBean().getMonthRangeText() + "月");
                    }
                    TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
                    // A fee of -1 marks a placeholder month.
                    if(mergeBean.getFeeBean().getFee()==-1){
                        tvPrice.setText("无");
                    }else{
                        tvPrice.setText("\uffe5 "+ mergeBean.getFeeBean().getFee()+"");
                    }
                    ImageView ivState=(ImageView)itemView.findViewById(R.id.iv);
                    // The state icon is hidden for pay state 1 or a fee of zero or less, which
                    // covers every placeholder.
                    if(1==mergeBean.getFeeBean().getPayState() ||0.0>= mergeBean.getFeeBean().getFee()){
                        ivState.setVisibility(View.INVISIBLE);
                    }
                    switch (mergeBean.getColor()){
                        case COLOR_ORANGE:
                            itemView.setBackgroundColor(Color.parseColor("#ffefe4"));
                            break;
                        case COLOR_WHITE:
                            itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            break;
                        case 2:
                            itemView.setBackgroundColor(Color.parseColor("#ddffff"));
                            break;
                        default:
                            break;
                    }
                    // Both parts of an entry split across rows carry the same view id from
                    // buildRowList, so ids can repeat among cells.
                    itemView.setId(mergeBean.getViewId());
                    // The listener is set on the wrapper, but the inflated item view is what gets
                    // passed on.
                    lin.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(null!= mListener &&mCanSend){
                                LogUtil.d(mTag,"发射成功");
                                mListener.onMergeClick(itemView, mergeBean);
                            }else if(false == mCanSend){
                                LogUtil.d(mTag,"false == mCanSend");
                            }else if(null== mListener){
                                LogUtil.d(mTag,"null == mListener");
                            }
                        }
                    });
                    lin.addView(itemView);
                    r.addView(lin);
                }
                this.addView(r);
            }
            // Enables clicks only after every row has been added.
            mCanSend=true;
        }else{
            LogUtil.d(mTag,"mRowList 无数据");
        }
    }

    /**
     * 合并费用月份
     */
    private void buildMergeBeans(List<FeeBean> list) {
        // Each entry becomes one MergeBean appended to mMergeList. A single month spans one cell;
        // several months span the run chosen by countConsecutiveMonths and are flagged when
        // non-consecutive.
        for (int i = 0; i < list.size(); i++) {
            FeeBean b = list.get(i);
            String[] monthRange = b.getMonthRangeText().split(",");
            if (monthRange.length == 1) {
                addSingleMonth(b);
            }else{
                int count = countConsecutiveMonths(monthRange);
                boolean acrossFlag = isNonConsecutive(monthRange);
                MergeBean tag = new MergeBean(b, count,acrossFlag);
                mMergeList.add(tag);
            }
        }
    }

    /**
     * 符合条件的月份独立成列
     */
    private void addSingleMonth(FeeBean b) {
        int count = 1;
        boolean acrossFlag = false;
        MergeBean tag = new MergeBean(b, count,acrossFlag);
        mMergeList.add(tag);
    }

    /**
     * Logs and returns null as soon as any part is not an integer.
     */
    private int[] parseMonths(String[] strs) {
        int result[] = new int[strs.length];
        for (int a = 0; a < strs.length; a++) try {
            result[a] = Integer.parseInt(strs[a]);
        } catch (NumberFormatException e) {
            LogUtil.d(mTag,"数组含有非法字符，处理终止……");
            return null;
        }
        return result;
    }

    /**
     * 判断月份是否间隔
     * @param strs
     * @return true 不连续
     */
    private boolean isNonConsecutive(String[] strs) {
        // Any adjacent pair that is not n followed by n+1 makes the result true; a single month
        // gives false. Example: "11,12,1" is true because 12 is followed by 1.
        int arr[] = parseMonths(strs);
        boolean result = false;
        for (int i = 0; i < arr.length - 1; i++) {
            if (arr[i] + 1 != arr[i + 1]) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 计算合并多少个月
     * 合并列表为空时取尾部连续段，否则取头部连续段
     */
    private int countConsecutiveMonths(String[] strs) {
        // Counts the pairs in one run of consecutive months. While mMergeList is still empty, a
        // break resets the count, so the last run is used; otherwise the first break stops the
        // loop, so the first run is used. The list size is never negative, so the method returns
        // count+1. Example: "11,12,1,2" yields 2 either way (months 1,2 as the first entry, 11,12
        // later); "11,12,1" as the first entry yields 1.
        int arr[] = parseMonths(strs);
        int result = 0;
        for (int i = 0; i < arr.length - 1; i++) {
            if (arr[i] + 1 == arr[i + 1]) {
                result += 1;
            } else {
                if(0== mMergeList.size()){
                    LogUtil.d(mTag,"取尾部");
                    result = 0;
                }else{
                    LogUtil.d(mTag,"取头部");
                    break;
                }
            }
        }
        if (0 != result || 0 <= mMergeList.size()) {
            return result+1;
        } else {
            return result;
        }
    }
    /**
     * 按每行的列数把合并数据分配到各行，超出一行的部分延续到下一行
     */
    private List<List<MergeBean>> buildRowList(List<MergeBean> l) {
        // Produces mRowCount rows for a non-empty input, some possibly short or with no cells once
        // the spans run out; spans past the twelfth cell get no row. tempCount is the number of
        // columns used in the current row, and carry is the number of columns still owed by a
        // split entry. View ids restart at 0 here.
        List<List<MergeBean>> result;
        if (l.size() <= 0) {
            LogUtil.d(mTag,"getRowList input Error");
            return null;
        } else {
            int tempCount ;
            int carry = 0;
            MergeBean mergeBean = null;
            int i = 0;
            int j = 0;
            mViewIdCounter=0;
            mColorIndex =0;
            result = new ArrayList<List<MergeBean>>();
            List<MergeBean> line;
            for (j = 0; j < mRowCount; j++) {
                line = new ArrayList<MergeBean>();
                for (tempCount = 0; tempCount < mColumnCount; ) {
                    // A pending remainder goes first in the new row. When more than three columns
                    // remain, a full-row part is placed and the row closes: an 8-month entry at
                    // the start of a row becomes 3, then 3, then 2 at the start of the third row.
                    if (0 != carry) {
                        if (carry > mColumnCount) {
                            line.add(new MergeBean(mergeBean.getViewId(), mergeBean.getFeeBean(), mColumnCount,mergeBean.getColor()));
                            carry -= mColumnCount;
                            mergeBean.setCount(mColumnCount);
                            break;
                        }
                        mergeBean.setCount(carry);
                        line.add(mergeBean);
                        tempCount += carry;
                        // The remainder is placed once; a row it fills takes no further bean.
                        carry = 0;
                        continue;
                    }
                    if (i < l.size()) {
                        MergeBean item = l.get(i);
                        MergeBean cell = new MergeBean();
                        // An entry wider than the free columns is split: the fitting part is
                        // placed now and the rest waits in mergeBean, both under the same view id.
                        // Example: spans 2 and 2 give a row of 2 and 1, and the next row starts
                        // with 1.
                        if ((item.getCount() + tempCount) > mColumnCount) {
                            carry = (item.getCount() + tempCount) - mColumnCount;
                            int viewId = mViewIdCounter++;
                            // 超出部分留到下一行
                            mergeBean = new MergeBean(viewId, item.getFeeBean(), carry,item.getColor());
                            cell = new MergeBean(viewId, item.getFeeBean(), item.getCount() - carry,item.getColor());
                            tempCount = mColumnCount;
                        } else {
                            cell.setViewId(mViewIdCounter++);
                            cell.setCount(item.getCount());
                            cell.setColor(item.getColor());
                            // Unsplit cells get a copied FeeBean, while split parts share the
                            // item's FeeBean.
                            cell.setFeeBean(new FeeBean(item.getFeeBean().getFee(),item.getFeeBean().getId(),item.getFeeBean().getMonthRange(),item.getFeeBean().getMonthRangeText(),item.getFeeBean().getPayState()));
                            // Together with the increment below, this advances tempCount by the
                            // entry's span.
                            tempCount += item.getCount() - 1;
                            carry = 0;
                        }
                        i++;
                        tempCount++;
                        line.add(cell);
                    } else {
                        break;
                    }
                }
                result.add(line);
            }
        }
        return result;
    }
    /**
     * Alternates colors 0 and 1 along the list from a starting index chosen by direction. Moving
     * forward (2), the first entry takes the stored tail color. Moving backward (1), the start is
     * (head + count - 1) % 2, so the last entry ends on the stored head color: head 1 and count 4
     * give start 0 and colors 0, 1, 0, 1.
     */
    private void assignColors(List<MergeBean> mergeList){
        /**
         * 0:不滚动 1:向上滚动 2:向下滚动
         */
        switch (mScrollDirection){
            case 0:
                mColorIndex =COLOR_WHITE;
                break;
            case 1:
                int count=mergeList.size();
                mColorIndex = Math.abs(mHeadColor +count-1)%2;
                break;
            case 2:
                mColorIndex = mTailColor;
                break;
        }
        for (MergeBean b:mergeList) {
            b.setColor((mColorIndex++)%2);
        }
        // Head and tail colors are remembered only when that bean spans non-consecutive months;
        // otherwise they are 0, as they are for an empty list.
        mTailColor=0;
        mHeadColor=0;
        if(mergeList.isEmpty()){
            return;
        }
        MergeBean head=mergeList.get(0);
        if(head.getAcrossFlag()){
            mHeadColor =head.getColor();
        }
        MergeBean tail=mergeList.get(mergeList.size()-1);
        if(tail.getAcrossFlag()){
            mTailColor =tail.getColor();
        }
    }

    /**打印行内容**/
    private void logRows(List<List<MergeBean>> listRow){
        // Debug dump of each row, numbered from 1.
        for (int i = 0,m=listRow.size(); i < m; i++) {
            LogUtil.d(mTag,"第"+(i+1)+"行数据：");
            logRow(listRow.get(i));
        }
    }
    /**打印单元格内容**/
    private void logRow(List<MergeBean> oneRow){
        // Logs every field of each cell in one row.
        for (int i = 0,n=oneRow.size(); i < n; i++) {
            MergeBean mergeBean = oneRow.get(i);
            FeeBean feeBean=mergeBean.getFeeBean();
            LogUtil.d(mTag,"  第"+(i+1)+"列数据");
            LogUtil.d(mTag,"    数量："+mergeBean.getCount());
            LogUtil.d(mTag,"    颜色："+mergeBean.getColor());
            LogUtil.d(mTag,"    ViewId："+mergeBean.getViewId());
            LogUtil.d(mTag,"    价钱："+feeBean.getFee());
            LogUtil.d(mTag,"    缴费月份范围："+feeBean.getMonthRangeText());
            LogUtil.d(mTag,"    账单ID："+feeBean.getId());
            LogUtil.d(mTag,"    月缴费状态："+feeBean.getPayState());
            LogUtil.d(mTag,"    缴费年月具体范围："+feeBean.getMonthRange());
            LogUtil.d(mTag,"----");
        }
    }

    /**打印List内容**/
    private void logFeeList(List<FeeBean> listBeforeMerge){
        // Logs each fee entry before merging.
        for (int i=0,m=listBeforeMerge.size();i<m;i++){
            FeeBean feeBean=listBeforeMerge.get(i);
            LogUtil.d(mTag,"====");
            LogUtil.d(mTag,"    价钱："+feeBean.getFee());
            LogUtil.d(mTag,"    缴费月份范围："+feeBean.getMonthRangeText());
            LogUtil.d(mTag,"    账单ID："+feeBean.getId());
            LogUtil.d(mTag,"    月缴费状态："+feeBean.getPayState());
            LogUtil.d(mTag,"    缴费年月具体范围："+feeBean.getMonthRange());
            LogUtil.d(mTag,"----");
        }
    }

    /**
     * Replaces any earlier listener; with null, clicks are only logged.
     */
    public void setOnMergeClickListener(YearMergeLayout.OnMergeClickListener l) {
        mListener = l;
    }
}
