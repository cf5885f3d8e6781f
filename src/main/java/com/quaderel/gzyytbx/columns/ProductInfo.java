/*
 * Mutable record of one product's label, title, description, author, publisher, price and count.
 */
package com.quaderel.gzyytbx.columns;

public final class ProductInfo {
    public String label;
    public String title;
    public String description;
    public String author;
    public int price;
    public int count;
    public String publisher;
}
