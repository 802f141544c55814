package com.galnovo.tygsmart.uums.response;

import java.util.List;

/** The search keywords the platform suggests (getKeyWords). */
public class KeyWordsBean extends ResponseJson {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
