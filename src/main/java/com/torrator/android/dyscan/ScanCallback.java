/*
 * Empty interface with no methods, so implementing it adds no behavior.
 */
package com.torrator.android.dyscan;

public interface ScanCallback {}
