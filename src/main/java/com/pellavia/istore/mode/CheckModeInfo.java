/*
 * Pairs a success flag, integer code and message with a nested DataBean that carries a file-type
 * string, a file size, an allow flag and a URL string. Both levels are plain getters and setters,
 * and no method checks or combines the values. Callers read getData() and must handle it being
 * null when it was never set.
 */
package com.pellavia.istore.mode;

public class CheckModeInfo {

    private boolean Success;
    private int Code;
    private String Message;
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    /**
     * Static, so it can be created without an enclosing CheckModeInfo.
     */
    public static class DataBean {

        private String EnableLookingAssistantLimitFileType;
        private int EnableLookingAssistantFileSize;
        private boolean IsAllow;
        private String FlaseUrl;

        public int getEnableLookingAssistantFileSize() {
            return EnableLookingAssistantFileSize;
        }

        public void setEnableLookingAssistantFileSize(int enableLookingAssistantFileSize) {
            EnableLookingAssistantFileSize = enableLookingAssistantFileSize;
        }

        public String getEnableLookingAssistantLimitFileType() {
            return EnableLookingAssistantLimitFileType;
        }

        public void setEnableLookingAssistantLimitFileType(String enableLookingAssistantLimitFileType) {
            EnableLookingAssistantLimitFileType = enableLookingAssistantLimitFileType;
        }

        /**
         * The accessors are isAllow and setAllow while the field is IsAllow, so anything that
         * works by JavaBeans accessor names sees the property as allow.
         */
        public boolean isAllow() {
            return IsAllow;
        }

        public void setAllow(boolean allow) {
            IsAllow = allow;
        }

        public String getFlaseUrl() {
            return FlaseUrl;
        }

        public void setFlaseUrl(String flaseUrl) {
            FlaseUrl = flaseUrl;
        }
    }


}
