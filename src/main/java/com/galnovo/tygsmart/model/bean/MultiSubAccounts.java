package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.List;

/** The household's sub accounts with their allow-call flags, sent and answered by setAccountAllowCall. */
public class MultiSubAccounts extends ResponseJson {
    private String manageAccount;
    private List<SubAccount> list;

    public String getManageAccount() {
        return manageAccount;
    }

    public void setManageAccount(String manageAccount) {
        this.manageAccount = manageAccount;
    }

    public List<SubAccount> getList() {
        return list;
    }

    public void setList(List<SubAccount> list) {
        this.list = list;
    }
}
