package com.dalvavio.savi;

/**
 * All JNI classes within Savi (including this one) derive from this one. The
 * job of this class is simply to load the native libraries and check that the
 * versions match.
 *
 * If the lib version does not equal CHECK_LIBS_VERSION, then you may end up
 * using libraries with a different API.
 */
public abstract class JNIBase
{
    public static final int CHECK_LIBS_VERSION = 1;
    public static final String JAR_VERSION = "3.97.0";

    static
    {
        // The libraries must load before checkJNILibVersion(), which is itself native.
        loadLibraries();

        if (!checkJNILibVersion())
        {
            // Throwing here fails class initialization, so JNIBase and every subclass become
            // unusable in this process.
            throw new RuntimeException();
        }
    }

    protected static native boolean checkJNILibVersion();

    protected static final void loadLibraries()
    {
        System.loadLibrary("savi");
        System.loadLibrary("savijni");
    }
}
