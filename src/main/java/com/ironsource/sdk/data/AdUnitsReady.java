/*
 * Reads the count of ready ad units from the controller's JSON message, as text.
 */
package com.ironsource.sdk.data;

/**
 * The controller's "ad units ready" message. The count is kept as the string the page sent.
 */
public class AdUnitsReady extends SSAObj {

    private String numOfAdUnitsKey = "numOfAdUnits";

    private String numOfAdUnits;

    public AdUnitsReady(String jsonStr) {
        super(jsonStr);
        // Without the key the count stays null, so callers of getNumOfAdUnits must allow for null.
        if (containsKey(numOfAdUnitsKey))
            numOfAdUnits = getString(numOfAdUnitsKey);
    }

    public String getNumOfAdUnits() {
        return numOfAdUnits;
    }
}
