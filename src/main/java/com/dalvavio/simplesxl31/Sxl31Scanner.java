/*
 * Java side of a native scanner. Loading the class loads the native library, the native methods
 * push and pull string data and set a log level, and the getters expose the result fields.
 */
package com.dalvavio.simplesxl31;

public final class Sxl31Scanner {
    static {
        // If the library cannot be loaded, class initialization fails with UnsatisfiedLinkError,
        // and every later use of the class fails as well.
        System.loadLibrary("sxl31scanner");
    }

    public static final short DALVAVIO_STAT_OK = 0;
    public static final short DALVAVIO_STAT_NOT_OK = -1;

    /**
     * No Java code in this class writes these fields after their initial values.
     */
    private int mErrorCode = 0;
    private int mThreadLevel = 0;
    private int mCatId = 0;

    private String mLabId = "";
    private String mMalwareName = "";
    private String mMatchHash = "";

    public int getCatId() {
        return mCatId;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getLabId() {
        return mLabId;
    }

    public String getMalwareName() {
        return mMalwareName;
    }

    public String getMatchHash() {
        return mMatchHash;
    }

    public char getThreadLevel() {
        // The int is narrowed to a char: 3 becomes the char with value 3, and -1 wraps to 65535.
        return (char) mThreadLevel;
    }

    public native short pushData(String data);
    public native String pullDataSxlRequest(String data);
    public native short pushDataSxlResponse(String data);
    public native short setLogLevel(int level);
}
