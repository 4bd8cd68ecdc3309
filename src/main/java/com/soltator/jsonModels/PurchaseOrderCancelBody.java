package com.soltator.jsonModels;

public class PurchaseOrderCancelBody {
    public String status;
    public long cancellation_type_id;
}
