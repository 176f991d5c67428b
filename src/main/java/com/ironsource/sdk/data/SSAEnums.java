/*
 * Groups the SDK's product types and debug levels as nested enums. DebugMode keeps its numeric
 * level so getValue can return it as an int; for example, MODE_3 gives 3.
 */
package com.ironsource.sdk.data;

public class SSAEnums {

    public enum ProductType {
        RewardedVideo, Interstitial, OfferWall, OfferWallCredits
    }

    /** Debug level of the controller; MODE_3 shows every page call as a toast. */
    public enum DebugMode {
        MODE_0(0), MODE_3(3);

        private final int value;

        DebugMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
