package com.soltator.jsonModels;

public enum GrapeFilter {
    VARIETAL, BLEND_INCLUSIVE;
}
