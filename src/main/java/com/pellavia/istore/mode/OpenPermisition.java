/*
 * Holds a success flag, an integer code, a message of any type and a DataBean that groups two
 * permission results, allowPush and allowLooking. Each result is its own static class with the
 * same two fields, an allow flag and a falseUrl string, so the two are set and read independently.
 * Nothing combines or validates the flags, and getData() or either nested getter returns null if
 * the value was never set.
 */
package com.pellavia.istore.mode;

/**
 * 查看权限
 */
public class OpenPermisition {

        private boolean Success;
        private int Code;
        /**
         * Message is declared as Object, so it can hold a string, a number, another object or
         * null, and callers must cast it or call toString() to read it.
         */
        private Object Message;
        private DataBean Data;

        public boolean isSuccess() {
            return Success;
        }

        public void setSuccess(boolean Success) {
            this.Success = Success;
        }

        public int getCode() {
            return Code;
        }

        public void setCode(int Code) {
            this.Code = Code;
        }

        public Object getMessage() {
            return Message;
        }

        public void setMessage(Object Message) {
            this.Message = Message;
        }

        public DataBean getData() {
            return Data;
        }

        public void setData(DataBean Data) {
            this.Data = Data;
        }

        public static class DataBean {

            private AllowPushBean allowPush;
            private AllowLookingBean allowLooking;

            public AllowPushBean getAllowPush() {
                return allowPush;
            }

            public void setAllowPush(AllowPushBean AllowPush) {
                this.allowPush = AllowPush;
            }

            public AllowLookingBean getAllowLooking() {
                return allowLooking;
            }

            public void setAllowLooking(AllowLookingBean AllowLooking) {
                this.allowLooking = AllowLooking;
            }

            /**
             * AllowPushBean and AllowLookingBean are separate types with the same shape, so an
             * instance of one cannot be passed to the other's setter even though the fields match.
             */
            public static class AllowPushBean {

                private boolean allow;
                private String falseUrl;

                public boolean isAllow() {
                    return allow;
                }

                public void setAllow(boolean Allow) {
                    this.allow = Allow;
                }

                public String getFalseUrl() {
                    return falseUrl;
                }

                public void setFalseUrl(String FalseUrl) {
                    this.falseUrl = FalseUrl;
                }
            }

            public static class AllowLookingBean {

                private boolean allow;
                private String falseUrl;

                public boolean isAllow() {
                    return allow;
                }

                public void setAllow(boolean Allow) {
                    this.allow = Allow;
                }

                public String getFalseUrl() {
                    return falseUrl;
                }

                public void setFalseUrl(String FalseUrl) {
                    this.falseUrl = FalseUrl;
                }
            }
        }

}
