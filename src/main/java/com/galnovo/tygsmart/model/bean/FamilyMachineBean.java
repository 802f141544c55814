/*
 * Adds a list of SubAccount entries to the ResponseJson base. The list is null until setList is
 * called.
 */
package com.galnovo.tygsmart.model.bean;

import com.galnovo.tygsmart.uums.response.ResponseJson;

import java.util.List;

public class FamilyMachineBean extends ResponseJson {
    private List<SubAccount> list;

    public List<SubAccount> getList() {
        return list;
    }

    public void setList(List<SubAccount> list) {
        this.list = list;
    }
}
