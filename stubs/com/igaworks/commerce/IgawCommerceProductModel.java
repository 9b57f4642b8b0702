/*
 * Stand-in for the IGAWorks product model (ads/analytics service, not reachable here): holds what
 * create is given; toString gives it as one text for the purchase log line, e.g.
 * "{id=gem_01, name=Gems, price=1100.0, discount=0.0, quantity=1, currency=KR_KRW, category=shop, extra=null}".
 */
package com.igaworks.commerce;

import java.util.Map;

public class IgawCommerceProductModel {

    private final String productId;
    private final String productName;
    private final Double price;
    private final Double discount;
    private final Integer quantity;
    private final IgawCommerce.Currency currency;
    private final IgawCommerceProductCategoryModel category;
    private final Map<String, String> extraAttrs;

    private IgawCommerceProductModel(String productId, String productName, Double price, Double discount, Integer quantity,
                                     IgawCommerce.Currency currency, IgawCommerceProductCategoryModel category, Map<String, String> extraAttrs) {
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.discount = discount;
        this.quantity = quantity;
        this.currency = currency;
        this.category = category;
        this.extraAttrs = extraAttrs;
    }

    // One overload only: the caller passes a bare null as the last argument.
    public static IgawCommerceProductModel create(String productId, String productName, Double price, Double discount, Integer quantity,
                                                  IgawCommerce.Currency currency, IgawCommerceProductCategoryModel category, Map<String, String> extraAttrs) {
        return new IgawCommerceProductModel(productId, productName, price, discount, quantity, currency, category, extraAttrs);
    }

    @Override
    public String toString() {
        return "{id=" + productId + ", name=" + productName + ", price=" + price + ", discount=" + discount
                + ", quantity=" + quantity + ", currency=" + currency + ", category=" + category + ", extra=" + extraAttrs + "}";
    }
}
