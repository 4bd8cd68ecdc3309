package com.soltator.databasemanager.othermodels;

import java.io.Serializable;
import java.util.List;

public class Progress implements Serializable {
    public ProgressStatus status;
    public List<Long> completed_challenge_ids;

    public enum ProgressStatus {
        NOT_STARTED, STARTED, VOTED, COMPLETED
    }
}
