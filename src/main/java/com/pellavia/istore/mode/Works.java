/*
 * Describes one stored work: id, title, source, outer source and preview URLs, uuid, price,
 * viewing limits, password settings, watermark text, creation date and two int flags for list
 * selection. Objects are filled through the full constructor or through the setters, and each
 * accessor reads or writes its field directly with no checks. Most of these fields line up by name
 * and type with the parameters of Decryption.encryption and makeencryption, so a Works holds every
 * value those calls take except encryption's fileid.
 */
package com.pellavia.istore.mode;

public class Works {
    private long works_id;
    private String title;
    private String src_url;
    private String out_src_url;
    private String preview_url;
    private String previewpic_url;
    /**
     * uuid is held as a String and is not shown by toString.
     */
    private String uuid;

    //单价
    private double price;
    //时限
    private int limiteTime;
    //可观看次数
    private int openTimes;
    //可观看次数加密
    private int countopenTimes;

    //时间秒数
    private String limiteDate;
    //密码
    private String pwd;
    //密码限制次数
    private int pwdErrorTimes;

    //自定义水印
    private String custome;
    //创建时间
    private String createDate;
    //是否显示选择框
    private int isShowSelect;
    //是否选中
    private int isSelected;

    /**
     * The selection flags are ints rather than booleans; the meaning of each value is set by the
     * code that reads them.
     */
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

    /**
     * The no-argument constructor leaves numbers at 0, price at 0.0 and every String at null, so
     * values appear only after the setters run.
     */
    public Works() {
    }

    /**
     * Arguments go into fields in this exact order. Many neighbours share a type, for example
     * out_src_url after src_url or countopenTimes after openTimes, so swapped arguments still
     * compile and land in the wrong field.
     */
    public Works(long works_id, String title, String src_url,String out_src_url, String preview_url, String previewpic_url, String uuid, double price, int limiteTime, int openTimes,int countopenTimes, String limiteDate, String pwd, int pwdErrorTimes, String custome, String createDate, int isShowSelect, int isSelected) {
        this.works_id = works_id;
        this.title = title;
        this.src_url = src_url;
        this.out_src_url = out_src_url;
        this.preview_url = preview_url;
        this.previewpic_url = previewpic_url;
        this.uuid = uuid;
        this.price = price;
        this.limiteTime = limiteTime;
        this.openTimes = openTimes;
        this.countopenTimes = countopenTimes;
        this.limiteDate = limiteDate;
        this.pwd = pwd;
        this.pwdErrorTimes = pwdErrorTimes;
        this.custome = custome;
        this.createDate = createDate;
        this.isShowSelect = isShowSelect;
        this.isSelected = isSelected;
    }

    public long getWorks_id() {
        return this.works_id;
    }

    public void setWorks_id(long works_id) {
        this.works_id = works_id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSrc_url() {
        return this.src_url;
    }

    public void setSrc_url(String src_url) {
        this.src_url = src_url;
    }

    public String getOut_src_url() {
        return this.out_src_url;
    }

    public void setOut_src_url(String out_src_url) {
        this.out_src_url = out_src_url;
    }

    public String getPreview_url() {
        return this.preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getPreviewpic_url() {
        return this.previewpic_url;
    }

    public void setPreviewpic_url(String previewpic_url) {
        this.previewpic_url = previewpic_url;
    }

    public double getPrice() {
        return this.price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * limiteTime is an int while limiteDate, read below, is a String; the two are separate fields
     * and neither is derived from the other here.
     */
    public int getLimiteTime() {
        return this.limiteTime;
    }

    public void setLimiteTime(int limiteTime) {
        this.limiteTime = limiteTime;
    }

    public int getOpenTimes() {
        return this.openTimes;
    }

    public void setOpenTimes(int openTimes) {
        this.openTimes = openTimes;
    }

    public String getLimiteDate() {
        return this.limiteDate;
    }

    public void setLimiteDate(String limiteDate) {
        this.limiteDate = limiteDate;
    }

    public String getPwd() {
        return this.pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getPwdErrorTimes() {
        return this.pwdErrorTimes;
    }

    public void setPwdErrorTimes(int pwdErrorTimes) {
        this.pwdErrorTimes = pwdErrorTimes;
    }

    public String getCustome() {
        return this.custome;
    }

    public void setCustome(String custome) {
        this.custome = custome;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public String toString() {
        // Lists 14 of the 18 fields; uuid, countopenTimes, isShowSelect and isSelected are left
        // out, so two objects that differ only in those print the same.
        return "Works{" +
                "works_id=" + works_id +
                ", title='" + title + '\'' +
                ", src_url='" + src_url + '\'' +
                ", out_src_url='" + out_src_url + '\'' +
                ", preview_url='" + preview_url + '\'' +
                ", previewpic_url='" + previewpic_url + '\'' +
                ", price=" + price +
                ", limiteTime=" + limiteTime +
                ", openTimes=" + openTimes +
                ", limiteDate='" + limiteDate + '\'' +
                ", pwd='" + pwd + '\'' +
                ", pwdErrorTimes=" + pwdErrorTimes +
                ", custome='" + custome + '\'' +
                ", createDate='" + createDate + '\'' +
                '}';
    }

    /**
     * The accessors for countopenTimes and uuid sit after toString but work like the others.
     */
    public int getCountopenTimes() {
        return this.countopenTimes;
    }

    public void setCountopenTimes(int countopenTimes) {
        this.countopenTimes = countopenTimes;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
