package com.soltator.requestbodies;

public class ChangeVintageUserVintageBody {
    public final Long vintage_id;

    public ChangeVintageUserVintageBody(Long vintageId) {
        this.vintage_id = vintageId;
    }
}
