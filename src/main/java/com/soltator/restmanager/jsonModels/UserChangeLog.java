package com.soltator.restmanager.jsonModels;

import com.soltator.restmanager.vivinomodels.UserVintageBackend;

import java.util.List;

public class UserChangeLog {
    public long nextPageTimestamp;
    public List<Long> nextPageExcludeIds;
    public List<UserVintageBackend> userVintageBackendList;
}
