package com.dalvavio.otp.ui;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The last code shown for each counter-based account, by label, kept across recreation of the
 * screen (saved in its instance state).
 */
public class TemporaryCodeStore implements Serializable {

    private final HashMap<String, String> codes = new HashMap<>();

    public void add(String label, String code) {
        codes.put(label, code);
    }

    public boolean contains(String label) {
        return codes.containsKey(label);
    }

    public String getCode(String label) {
        return codes.get(label);
    }
}
