package com.pellavia.istore.mode;

import java.util.List;

/**
 * One page of the member's bookshelf or of a product's books. Field names are the JSON names.
 */
public class BookshelfList {
    private int TotalPage;
    private int TotalCount;
    private List<CommonBookInfo> List;

    public int getTotalPage() {
        return TotalPage;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public List<CommonBookInfo> getList() {
        return List;
    }
}
