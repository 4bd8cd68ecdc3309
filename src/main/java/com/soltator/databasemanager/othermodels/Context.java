package com.soltator.databasemanager.othermodels;

import java.io.Serializable;

/** What an activity of the feed is about, e.g. a level reached in a style. */
public class Context implements Serializable {
    public ActivityContextType type;
    public Parameters parameters;

    public static class Parameters implements Serializable {
        public long level_id;
        public long style_id;
        public int value;
    }
}
