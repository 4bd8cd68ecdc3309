package com.soltator.jsonModels;

public class Notification {
    public int typeId;
    public boolean deliverEmail;
    public long groupId;
    public boolean deliverDevice;

    public int getTypeId() {
        return typeId;
    }
    public boolean isDeliverEmail() {
        return deliverEmail;
    }
    public void setDeliverEmail(boolean deliverEmail) {
        this.deliverEmail = deliverEmail;
    }
    public long getGroupId() {
        return groupId;
    }
    public boolean isDeliverDevice() {
        return deliverDevice;
    }
    public void setDeliverDevice(boolean deliverDevice) {
        this.deliverDevice = deliverDevice;
    }
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
