package com.pellavia.istore.mode;

/**
 * No accessors or constructor are declared, so these fields can only be read or set by reflection.
 */
public class BookInfo {
    private long worksId;	//作品ID
    private int worksType;	//作品类型
    private String title;	//作品标题
    private int openNum;	//开启次数
    private int pwdErrorNum;	//输入密码错误次数
    private int limitMinutes;	//合法图文使用时长（单位分钟）
    private String customeInfo;	//用户自定义信息
    private int copyright;	//图文是否带有版权

    private String validDate;	//图文有效期
    private String pwd;	//解压密码
    private float price;	//用户购买图文所付金额
}
