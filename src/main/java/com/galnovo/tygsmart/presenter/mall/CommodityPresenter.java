/*
 * CommodityPresenter reads a stored commodity by id synchronously from the data source and passes
 * it to the view; once detach has cleared the view, loadCommodity does nothing.
 */
package com.galnovo.tygsmart.presenter.mall;

import com.galnovo.tygsmart.contract.BaseContract;
import com.galnovo.tygsmart.contract.mall.CommodityContract;
import com.galnovo.tygsmart.datasource.CommodityDataSource;

/** Shows a stored mall commodity notice. */
public class CommodityPresenter implements BaseContract.BasePresenter {
    private CommodityContract.CommodityView view;
    private final CommodityDataSource dataSource;

    public CommodityPresenter(CommodityContract.CommodityView view, CommodityDataSource dataSource) {
        this.view = view;
        this.dataSource = dataSource;
    }

    /**
     * The view check comes before the read, so a detached presenter never touches the data source.
     */
    public void loadCommodity(String id) {
        if (view != null) {
            view.showCommodity(dataSource.load(id));
        }
    }

    public void detach() {
        view = null;
    }
}
