/*
 * Stand-in for the IGAWorks product category (ads/analytics service, not reachable here): holds
 * the category name; toString gives it for the purchase log line.
 */
package com.igaworks.commerce;

public class IgawCommerceProductCategoryModel {

    private final String category;

    private IgawCommerceProductCategoryModel(String category) {
        this.category = category;
    }

    public static IgawCommerceProductCategoryModel create(String category) {
        return new IgawCommerceProductCategoryModel(category);
    }

    @Override
    public String toString() {
        return String.valueOf(category);
    }
}
