/*
 * Holds a connectionRetries value read from a JSON string through SSAObj and keeps it as text.
 */
package com.ironsource.sdk.data;

public class SSABCParameters extends SSAObj {

    private String connectionRetriesKey = "connectionRetries";

    private String connectionRetries;

    public SSABCParameters(){}

    public SSABCParameters(String jsonStr) {
        super(jsonStr);

        // parse bc params
        if(containsKey(connectionRetriesKey))
            setConnectionRetries(getString(connectionRetriesKey));

    }

    public String getConnectionRetries() {
        return connectionRetries;
    }

    public void setConnectionRetries(String connectionRetries) {
        this.connectionRetries = connectionRetries;
    }
}
