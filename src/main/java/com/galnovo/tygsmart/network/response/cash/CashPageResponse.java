package com.galnovo.tygsmart.network.response.cash;

import com.galnovo.tygsmart.network.response.cash.bean.CashOutData;

/** The cash-out page: balance, ways and amounts. */
public class CashPageResponse {
    private CashOutData data;

    public CashOutData getData() {
        return data;
    }
}
