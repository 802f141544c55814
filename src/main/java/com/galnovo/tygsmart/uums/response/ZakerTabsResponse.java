/*
 * Response holding a list of nested MZakerTabs.MZakerTab entries.
 */
package com.galnovo.tygsmart.uums.response;

import com.galnovo.tygsmart.model.bean.MZakerTabs;

import java.util.List;

public class ZakerTabsResponse extends ResponseJson {
    public List<MZakerTabs.MZakerTab> list;
}
