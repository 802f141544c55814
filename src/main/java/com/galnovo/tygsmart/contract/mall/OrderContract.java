/*
 * Adds one call to the shared MvpView for the mall order notice screen: showing an XMPPMallOrder.
 */
package com.galnovo.tygsmart.contract.mall;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.model.bean.XMPPMallOrder;

/** The mall order notice screen. */
public interface OrderContract {
    interface OrderView extends BaseContract.MvpView {
        void showOrder(XMPPMallOrder order);
    }
}
