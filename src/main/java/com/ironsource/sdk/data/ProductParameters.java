/*
 * Immutable pair of the raw parameter and store data strings for one product, readable only inside
 * this package.
 */
package com.ironsource.sdk.data;

/**
 * The parameters and store data given for one product.
 */
public class ProductParameters {
    final String params;
    final String storeData;

    public ProductParameters(String params, String storeData) {
        this.params = params;
        this.storeData = storeData;
    }
}
