/*
 * Holds four integer product-type levels (big, mid, small and detail), each with its own getter
 * and setter and no logic linking them.
 */
package com.pellavia.istore.mode;

public class BookType {
    /**
     * All four levels are explicitly initialised to 0, so a fresh instance reports 0 for any level
     * that was never set.
     */
    private int ProductTypeBig = 0;
    private int ProductTypeMid = 0;
    private int ProductTypeSmall = 0;
    private int ProductTypeDetail = 0;

    public int getProductTypeBig() {
        return ProductTypeBig;
    }

    public void setProductTypeBig(int productTypeBig) {
        ProductTypeBig = productTypeBig;
    }

    public int getProductTypeMid() {
        return ProductTypeMid;
    }

    public void setProductTypeMid(int productTypeMid) {
        ProductTypeMid = productTypeMid;
    }

    public int getProductTypeSmall() {
        return ProductTypeSmall;
    }

    public void setProductTypeSmall(int productTypeSmall) {
        ProductTypeSmall = productTypeSmall;
    }

    public int getProductTypeDetail() {
        return ProductTypeDetail;
    }

    public void setProductTypeDetail(int productTypeDetail) {
        ProductTypeDetail = productTypeDetail;
    }

}
