/*
 * Wraps a nonzero native handle given as a long; zero throws NullPointerException.
 */
package com.dalvavio.savi;

public final class MLEngine extends JNIBase
{
    public MLEngine(long mlEngine)
    {
       if (mlEngine == 0)
       {
           throw new NullPointerException();
       }

       mMLEngine = mlEngine;
    }

    public synchronized native void close();

    private long mMLEngine = 0;
}
