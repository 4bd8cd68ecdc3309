package com.soltator.jsonModels;

import java.util.List;

public class NetPromoterScore {
    public Object last_score;
    public List<String> answers;
    public String question;
}
