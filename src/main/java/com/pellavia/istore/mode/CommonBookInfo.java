/*
 * Holds a product entry's ids, name, cover, several URL strings, share, update, periodical and
 * download values, together with per-item selection and grouping state. Most fields have a plain
 * getter and setter, but a few can only be read. The two-argument constructor builds an entry that
 * carries only a group flag and a title, leaving every other field at 0 or null. No method derives
 * one field from another.
 */
package com.pellavia.istore.mode;

public class CommonBookInfo {
    private String uuid;

    private int CanLeaveMessage;	//作品是否允许留言 0=允许留言,1=不允许留言

    private String ExpireDate;
    private String downLoadPath;

    private int isDownload;
    private int isShowSelect;
    private int isSelected;

    /**
     * No setter or constructor assigns CanLeaveMessage, so within this class it stays at its
     * default of 0.
     */
    public int getCanLeaveMessage() {
        return CanLeaveMessage;
    }

    private int Bookshelf_ID; //加入书架后的 不同用户对同一作品的唯一标识
    private long Product_ID;
    private String ProductName;
    private String ProductCover;
    private String PreviewUrl;//图文url
    private String SaveUrl;
    private String DIYUrl;

    private int IsUpdate;
    private String IsShare;	//是否分享
    private  int IsPeriodicals;	//    是否期刊
    private  int PeriodicalsType;	//    期刊类型（0-图文期刊，1-音频期刊，2-视频期刊）'
    private  int IsCanDownload;
    private int isGroup;
    private String title;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getBookshelf_ID() {
        return Bookshelf_ID;
    }

    public void setBookshelf_ID(int bookshelf_ID) {
        Bookshelf_ID = bookshelf_ID;
    }

    /**
     * IsPeriodicals, PeriodicalsType and IsCanDownload are read through methods without a get
     * prefix and have no setters, so these three values are never assigned inside this class.
     */
    public int IsPeriodicals() {
        return IsPeriodicals;
    }

    public int PeriodicalsType() {
        return PeriodicalsType;
    }

    public int IsCanDownload() {
        return IsCanDownload;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    /**
     * ExpireDate likewise has only a getter.
     */
    public String getExpireDate() {
        return ExpireDate;
    }

    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }

    public int getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    /**
     * Leaves every field at its default: 0 for ints and longs, null for strings.
     */
    public CommonBookInfo() {
    }

    /**
     * Prints only isSelected, for example CommonBookInfo{isSelected=1}; no other field appears in
     * the output.
     */
    @Override
    public String toString() {
        return "CommonBookInfo{" +
                "isSelected=" + isSelected +
                '}';
    }

    /**
     * Sets only isGroup and title. For example, new CommonBookInfo(1, title) gives an entry whose
     * Product_ID is 0 and whose URL fields are null.
     */
    public CommonBookInfo(int isGroup,String title) {
        this.isGroup = isGroup;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public int getIsShowSelect() {
        return isShowSelect;
    }

    public void setIsShowSelect(int isShowSelect) {
        this.isShowSelect = isShowSelect;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public long getProduct_ID() {
        return Product_ID;
    }

    public void setProduct_ID(long product_ID) {
        Product_ID = product_ID;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public int getProductSaleType() {
        return ProductSaleType;
    }

    public void setProductSaleType(int productSaleType) {
        ProductSaleType = productSaleType;
    }

    private int ProductSaleType;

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

    /**
     * IsShare is held as a String here rather than an int, so its getter and setter pass text.
     */
    public String getIsShare() {
        return IsShare;
    }

    public void setIsShare(String isShare) {
        IsShare = isShare;
    }

    public int getIsUpdate() {
        return IsUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        IsUpdate = isUpdate;
    }
}
