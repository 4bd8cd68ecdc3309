package com.soltator.databasemanager.othermodels;

public enum MatchStatus {
    None, Created, Offline, InProgress, Analyzing, Matched, NotFound, NotWine, Unusable, UnusableBlurry, UnusableDark, Failed, RetryFailedUpload
}
