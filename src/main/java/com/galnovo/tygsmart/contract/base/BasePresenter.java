package com.galnovo.tygsmart.contract.base;

import com.galnovo.tygsmart.contract.BaseContract;

/** The presenter type the article screens name; the same as BaseContract's. */
public interface BasePresenter extends BaseContract.BasePresenter {
}
