package com.galnovo.tygsmart.ui.cash;

import com.galnovo.tygsmart.network.response.cash.bean.CashOutMethod;

import java.util.List;

/** The ways to receive the cash (e.g. WeChat), with the bound account's name when there is one. */
class CashOutMethodAdapter extends SelectableGridAdapter<CashOutMethod> {

    CashOutMethodAdapter(List<CashOutMethod> methods) {
        super(methods);
    }

    @Override
    CharSequence text(CashOutMethod method) {
        return method.getNickName() == null ? method.getName() : method.getName() + "\n" + method.getNickName();
    }
}
