package app.startup;

public final class ResourceIdsSmall {

    public static final int RES_7F050022 = 2131034146;
}
