package com.galnovo.tygsmart.uums.response;

import java.util.List;

/** An answer that carries one list of T under "list". */
public class ListResponseJson<T> extends ResponseJson {
    private List<T> list;

    public List<T> getList() { return list; }
    public void setList(List<T> list) { this.list = list; }
}
