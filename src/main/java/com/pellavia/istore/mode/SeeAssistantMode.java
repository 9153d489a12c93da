/*
 * Data holder for one item's read count, password-error count, readable days, timeouts, password,
 * title and preview image; it declares fields only.
 */
package com.pellavia.istore.mode;

/**
 * 看点助手模型
 */
public class SeeAssistantMode {
    private long id;
    private int type;
    private int readTimes;//阅读次数
    private int errorTimes;//密码错误次数
    private int date;//可读取天数
    private int readTimeOut;//默认秒数
    private int customReadTimeOut;//自定义秒数
    private String pwd;
    private String bookName;
    private String preImg;

}
