package com.soltator.jsonModels;

import java.util.Date;

public class IxdaTixBox {
    public String status;
    public Date scheduledFor;
    public String purchaseOrderId;
    public boolean fromPreview;
}
