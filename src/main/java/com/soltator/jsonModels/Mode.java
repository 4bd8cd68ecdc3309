package com.soltator.jsonModels;

public enum Mode {
    LISTED, PERSISTED;
}
