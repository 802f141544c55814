/*
 * Turns a list of items into a looping set of full-size ImageViews for a ViewPager: n items give n
 * + 2 pages, with a copy of the last item in front and a copy of the first at the end. Each item's
 * image address is read by reflection and passed to ImageLoader. The views are built once in init
 * and kept in mFragmentList, then attached and detached as the pager asks, and upgradeDatas
 * rebuilds them and forces every page to be recreated.
 */
package com.galnovo.tygsmart.ui.widget.cycleadvertisement;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.util.ImageLoader;
import com.galnovo.tygsmart.widget.brick.PagerDataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CycleAdvertisementAdapter<T> extends PagerAdapter implements PagerDataSource{
    private final String TAG = getClass().getSimpleName();

    private Context mContext;
    List<ImageView> mFragmentList;// 要在adapter中存在的所有ImageView
    List<T> mDatas;

    public CycleAdvertisementAdapter(Context context, List<T> datas){
        this.mContext = context;
        init(datas);
    }

    /**
     * 初始化视图
     */
    private void init(List<T> datas) {
        mDatas = datas;
        // The list is reused across updates, so old views are cleared before new ones are built;
        // datas must not be null because isEmpty is called on it.
        if (mFragmentList == null) {
            mFragmentList=new ArrayList<>();
        }else {
            mFragmentList.clear();
        }

        if(mDatas.isEmpty()){
            return;
        }
        // 初始化各viewpager中的视图
        for(int i=0;i<mDatas.size()+2; i++){
            if(i==0){
                mFragmentList.add(generateView(mDatas.get(mDatas.size() -1)));//向前多加一个尾视图
            }else if(i== mDatas.size()+1){
                mFragmentList.add(generateView(mDatas.get(0)));//向后多加一个头视图
            }else {
                mFragmentList.add(generateView(mDatas.get(i-1)));
            }
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // Each position has exactly one ImageView, so a view that still has a parent is removed
        // first, because adding a view that already has a parent throws IllegalStateException.
        ImageView imageView = mFragmentList.get(position);
        if(imageView.getParent()!=null)
            ((ViewPager) container).removeView(imageView);
        ((ViewPager) container).addView(imageView, 0);
        return imageView;
    }

    public int getCount() {
        return mFragmentList.size();
    }

    public int getDatasCount(){
        return mDatas.size();
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager drop every existing page on notifyDataSetChanged, so the
        // views rebuilt by init replace the old ones.
        return POSITION_NONE;
    }

    /**
     * 更新数据
     *
     * @param datas
     */
    public void upgradeDatas(List<T> datas) {
        init(datas);
        notifyDataSetChanged();
    }

    /**
     * 生成视图
     *
     * @param data 系统的数据
     * @return 新的视图
     */
    private ImageView generateView(T data) {
        ImageView imageView =new ImageView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        String url = "";
        try {
            Class<?> objectClass = data.getClass();
            // getDeclaredField sees only fields declared on the runtime class itself. If
            // picAddress is missing or is not a String, the lookup falls back to sourceURL; if
            // that also fails, the stack trace is printed and url keeps its initial value.
            Field fieldURL = objectClass.getDeclaredField("picAddress");
            fieldURL.setAccessible(true);
            url = (String) fieldURL.get(data);
        }catch (Exception e){
            try {
                Class<?> objectClass = data.getClass();
                Field fieldURL = objectClass.getDeclaredField("sourceURL");
                fieldURL.setAccessible(true);
                url = (String) fieldURL.get(data);
            } catch (Exception e2){
                    e2.printStackTrace();
            }
        }
        ImageLoader.display(imageView, url, R.drawable.pictures_no_big, mContext);
        return imageView;
    }

    @Override
    public int getDataCount() {
        return mDatas.size();
    }

    @Override
    public boolean isItemInfinite() {
        // Integer.MAX_VALUE / 10 is 214748364, and this adapter's count is n + 2, so this is true
        // only with more than 214748362 items.
        return getCount() > Integer.MAX_VALUE/10;
    }
}
