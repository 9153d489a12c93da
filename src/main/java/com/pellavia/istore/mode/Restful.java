/*
 * Reply shape like ResponseInfo, with public fields and an Object payload.
 */
package com.pellavia.istore.mode;

public class Restful {
    public  boolean Success;
    public  int Code;
    public  String Message;
    public  Object Data;

}
