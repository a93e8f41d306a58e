package account;

public final class ResIdsTriple {
    public static final int firstResourceId = 0x7f06009b;
    public static final int secondResourceId = 0x7f0600a2;
    public static final int thirdResourceId = 0x7f0600b4;
}
