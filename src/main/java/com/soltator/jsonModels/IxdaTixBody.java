package com.soltator.jsonModels;

public class IxdaTixBody {
}
