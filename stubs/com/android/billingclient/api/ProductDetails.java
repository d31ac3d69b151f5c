// Stand-in for the Play Billing library: the product a billing flow is launched for.
package com.android.billingclient.api;

public class ProductDetails {
    final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }
}
