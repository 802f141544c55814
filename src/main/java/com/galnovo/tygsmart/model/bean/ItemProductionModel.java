package com.galnovo.tygsmart.model.bean;

/** One advert card of the life page's top row (LifeScrollView shows a card per item). */
public class ItemProductionModel {
}
