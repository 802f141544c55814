/*
 * Map screen for a destination passed in the intent: init hides the title, calls setupMap and
 * reads a CoordinatesBean. The car, bus and walk buttons each check their found flag first and
 * show a no-result toast when it is false; otherwise they mark a route as drawn, fill the location
 * view and call setTravelMode, which sets the button alpha and requests that route.
 */
package com.galnovo.tygsmart.ui.common;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.galnovo.tygsmart.R;
import com.galnovo.tygsmart.model.bean.CoordinatesBean;
import com.galnovo.tygsmart.ui.BaseInjectActivity;
import com.galnovo.tygsmart.ui.widget.dialog.CustomDialog;
import com.galnovo.tygsmart.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mall_map)
public class MallMapActivity extends BaseInjectActivity {

    /**
     * Taken from the runtime class, so logs from the MallMapActivity_ subclass carry the name
     * MallMapActivity_.
     */
    private final String tag = this.getClass().getSimpleName();
    /**
     * Intent extra key under which loadCoordinates reads a Serializable CoordinatesBean; senders
     * must use this same key.
     */
    public static final String coordinatesExtraKey = "intent_coordinates";
    private CustomDialog customDialog;

    String message = null;

    final String noResultMessage = "抱歉，未找到结果";
    boolean firstLaunch = true;
    boolean firstRoute = true;

    CoordinatesBean coordinates = null;
    AlertDialog alertDialog = null;

    final double secondsPerMinute = 60.0;

    boolean routeDrawn = false;
    boolean hasLocation = false;
    /**
     * These flags gate the three travel buttons in onClick: a false flag shows noResultMessage and
     * leaves the mode unchanged.
     */
    boolean carFound = false;
    boolean busFound = false;
    boolean walkFound = false;
    RadioGroup.OnCheckedChangeListener checkedChangeListener;

    private enum TravelMode {
        Car,
        Bus,
        Walk
    }
    TravelMode travelMode;

    private enum PointType {
        CurrentPoint,
        TargetPoint
    }
    PointType pointType;

    @ViewById(R.id.button1)
    ImageButton imageButton;
    @ViewById(R.id.back)
    LinearLayout backLayout;
    @ViewById(R.id.btn_car)
    Button carButton;
    @ViewById(R.id.btn_bus)
    Button busButton;
    @ViewById(R.id.btn_walk)
    Button walkButton;

    /**
     * In MallMapActivity_ this runs before the layout is set, so the view fields are still null
     * here and only plain state is reset.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasLocation = false;
        routeDrawn = false;
        travelMode = TravelMode.Car;
        pointType = PointType.TargetPoint;



    }

    /**
     * Called from MallMapActivity_.onViewChanged once views are bound; loadCoordinates runs last
     * and may leave coordinates null when the intent lacks the extra.
     */
    @AfterViews
    public void init() {
        hideTitle();
        setupMap();
        loadCoordinates();
    }

    private void loadCoordinates() {
        coordinates = (CoordinatesBean) getIntent().getSerializableExtra(coordinatesExtraKey);
        // A missing extra, or one stored under another key, gives null; returning here keeps the
        // log line from dereferencing it.
        if (coordinates == null)
            return;
        LogUtil.d(tag, "经度：" + coordinates.getLatitude() + " 纬度：" + coordinates.getLongitude() + "  名称："
                        + coordinates.getDestinationName() + "  地址：" + coordinates.getDestinationAddress());

    }

    /**
     * Dereferences coordinates directly, so callers must pass a non-null bean.
     */
    private void showLocationInfo(CoordinatesBean coordinates) {

            View view = View.inflate(mContext, R.layout.layout_mall_location, null);
            TextView name_tv = (TextView) view.findViewById(R.id.tv_name);
            name_tv.setText(coordinates.getDestinationName());

            TextView address_tv = (TextView) view.findViewById(R.id.tv_address);
            address_tv.setText(coordinates.getDestinationAddress());

            Button button = (Button) view.findViewById(R.id.btn_native);


    }


    /**
     * Closes both dialogs through the base helper before the superclass pauses.
     */
    @Override
    public void onPause() {
        dismissCustomDialog(customDialog);
        dismissCustomDialog(alertDialog);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupMap() {


    }

    /**
     * Gives the chosen button alpha 1.0 and dims the other two to 0.6, then asks for that route;
     * in MallMapActivity_ the draw call is posted to the main looper, so it runs after this method
     * returns.
     */
    private void setTravelMode(TravelMode mode) {
        travelMode = mode;
        switch (travelMode) {
            case Car:
                carButton.setAlpha((float)1.0);
                busButton.setAlpha((float)0.6);
                walkButton.setAlpha((float)0.6);
                drawCarRoute();
                break;
            case Bus:
                carButton.setAlpha((float)0.6);
                busButton.setAlpha((float)1);
                walkButton.setAlpha((float)0.6);
                drawBusRoute();
                break;
            case Walk:
                carButton.setAlpha((float)0.6);
                busButton.setAlpha((float)0.6);
                walkButton.setAlpha((float)1);
                drawWalkRoute();
                break;
            default:
                break;
        }
    }



    /**
     * Converts seconds to whole minutes by dividing by 60.0 and truncating: 90 gives 1, and 10800
     * gives 180, which still prints "180分钟" because the test is strictly greater, while 10860
     * gives 181 and returns "大于3小时".
     */
    private String formatDuration(int seconds) {
        int mins = (int) (seconds / secondsPerMinute);
        if (mins > 180) {
            return "大于3小时";
        } else {
            return String.valueOf(mins) + "分钟";
        }
    }


    @UiThread
    public void drawCarRoute() {

    }

    @UiThread
    public void drawWalkRoute() {

    }

    @UiThread
    public void drawBusRoute() {


    }

    /**
     * Handles back and the three mode buttons; button1 is routed here too but falls to default and
     * does nothing.
     */
    @Click({R.id.button1, R.id.back, R.id.btn_car, R.id.btn_bus, R.id.btn_walk})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_car:

                if (!carFound) {
                    Toast.makeText(mContext,noResultMessage,Toast.LENGTH_LONG).show();
                    return;
                }

                LogUtil.d(tag, "驾车");
                // Set only after the found check passes, so a refused click leaves routeDrawn and
                // the mode untouched.
                routeDrawn = true;
                showLocationInfo(coordinates);
                setTravelMode(TravelMode.Car);
                break;
            case R.id.btn_bus:
                if (!busFound) {
                    Toast.makeText(mContext,noResultMessage,Toast.LENGTH_LONG).show();
                    return;
                }
                LogUtil.d(tag, "公交");
                routeDrawn = true;
                showLocationInfo(coordinates);
                setTravelMode(TravelMode.Bus);
                break;
            case R.id.btn_walk:
                if (!walkFound) {
                    Toast.makeText(mContext,noResultMessage,Toast.LENGTH_LONG).show();
                    return;
                }
                LogUtil.d(tag, "走路");
                routeDrawn = true;
                showLocationInfo(coordinates);
                setTravelMode(TravelMode.Walk);
                break;
            default:
                break;
        }
    }

}
