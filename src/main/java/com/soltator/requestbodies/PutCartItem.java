package com.soltator.requestbodies;

public class PutCartItem {
}
