package com.soltator.jsonModels;

import java.util.List;

public class IxdaTix {
    public long id;
    public List<IxdaTixOptions> options;
}
