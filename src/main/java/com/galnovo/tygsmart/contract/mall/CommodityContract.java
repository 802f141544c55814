/*
 * Adds one call to the shared MvpView for the mall commodity notice: showing an XMPPMallCommodity.
 */
package com.galnovo.tygsmart.contract.mall;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.model.bean.XMPPMallCommodity;

/** The mall commodity notice screen. */
public interface CommodityContract {
    interface CommodityView extends BaseContract.MvpView {
        void showCommodity(XMPPMallCommodity commodity);
    }
}
