package com.soltator.retrofit;

/**
 * Which top list rankings a vintage's details include.
 */
public enum TopListInclude {
    reference
}
