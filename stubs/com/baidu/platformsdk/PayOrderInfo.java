/*
 * Stand-in for the Baidu platform SDK's order (the SDK can't be had here): holds what the project
 * sets, for the billing stand-in in BDGameSDK.
 */
package com.baidu.platformsdk;

public class PayOrderInfo {

    private String cooperatorOrderSerial;

    private String productName;

    private long totalPriceCent;

    private int ratio;

    private String extInfo;

    public void setCooperatorOrderSerial(String cooperatorOrderSerial) {
        this.cooperatorOrderSerial = cooperatorOrderSerial;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTotalPriceCent(long totalPriceCent) {
        this.totalPriceCent = totalPriceCent;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getProductName() {
        return productName;
    }

    public long getTotalPriceCent() {
        return totalPriceCent;
    }

    public String getExtInfo() {
        return extInfo;
    }

    @Override
    public String toString() {
        return "PayOrderInfo{serial=" + cooperatorOrderSerial + ", product=" + productName
                + ", cents=" + totalPriceCent + ", ratio=" + ratio + ", ext=" + extInfo + "}";
    }

}
