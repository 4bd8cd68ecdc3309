package com.soltator.jsonModels;

import java.util.List;

public class NetPromoterScore {
    public LastScore last_score;
    public List<String> answers;
    public String question;

    /** The score the user gave last time. */
    public static class LastScore {
        public Integer score;
    }
}
