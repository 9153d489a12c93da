/*
 * Java side of a native library: four methods return string maps built in native code, and the
 * library is bound when the class is first initialised.
 */
package com.pellavia.istore.ndk;

import java.util.HashMap;

public class Decryption {
    static {
        // Runs once per class load; if the library is missing, an UnsatisfiedLinkError stops class
        // initialisation.
        System.loadLibrary("native-lib");
    }

    public native HashMap<String, String> makeencryption(String title, String srcUrl, String outSrcUrl, String previewUrl, int limiteTime, String limiteDate, int openTimes,int countOpenTimes, int pwderrortimes);
    public native HashMap<String, String> downloadencryption(String fileid, String key, long itime);
    public native HashMap<String, String> encryption(String title, String srcUrl, String outSrcUrl, String previewUrl, String previewpicUrl, int limiteTime, String limiteDate, int openTimes, int countopentimes, String custome, String uuid, int pwderrortimes, String fileid, int isShowSelect);

    public native HashMap<String, String> decryption(String key, String fileid);


}
