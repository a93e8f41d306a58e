package com.dalvavio.smsec.core.statistics.model;

/**
 * Scan results of one week by class; index is the number of weeks ago.
 */
public class ScanResultEntry {
    private final int index;
    private final int clean;
    private final int lowRep;
    private final int pua;
    private final int malicious;

    public ScanResultEntry(int index, int clean, int lowRep, int pua, int malicious) {
        this.index = index;
        this.clean = clean;
        this.lowRep = lowRep;
        this.pua = pua;
        this.malicious = malicious;
    }

    public int getIndex() {
        return index;
    }

    public int getClean() {
        return clean;
    }

    public int getLowRep() {
        return lowRep;
    }

    public int getPua() {
        return pua;
    }

    public int getMalicious() {
        return malicious;
    }
}
