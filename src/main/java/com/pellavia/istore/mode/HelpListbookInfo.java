/*
 * Holds a product entry with a bookshelf id, name, cover, several URL strings, a share value and
 * an end time, plus per-item selection, group and download state. There is no no-argument
 * constructor, so every instance comes from one of the two constructors. Each fills a different
 * subset of fields and leaves the rest at 0 or null. After that, plain setters change single
 * fields.
 */
package com.pellavia.istore.mode;

public class HelpListbookInfo {
    private String uuid;

    private int Bookshelf_ID; //加入书架后的 不同用户对同一作品的唯一标识
    private long Product_ID;
    private String ProductName;
    private String ProductCover;
    private String PreviewUrl;//图文url
    private String SaveUrl;
    private String DIYUrl;
    private int IsShare;	//是否分享

    private String EndTime;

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
     * Neither constructor sets isShowSelect or isSelected, so they start at 0 and change only
     * through their setters.
     */
    private int isShowSelect;
    private int isSelected;

    private int isGroup;

    /**
     * downLoadPath and isDownload are likewise outside both constructors, so a fresh instance has
     * a null path and isDownload 0.
     */
    private String downLoadPath;

    private int isDownload;

    public String getDownLoadPath() {
        return downLoadPath;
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
     * Fills the URL-bearing form: product id, bookshelf id, name, cover, preview, save and DIY
     * URLs, share and group. EndTime, uuid, selection and download fields stay null or 0. The
     * parameter Bookshelf_ID has the same name as the field, which is why the assignment needs
     * this.
     */
    public HelpListbookInfo(long product_ID, int Bookshelf_ID, String productName, String productCover, String previewUrl, String saveUrl, String DIYUrl, int isShare, int isgroup) {
        this.Product_ID = product_ID;
        this.ProductName = productName;
        this.ProductCover = productCover;
        this.PreviewUrl = previewUrl;
        this.SaveUrl = saveUrl;
        this.DIYUrl = DIYUrl;
        this.IsShare = isShare;
        this.Bookshelf_ID = Bookshelf_ID;
        this.isGroup = isgroup;
    }

    /**
     * Fills the time-bearing form: product id, EndTime, bookshelf id, name, share and group. Every
     * URL field, ProductCover included, stays null, so getProductCover() and getPreviewUrl()
     * return null for such an entry.
     */
    public HelpListbookInfo(long Product_ID, String EndTime, int Bookshelf_ID, String ProductName, int isShare, int isgroup) {
        this.Product_ID = Product_ID;
        this.EndTime = EndTime;
        this.Bookshelf_ID = Bookshelf_ID;
        this.ProductName = ProductName;
        this.IsShare = isShare;
        this.isGroup = isgroup;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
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

    public int getIsShare() {
        return IsShare;
    }

    public void setIsShare(int isShare) {
        IsShare = isShare;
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

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isgroup) {
        this.isGroup = isgroup;
    }
}
