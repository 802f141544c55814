/*
 * Grid of cash-out amounts; each cell shows getMoney followed by "元", e.g. 10 gives "10元".
 */
package com.galnovo.tygsmart.ui.cash;

import com.galnovo.tygsmart.network.response.cash.bean.CashOutWay;

import java.util.List;

/** The amounts one may cash out. */
class CashOutWayAdapter extends SelectableGridAdapter<CashOutWay> {

    CashOutWayAdapter(List<CashOutWay> ways) {
        super(ways);
    }

    @Override
    CharSequence text(CashOutWay way) {
        return way.getMoney() + "元";
    }
}
