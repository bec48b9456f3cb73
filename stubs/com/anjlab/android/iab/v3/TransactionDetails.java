// Stand-in for the Google Play in-app billing library (billing service, not reachable here).
package com.anjlab.android.iab.v3;

public class TransactionDetails {

    public final String productId;

    public TransactionDetails(String productId) {
        this.productId = productId;
    }
}
