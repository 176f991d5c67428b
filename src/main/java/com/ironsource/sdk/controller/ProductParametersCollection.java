/*
 * Keeps one ProductParameters per product type in a map, each built from a params string and store
 * data. setProductParameters fills the map and getProductParameters reads it.
 */
package com.ironsource.sdk.controller;

import com.ironsource.sdk.data.ProductParameters;
import com.ironsource.sdk.data.SSAEnums;

import java.util.HashMap;
import java.util.Map;

/**
 * The Product ProductParameters collection
 * Class for storing Parameters for each product type
 */
public class ProductParametersCollection {

	//Fields
	private Map<SSAEnums.ProductType, ProductParameters> parametersByType;

	/**
	 * Constructor
	 */
	public ProductParametersCollection() {
		parametersByType = new HashMap<SSAEnums.ProductType, ProductParameters>();
	}

	/**
	 * Getter
	 * @param productType
	 * @return productParameters
	 */
	public ProductParameters getProductParameters(SSAEnums.ProductType productType) {
		// A null type short-circuits to null, so an entry stored under a null key is never
		// returned.
		if (productType == null) {
			return null;
		}
		return parametersByType.get(productType);
	}

	/**
	 * Setter
	 * @param productType
	 * @param params
	 * @param storeData
	 * @return productParameters
	 */
	public ProductParameters setProductParameters(SSAEnums.ProductType productType, String params, String storeData) {
		ProductParameters productParameters = new ProductParameters(params, storeData);
		// Setting a type again replaces its earlier entry, and the new object is returned so
		// callers can use it at once.
		parametersByType.put(productType, productParameters);
		return productParameters;
	}


}
