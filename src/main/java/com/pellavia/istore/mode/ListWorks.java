/*
 * Holds a product id, a product name and an isChecked marker. The class is Serializable, so
 * instances can pass through Java serialization, and toString prints all three fields.
 */
package com.pellavia.istore.mode;

import java.io.Serializable;

public class ListWorks implements Serializable {

    private int Product_ID;   //作品id
    private String ProductName;  //作品名称
    private int isChecked;  //本地存储是否选中

    public int getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public int getProduct_ID() {
        return Product_ID;
    }

    public void setProduct_ID(int Product_ID) {
        this.Product_ID = Product_ID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    /**
     * For example, id 12, name A and isChecked 1 give ListWorks{Product_ID=12, ProductName='A',
     * isChecked=1}; a null name prints as null.
     */
    @Override
    public String toString() {
        return "ListWorks{" +
                "Product_ID=" + Product_ID +
                ", ProductName='" + ProductName + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
