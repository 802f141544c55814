/*
 * Shows a pickable list of cooperating cities and returns the chosen one to the caller. The
 * caller's current and selected city names arrive as intent extras in onCreate. Once the views are
 * bound, setupViews attaches an adapter over the shared cities list, and loadCities fetches data
 * through UUMS. buildCityList turns the response into section header rows plus city rows.
 * onItemClick sends the tapped city's name and code back as an OK result.
 */
package com.galnovo.tygsmart.ui.registerdoorguard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bolts.Continuation;
import bolts.Task;

import com.galnovo.tygsmart.MerchantApp;
import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.adapter.SelectItemAdapter;
import com.galnovo.tygsmart.util.LogUtil;
import com.galnovo.tygsmart.uums.UUMS;
import com.galnovo.tygsmart.uums.response.FindCooperationCityUnit;
import com.galnovo.tygsmart.uums.response.ResponseException;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Class note：选择城市
 */
@EActivity(R.layout.activity_select_city)
public class SelectCityActivity extends BaseInjectActivity implements AdapterView.OnItemClickListener {

    @ViewById(R.id.listView)
    ListView cityListView;

    SelectItemAdapter adapter;
    private final String TAG = getClass().getSimpleName();
    /**
     * Backing list shared with the adapter. Each load refills it in place, and the adapter shows
     * the change after notifyDataSetChanged.
     */
    private List<FindCooperationCityUnit.FindCooperationCityBean> cities = null;
    UUMS uums;
    String currentCityName;
    String selectCityName;
    /**
     * Request code and intent extra keys. KEY_SELECT_CITY_NAME is read as an input extra in
     * onCreate and is also written as a result extra holding the picked name.
     */
    public static final int REQUEST_CODE = 100;
    public static final String KEY_CITY_CODE = "intnet_key_city_code";
    public static final String KEY_CURRENT_CITY_NAME = "intnet_key_current_city_name";
    public static final String KEY_SELECT_CITY_NAME = "intnet_key_select_city_name";


    /**
     * Takes the UUMS client from the application instance at construction, before any lifecycle
     * call.
     */
    public SelectCityActivity() {
        uums = MerchantApp.getInstance().getUums();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLoginCheck(false);
        // The extras are read before super.onCreate. The view setup that follows it starts loading
        // and builds the list from currentCityName, so the names must already be set.
        Intent intent = getIntent();
        currentCityName = intent.getStringExtra(KEY_CURRENT_CITY_NAME);
        selectCityName = intent.getStringExtra(KEY_SELECT_CITY_NAME);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    public void setupViews() {
        setCustomTitle("选择城市");
        cities = new ArrayList<>();
        adapter = new SelectItemAdapter(this, cities, R.layout.item_select_community);
        cityListView.setAdapter(adapter);
        cityListView.setOnItemClickListener(this);
        // A null name is passed straight through to findCooperationCity.
        loadCities(null);
        // The caller gets a cancel unless a city row is tapped.
        setResult(RESULT_CANCELED);
    }

    private void loadCities(String name) {
        // On success, running on the UI thread, the list contents are replaced and the view
        // refreshed. A not-ok unit throws ResponseException, so the failure continuation handles
        // it the same way as request errors. The last step hides progress in every case.
        uums.findCooperationCity(name)
                .onSuccess(new Continuation<FindCooperationCityUnit, Void>() {
                    @Override
                    public Void then(Task<FindCooperationCityUnit> task) throws Exception {
                        FindCooperationCityUnit unit = task.getResult();
                        if (!unit.ok()) {
                            throw new ResponseException(unit.getReason());
                        }
                        // Clears in place rather than reassigning, because the adapter holds this
                        // same list object.
                        if (cities != null && !cities.isEmpty()) {
                            cities.clear();
                        }
                        cities.addAll(buildCityList(unit));
                        adapter.notifyDataSetChanged();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR)
                .continueWith(UUMS.REQUEST_FAILED_CONTINUATION)
                .continueWith(new Continuation<Object, Object>() {
                    @Override
                    public Object then(Task<Object> task) throws Exception {
                        hidProgress();
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
        // Progress is shown after the request starts. The completion steps run on the UI thread
        // executor, so they cannot run before this call returns on the UI thread.
        showProgress("请稍等…");
    }

    /**
     * Returns null only when unit is null; otherwise the result always begins with a header row.
     */
    private List<FindCooperationCityUnit.FindCooperationCityBean> buildCityList(FindCooperationCityUnit unit) {
        if (unit == null) {
            LogUtil.w(TAG, "响应数据为空，建立表失败");
            return null;
        }
        List<FindCooperationCityUnit.FindCooperationCityBean> citys = unit.getCitys();
        List<FindCooperationCityUnit.FindCooperationCityBean> list = new ArrayList<>();
        //未定位到城市
        if (TextUtils.isEmpty(currentCityName)) {
            LogUtil.w(TAG, "城市代码为空，返回原始数据");
            FindCooperationCityUnit.FindCooperationCityBean bean = new FindCooperationCityUnit.FindCooperationCityBean();
            bean.setTitle("合作城市");
            list.add(bean);
            list.addAll(citys);
            if (citys.size() > 1) {
                for (FindCooperationCityUnit.FindCooperationCityBean city : citys) {
                    city.setHaveDivider(true);
                }
            }
            return list;
        } else {
            //所在城市
            FindCooperationCityUnit.FindCooperationCityBean bean = new FindCooperationCityUnit.FindCooperationCityBean();
            bean.setTitle("所在城市");
            list.add(bean);
            // Each cooperating city whose name equals currentCityName is copied, with its name and
            // code only, under the current-city header. If nothing matches, the header stands
            // alone.
            for (FindCooperationCityUnit.FindCooperationCityBean city : citys) {
                if (city.getCityName().equals(currentCityName)) {
                    bean = new FindCooperationCityUnit.FindCooperationCityBean();
                    bean.setCityName(city.getCityName());
                    bean.setCityCode(city.getCityCode());
                    list.add(bean);
                }
            }
            LogUtil.d(TAG, "mCurrentCityName=" + currentCityName);
            //合作城市
            bean = new FindCooperationCityUnit.FindCooperationCityBean();
            bean.setTitle("合作城市");
            list.add(bean);
            //从合作城市中移除所在城市
            for (int i = 0; i < citys.size(); i++) {
                if (citys.get(i).getCityName().equals(currentCityName)) {
                    citys.remove(i);
                    i = i + 1 - 1;
                }
            }
            //若合作城市不止一个，画分隔线
            if (citys.size() > 1) {
                for (FindCooperationCityUnit.FindCooperationCityBean city : citys) {
                    city.setHaveDivider(true);
                }
            }
            list.addAll(citys);
            return list;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the item by the index stored in the row view's tag rather than by the click
        // position.
        int i = (int) view.getTag();
        FindCooperationCityUnit.FindCooperationCityBean cityBean =
                (FindCooperationCityUnit.FindCooperationCityBean)adapter.getItem(i);
        String selectCityName = cityBean.getCityName();
        String selectCityCode = cityBean.getCityCode();
        // Header rows carry no name or code, so tapping one only logs and the activity stays open.
        if (!TextUtils.isEmpty(selectCityName) && !TextUtils.isEmpty(selectCityCode)) {
            Intent data = new Intent();
            data.putExtra(KEY_SELECT_CITY_NAME, selectCityName);
            data.putExtra(KEY_CITY_CODE, selectCityCode);
            setResult(RESULT_OK, data);
            finish();
        } else {
            LogUtil.d(TAG, "选择城市数据有误！");
        }
    }


}
