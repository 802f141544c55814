package com.galnovo.tygsmart.model.bean;

/** A delivery company that carries a parcel. */
public class DeliveryCompanyModel {
    public String companyCode, companyName, expressNo;
}
