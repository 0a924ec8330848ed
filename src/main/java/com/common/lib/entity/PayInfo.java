/*
 * Plain holder for eight product strings; nothing here converts price, count or rate to numbers,
 * so a reader doing arithmetic must parse them and handle bad text.
 */
package com.common.lib.entity;

/** The product the game asks to buy (all values as text). */
public class PayInfo {
    /**
     * BaseChildApi.sdkPay reads only this field and passes it to GooglePayActivity.open; the other
     * fields are not read on that path.
     */
    private String productId;
    private String productName;
    private String productDesc;
    private String productPrice;
    private String productCount;
    private String productType;
    private String coinName;
    /**
     * Kept as text and not applied to the price anywhere in this class.
     */
    private String coinRate;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getCoinName() {
        return coinName;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public String getCoinRate() {
        return coinRate;
    }

    public void setCoinRate(String coinRate) {
        this.coinRate = coinRate;
    }
}
