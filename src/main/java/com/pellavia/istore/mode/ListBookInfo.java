/*
 * Describes a bookshelf entry with a product id, name, cover, end time and share value, together
 * with a list of ProductsBean items and a list of ProductGroup records. Both nested classes are
 * static holders with plain getters and setters. PeriodicalsType, ExpireDate, CanLeaveMessage and
 * Groups have getters but no setters, so code in this class never assigns them.
 */
package com.pellavia.istore.mode;

import java.util.List;

public class ListBookInfo {

    private int Bookshelf_ID;
    /**
     * Product_ID is an int here and in ProductsBean, so it holds values only up to
     * Integer.MAX_VALUE (2147483647).
     */
    private int Product_ID;
    private String ProductName;
    private String ProductCover;
    private String EndTime;
    private int IsShare;
    /**
     * Products is null until set. getProducts returns the held list itself, so changes made to it
     * show through this object.
     */
    private List<ProductsBean> Products;


    public int getPeriodicalsType() {
        return PeriodicalsType;
    }

    private int PeriodicalsType;

    public String getExpireDate() {
        return ExpireDate;
    }

    private String ExpireDate;

    public int getBookshelf_ID() {
        return Bookshelf_ID;
    }


    public int getCanLeaveMessage() {
        return CanLeaveMessage;
    }

    private  int CanLeaveMessage;	//作品是否允许留言 0=允许留言,1=不允许留言

    public void setBookshelf_ID(int bookshelf_ID) {
        Bookshelf_ID = bookshelf_ID;
    }

    public int getProduct_ID() {
        return Product_ID;
    }

    public void setProduct_ID(int product_ID) {
        Product_ID = product_ID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductCover() {
        return ProductCover;
    }

    public void setProductCover(String productCover) {
        ProductCover = productCover;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getIsShare() {
        return IsShare;
    }

    public void setIsShare(int isShare) {
        IsShare = isShare;
    }

    public List<ProductsBean> getProducts() {
        return Products;
    }

    public void setProducts(List<ProductsBean> products) {
        Products = products;
    }

    /**
     * Groups has only this getter and no setter, so within this class it stays null.
     */
    public List<ProductGroup> getGroups() {
        return Groups;
    }

    private List<ProductGroup> Groups;




    /**
     * One group record: id, parent id, level, name and an array string. The accessor names drop
     * the Product prefix, so getGroupID returns ProductGroup_ID and getGroupAry returns
     * ProductGroupAry, while anything matching by field name sees the longer names.
     */
    public static class ProductGroup {

        public int getParentID() {
            return ParentID;
        }

        public void setParentID(int parentID) {
            ParentID = parentID;
        }

        public String getGroupAry() {
            return ProductGroupAry;
        }

        public void setGroupAry(String groupAry) {
            this.ProductGroupAry = groupAry;
        }

        public int getGroupLevel() {
            return ProductGroupLevel;
        }

        public void setGroupLevel(int groupLevel) {
            this.ProductGroupLevel = groupLevel;
        }

        public String getGroupName() {
            return ProductGroupName;
        }

        public void setGroupName(String groupName) {
            this.ProductGroupName = groupName;
        }

        public int getGroupID() {
            return ProductGroup_ID;
        }

        public void setGroupID(int groupID) {
            this.ProductGroup_ID = groupID;
        }

        /**
         * Declared below the accessors, which changes nothing. ParentID and ProductGroupLevel
         * start at 0 and the strings at null.
         */
        private int ParentID;
        private String ProductGroupAry;
        private int ProductGroupLevel;
        private String ProductGroupName;
        private int ProductGroup_ID;
    }

    /**
     * One product inside the entry. It has its own id, name, cover, preview, save and DIY URLs,
     * group number and group string, share value and Valid integer, plus per-item download path,
     * download flag and uuid. Every field has a plain getter and setter.
     */
    public static class ProductsBean {

        private String downLoadPath;
        private int isDownload;

        private String uuid;

        private int Product_ID;
        private String ProductName;
        private String ProductCover;
        private String PreviewUrl;
        private String SaveUrl;
        private String DIYUrl;
        /**
         * ProductGroup is held as an int and ProductGroupStr as text. Nothing here keeps the two
         * in step, so setting one leaves the other unchanged.
         */
        private int ProductGroup;
        private String ProductGroupStr;
        private int IsShare;





        public int getProduct_ID() {
            return Product_ID;
        }

        public void setProduct_ID(int product_ID) {
            Product_ID = product_ID;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String productName) {
            ProductName = productName;
        }

        public String getProductCover() {
            return ProductCover;
        }

        public void setProductCover(String productCover) {
            ProductCover = productCover;
        }

        public String getPreviewUrl() {
            return PreviewUrl;
        }

        public void setPreviewUrl(String previewUrl) {
            PreviewUrl = previewUrl;
        }

        public String getSaveUrl() {
            return SaveUrl;
        }

        public void setSaveUrl(String saveUrl) {
            SaveUrl = saveUrl;
        }

        public String getDIYUrl() {
            return DIYUrl;
        }

        public void setDIYUrl(String DIYUrl) {
            this.DIYUrl = DIYUrl;
        }

        public int getProductGroup() {
            return ProductGroup;
        }

        public void setProductGroup(int productGroup) {
            ProductGroup = productGroup;
        }

        public String getProductGroupStr() {
            return ProductGroupStr;
        }

        public void setProductGroupStr(String productGroupStr) {
            ProductGroupStr = productGroupStr;
        }

        public int getIsShare() {
            return IsShare;
        }

        public void setIsShare(int isShare) {
            IsShare = isShare;
        }

        public int getIsDownload() {
            return isDownload;
        }

        public void setIsDownload(int isDownload) {
            this.isDownload = isDownload;
        }

        public String getDownLoadPath() {
            return downLoadPath;
        }

        public void setDownLoadPath(String downLoadPath) {
            this.downLoadPath = downLoadPath;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }


        /**
         * Valid is declared after its accessors and starts at 0; no method here interprets its
         * value.
         */
        public int getValid() {
            return Valid;
        }

        public void setValid(int valid) {
            Valid = valid;
        }

        private int Valid;

    }
}
