package com.soltator.jsonModels;

import java.io.Serializable;

/**
 * Saved purchase details an address form may be built with (AddressFormBuilder.buildFields); every
 * caller builds the form empty and passes none.
 */
public class PurchaseOrderPreFill implements Serializable {
}
