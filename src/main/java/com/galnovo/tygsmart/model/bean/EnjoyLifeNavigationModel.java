package com.galnovo.tygsmart.model.bean;

import java.util.List;

/** A category of the life-service navigation with its entries. */
public class EnjoyLifeNavigationModel {
    private String categoryName;
    private List<EnjoyLifeNavigationChildModel> list;

    public String getCategoryName() { return categoryName; }
    public List<EnjoyLifeNavigationChildModel> getList() { return list; }
}
