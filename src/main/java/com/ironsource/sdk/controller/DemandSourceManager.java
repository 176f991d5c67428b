/*
 * Keeps one name-to-source map per product type, created on first lookup; createDemandSource
 * reuses any existing source of the same name.
 */
package com.ironsource.sdk.controller;

import com.ironsource.sdk.data.DemandSource;
import com.ironsource.sdk.data.SSAEnums;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The demand sources of each product, by name, in the order the app created them.
 */
class DemandSourceManager {
    private final Map<SSAEnums.ProductType, Map<String, DemandSource>> demandSources = new EnumMap<>(SSAEnums.ProductType.class);

    private Map<String, DemandSource> byName(SSAEnums.ProductType productType) {
        return demandSources.computeIfAbsent(productType, type -> new LinkedHashMap<>());
    }

    Collection<DemandSource> getDemandSources(SSAEnums.ProductType productType) {
        // Returns a live view of the product's map, so sources created later appear in it; a
        // product with none gives an empty collection, never null.
        return byName(productType).values();
    }

    DemandSource getDemandSourceByName(SSAEnums.ProductType productType, String demandSourceName) {
        // Even a lookup creates the product's empty map; an unknown name gives null.
        return byName(productType).get(demandSourceName);
    }

    DemandSource createDemandSource(SSAEnums.ProductType productType, String demandSourceName) {
        // A repeated name returns the first DemandSource rather than a new one, so callers always
        // share the same object per name.
        return byName(productType).computeIfAbsent(demandSourceName, DemandSource::new);
    }
}
