/*
 * Wraps a native factory set up from non-null customer and machine IDs; native calls report its
 * data version and create MLEngine objects. initIDs runs once when the class is initialized.
 */
package com.dalvavio.savi;

public final class MLFactory extends JNIBase
{
    public MLFactory(String cid, String mid)
    {
        if (cid == null || mid == null)
        {
            throw new NullPointerException();
        }

        initialize(cid, mid);
    }

    private synchronized native void initialize(String customerId,
                                                String machineId);

    public synchronized native void close();

    public native long getDataVersion();

    public native MLEngine createMLEngine();

    private static native void initIDs();

    private long mMLFactory = 0;

    static
    {
        initIDs();
    }
}
