package com.soltator.databasemanager.othermodels;

public enum UploadStatus {
    None, Created, InProgress, Completed, Failed
}
