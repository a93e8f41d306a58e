package com.dalvavio.savi;

/**
 * This represents the data loaded and handled by DataLoader.
 */
public final class DataToken extends JNIBase
{
    public synchronized native void close();

    /**
     * The constructor is private and never called from Java here, so tokens come from native code
     * such as load().
     */
    private DataToken(long token)
    {
        mToken = token;
    }

    private long mToken;
}
