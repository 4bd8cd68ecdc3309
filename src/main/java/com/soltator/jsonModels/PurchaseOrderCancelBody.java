package com.soltator.jsonModels;

public class PurchaseOrderCancelBody {
    public Status status;
    public long cancellation_type_id;
}
