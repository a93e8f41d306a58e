/*
 * Four fixed static int constants in a final class with no behavior.
 */
package account;

public final class ResIdsQuad {
    public static final int firstResourceId = 0x7f0800b5;
    public static final int secondResourceId = 0x7f0800d9;
    public static final int thirdResourceId = 0x7f080110;
    public static final int fourthResourceId = 0x7f080163;
}
