package account;

public final class ResIdsSingle {
    public static final int resourceId = 0x7f03000d;
}
