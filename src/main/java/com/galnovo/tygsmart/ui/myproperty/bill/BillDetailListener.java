package com.galnovo.tygsmart.ui.myproperty.bill;

/** What a fee-detail fragment tells its screen: the bill it loaded, and a swipe to a neighbouring bill. */
public interface BillDetailListener {
    void onBillLoaded(String feeDate, String amount, String payStatus, String previousId, String nextId,
                      String currentBillId, String remark, String billType);

    /** 1 = previous bill, 2 = next bill. */
    void onNavigate(int index);
}
