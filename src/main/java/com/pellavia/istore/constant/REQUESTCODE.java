/*
 * Holds integer request codes that tell apart activity and permission results.
 */
package com.pellavia.istore.constant;

public class REQUESTCODE {

    public final static int REQUEST_CODE_BOOK_DOWNLOAD = 10086;
    public final static int REQUEST_CONTRACTS_PERMISSION = 10087;
    public final static int PAY= 9001;
}
