package com.pellavia.istore.mode;

import java.util.List;

/**
 * One page of a package's products. Field names are the JSON names.
 */
public class SuitItemList {
    private int TotalPage;
    private int TotalCount;
    private List<ListBookInfo.ProductsBean> List;

    public int getTotalPage() {
        return TotalPage;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public List<ListBookInfo.ProductsBean> getList() {
        return List;
    }
}
