package com.galnovo.tygsmart.model.bean;

/** One step of a parcel's way: when and what happened. */
public class DeliveryStateModel {
    public String acceptTime, acceptStation;
}
