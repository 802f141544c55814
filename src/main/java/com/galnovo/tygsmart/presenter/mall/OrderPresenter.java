/*
 * OrderPresenter reads a stored order by id synchronously and hands it to the view; detach drops
 * the view so that later loadOrder calls are ignored.
 */
package com.galnovo.tygsmart.presenter.mall;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.mall.OrderContract;
import com.galnovo.tygsmart.datasource.OrderDataSource;

/** Shows a stored mall order notice. */
public class OrderPresenter implements BaseContract.BasePresenter {
    private OrderContract.OrderView view;
    private final OrderDataSource dataSource;

    public OrderPresenter(OrderContract.OrderView view, OrderDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    public void loadOrder(String id) {
        if (view != null) {
            view.showOrder(dataSource.load(id));
        }
    }

    /**
     * Only the view reference is dropped; the data source stays held.
     */
    public void detach() {
        view = null;
    }
}
