/*
 * Plain holder for one store product as strings, with the display price and the raw amount kept
 * apart.
 */
package com.common.lib.entity;

/** A Google Play product; price_amount is price_amount_micros as text. */
public class ProductData {
    private String id;
    private String price;
    private String title;
    /**
     * Micros are millionths of the currency unit: "990000" means 0.99 in price_currency_code,
     * while price holds the formatted display text.
     */
    private String price_amount;
    private String price_currency_code;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice_amount() {
        return price_amount;
    }

    public void setPrice_amount(String price_amount) {
        this.price_amount = price_amount;
    }

    public String getPrice_currency_code() {
        return price_currency_code;
    }

    public void setPrice_currency_code(String price_currency_code) {
        this.price_currency_code = price_currency_code;
    }
}
