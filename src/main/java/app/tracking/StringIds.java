package app.tracking;

/**
 * Fixed integer constants in three series: a bare letter, letter plus 0, and letter plus 1. All
 * are compile-time constants, so callers copy the value in at build time, and editing one here
 * changes nothing in code that was not recompiled. The values follow no rule tied to the names, so
 * never compute one from another by adding an offset or stepping through the alphabet. Look each
 * one up by name.
 */
public final class StringIds {
    /**
     * The bare-letter series rises with the letter but skips values, for example from stringIdA to
     * stringIdB and again before stringIdD and stringIdK.
     */
    public static final int stringIdA = 2131887426;
    /**
     * The 0 series mostly climbs by one per letter, from stringIdA0 through stringIdZ0 and then
     * stringIdLowerA0 onward.
     */
    public static final int stringIdA0 = 2131887492;
    /**
     * The 1 series climbs by one for A1 to H1, but I1 and J1 jump well outside that run. Only some
     * upper-case letters have a 1 entry.
     */
    public static final int stringIdA1 = 2131887544;
    public static final int stringIdB = 2131887428;
    public static final int stringIdB0 = 2131887493;
    public static final int stringIdB1 = 2131887545;
    public static final int stringIdC = 2131887429;
    public static final int stringIdC0 = 2131887494;
    public static final int stringIdC1 = 2131887546;
    public static final int stringIdD = 2131887431;
    public static final int stringIdD0 = 2131887495;
    public static final int stringIdD1 = 2131887547;
    public static final int stringIdE = 2131887432;
    public static final int stringIdE0 = 2131887496;
    public static final int stringIdE1 = 2131887548;
    public static final int stringIdF = 2131887433;
    public static final int stringIdF0 = 2131887497;
    public static final int stringIdF1 = 2131887549;
    public static final int stringIdG = 2131887434;
    public static final int stringIdG0 = 2131887498;
    public static final int stringIdG1 = 2131887550;
    public static final int stringIdH = 2131887435;
    public static final int stringIdH0 = 2131887499;
    public static final int stringIdH1 = 2131887551;
    public static final int stringIdI = 2131887436;
    public static final int stringIdI0 = 2131887500;
    /**
     * This value does not follow the run of the entries above it.
     */
    public static final int stringIdI1 = 2131888058;
    public static final int stringIdJ = 2131887437;
    public static final int stringIdJ0 = 2131887501;
    /**
     * This value does not follow the run of the entries above it.
     */
    public static final int stringIdJ1 = 2131888476;
    public static final int stringIdK = 2131887439;
    public static final int stringIdK0 = 2131887502;
    public static final int stringIdL = 2131887440;
    public static final int stringIdL0 = 2131887503;
    public static final int stringIdM = 2131887444;
    public static final int stringIdM0 = 2131887504;
    public static final int stringIdN = 2131887445;
    public static final int stringIdN0 = 2131887505;
    public static final int stringIdO = 2131887453;
    public static final int stringIdO0 = 2131887506;
    public static final int stringIdP = 2131887454;
    public static final int stringIdP0 = 2131887507;
    public static final int stringIdQ = 2131887455;
    public static final int stringIdQ0 = 2131887508;
    public static final int stringIdR = 2131887456;
    public static final int stringIdR0 = 2131887509;
    public static final int stringIdS = 2131887457;
    public static final int stringIdS0 = 2131887510;
    public static final int stringIdT = 2131887458;
    public static final int stringIdT0 = 2131887511;
    public static final int stringIdU = 2131887459;
    public static final int stringIdU0 = 2131887512;
    public static final int stringIdV = 2131887460;
    public static final int stringIdV0 = 2131887513;
    public static final int stringIdW = 2131887461;
    public static final int stringIdW0 = 2131887514;
    public static final int stringIdX = 2131887462;
    public static final int stringIdX0 = 2131887515;
    public static final int stringIdY = 2131887463;
    public static final int stringIdY0 = 2131887516;
    public static final int stringIdZ = 2131887464;
    public static final int stringIdZ0 = 2131887517;
    /**
     * stringIdLowerA sits far below every other value in this class, so no range check over these
     * constants can assume one contiguous block.
     */
    public static final int stringIdLowerA = 2131886486;
    public static final int stringIdLowerA0 = 2131887465;
    public static final int stringIdLowerA1 = 2131887518;
    public static final int stringIdLowerB = 2131887384;
    public static final int stringIdLowerB0 = 2131887466;
    public static final int stringIdLowerB1 = 2131887519;
    public static final int stringIdLowerC = 2131887385;
    public static final int stringIdLowerC0 = 2131887467;
    public static final int stringIdLowerC1 = 2131887520;
    public static final int stringIdLowerD = 2131887386;
    public static final int stringIdLowerD0 = 2131887468;
    public static final int stringIdLowerD1 = 2131887521;
    public static final int stringIdLowerE = 2131887387;
    public static final int stringIdLowerE0 = 2131887469;
    public static final int stringIdLowerE1 = 2131887522;
    public static final int stringIdLowerF = 2131887388;
    public static final int stringIdLowerF0 = 2131887470;
    public static final int stringIdLowerF1 = 2131887523;
    public static final int stringIdLowerG = 2131887389;
    public static final int stringIdLowerG0 = 2131887471;
    public static final int stringIdLowerG1 = 2131887524;
    public static final int stringIdLowerH = 2131887392;
    public static final int stringIdLowerH0 = 2131887472;
    public static final int stringIdLowerH1 = 2131887525;
    public static final int stringIdLowerI = 2131887393;
    public static final int stringIdLowerI0 = 2131887473;
    public static final int stringIdLowerI1 = 2131887526;
    public static final int stringIdLowerJ = 2131887394;
    public static final int stringIdLowerJ0 = 2131887474;
    public static final int stringIdLowerJ1 = 2131887527;
    public static final int stringIdLowerK = 2131887395;
    public static final int stringIdLowerK0 = 2131887475;
    public static final int stringIdLowerK1 = 2131887528;
    public static final int stringIdLowerL = 2131887396;
    public static final int stringIdLowerL0 = 2131887476;
    public static final int stringIdLowerL1 = 2131887529;
    public static final int stringIdLowerM = 2131887397;
    public static final int stringIdLowerM0 = 2131887477;
    public static final int stringIdLowerM1 = 2131887530;
    public static final int stringIdLowerN = 2131887398;
    public static final int stringIdLowerN0 = 2131887478;
    public static final int stringIdLowerN1 = 2131887531;
    public static final int stringIdLowerO = 2131887399;
    public static final int stringIdLowerO0 = 2131887479;
    public static final int stringIdLowerO1 = 2131887532;
    public static final int stringIdLowerP = 2131887402;
    public static final int stringIdLowerP0 = 2131887480;
    public static final int stringIdLowerP1 = 2131887533;
    public static final int stringIdLowerQ = 2131887410;
    public static final int stringIdLowerQ0 = 2131887481;
    public static final int stringIdLowerQ1 = 2131887534;
    public static final int stringIdLowerR = 2131887411;
    public static final int stringIdLowerR0 = 2131887482;
    public static final int stringIdLowerR1 = 2131887535;
    public static final int stringIdLowerS = 2131887412;
    public static final int stringIdLowerS0 = 2131887483;
    public static final int stringIdLowerS1 = 2131887536;
    public static final int stringIdLowerT = 2131887413;
    public static final int stringIdLowerT0 = 2131887484;
    public static final int stringIdLowerT1 = 2131887537;
    public static final int stringIdLowerU = 2131887414;
    public static final int stringIdLowerU0 = 2131887485;
    public static final int stringIdLowerU1 = 2131887538;
    public static final int stringIdLowerV = 2131887417;
    public static final int stringIdLowerV0 = 2131887486;
    public static final int stringIdLowerV1 = 2131887539;
    public static final int stringIdLowerW = 2131887418;
    public static final int stringIdLowerW0 = 2131887487;
    public static final int stringIdLowerW1 = 2131887540;
    public static final int stringIdLowerX = 2131887419;
    public static final int stringIdLowerX0 = 2131887488;
    public static final int stringIdLowerX1 = 2131887541;
    public static final int stringIdLowerY = 2131887420;
    /**
     * stringIdLowerY0 skips one value after stringIdLowerX0, and stringIdLowerZ0 resumes straight
     * after it.
     */
    public static final int stringIdLowerY0 = 2131887490;
    public static final int stringIdLowerY1 = 2131887542;
    public static final int stringIdLowerZ = 2131887422;
    public static final int stringIdLowerZ0 = 2131887491;
    public static final int stringIdLowerZ1 = 2131887543;
}
