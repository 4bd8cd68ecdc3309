package com.soltator.jsonModels;

import java.io.Serializable;
import java.util.List;

public class IxdaTix implements Serializable {
    public long id;
    public List<IxdaTixOptions> options;
}
