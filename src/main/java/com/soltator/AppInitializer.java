/*
 * Single-method contract that hands a MyApplication instance to whatever implements it.
 */
package com.soltator;

public interface AppInitializer {

    void onApplicationCreated(MyApplication application);


}
