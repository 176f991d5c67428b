/*
 * Pairs a demand source name, fixed at construction, with a mutable init state. A new instance
 * starts at 0, the int default, which no constant names. The setter accepts any int without
 * checking it against the constants.
 */
package com.ironsource.sdk.data;

/**
 * One named ad source of a product. Init states: 0 none, 1 init pending, 2 initialized, 3 init failed.
 */
public class DemandSource {
    public static final int INIT_PENDING = 1;
    public static final int INITIALIZED = 2;
    public static final int INIT_FAILED = 3;

    private final String demandSourceName;
    private int demandSourceInitState;

    public DemandSource(String demandSourceName) {
        this.demandSourceName = demandSourceName;
    }

    public String getDemandSourceName() {
        return demandSourceName;
    }

    public int getDemandSourceInitState() {
        return demandSourceInitState;
    }

    public void setDemandSourceInitState(int demandSourceInitState) {
        this.demandSourceInitState = demandSourceInitState;
    }
}
