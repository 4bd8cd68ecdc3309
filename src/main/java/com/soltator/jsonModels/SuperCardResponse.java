package com.soltator.jsonModels;

import java.util.List;

public class SuperCardResponse {
    public List<Card> cards;
}
