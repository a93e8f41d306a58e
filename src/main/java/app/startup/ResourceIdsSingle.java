package app.startup;

public final class ResourceIdsSingle {

    public static final int RES_7F110003 = 2131820547;
}
