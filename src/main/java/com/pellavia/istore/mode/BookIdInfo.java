/*
 * Holds a success flag, an integer code, a message string and an integer Data value, each with a
 * plain getter and setter and no logic; unset fields stay false, 0 or null.
 */
package com.pellavia.istore.mode;

public class BookIdInfo {

    private boolean Success;
    private int Code;
    private String Message;
    private int Data;

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getData() {
        return Data;
    }

    public void setData(int data) {
        Data = data;
    }
}
