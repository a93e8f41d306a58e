/*
 * Wraps a native object set up from customer, machine and product IDs and a URL; the no-arg
 * constructor uses the defaults below with a null URL, and setSXL4Url changes the URL later.
 */
package com.dalvavio.savi;

public final class Cloud4 extends JNIBase
{
    public Cloud4()
    {
        initialize(mCustomerID, mMachineID, mProductID, null);
    }

    /**
     * Unlike Cloud, this constructor checks no argument for null.
     */
    public Cloud4(String cid, String mid, String productID, String url)
    {
        initialize(cid, mid, productID, url);
    }

    private synchronized native void initialize(String customerId,
                                                String machineId,
                                                String productID,
                                                String url);
    public synchronized native void setSXL4Url(String url);
    public synchronized native void close();

    private static native void initIDs();

    private long mCloud4 = 0;

    // Default IDs used when none are given
    private static final String mCustomerID = "YOUR_CUSTOMER_ID";
    private static final String mMachineID = "YOUR_MACHINE_ID";
    private static final String mProductID = "SAV_MOBILE";


    static
    {
        initIDs();
    }
}
