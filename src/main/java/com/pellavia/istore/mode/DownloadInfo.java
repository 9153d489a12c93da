/*
 * Links a product id to a local URL string and a uuid string. The three-argument constructor fills
 * all three at once, while the empty constructor leaves them at 0 and null for the setters to
 * fill.
 */
package com.pellavia.istore.mode;

public class DownloadInfo {
    private long Product_ID;
    private String localUrl;

    private  String uuid;

    public DownloadInfo(long product_ID, String localUrl, String uuid) {
        Product_ID = product_ID;
        this.localUrl = localUrl;
        this.uuid = uuid;
    }

    public DownloadInfo() {
    }

    public long getProduct_ID() {
        return Product_ID;
    }

    public void setProduct_ID(long product_ID) {
        Product_ID = product_ID;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
