package com.soltator.restmanager.vivinomodels;

import java.math.BigDecimal;

public class MatchBackend {
    public VintageBackend vintage;
    public BigDecimal price;
}
