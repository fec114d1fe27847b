/*
 * Three-state flag: TRUE and FALSE map to Boolean values and the int codes 1 and 0, while DEFAULT
 * maps to code 2 and a null Boolean.
 */
package com.dorvevia.studio.client.model;

import com.dorvevia.studio.client.commons.messages.CommonsMessages;

public enum Trilean {
    TRUE(1, CommonsMessages.keywordYes, Boolean.TRUE),
    FALSE(0, CommonsMessages.keywordNo, Boolean.FALSE),
    DEFAULT(2, CommonsMessages.keywordDefault, null);

    private final int value;
    private final String label;
    private final Boolean boolValue;

    private Trilean(int value, String label, Boolean boolValue) {
        this.value = value;
        this.label = label;
        this.boolValue = boolValue;
    }

    /**
     * Null for DEFAULT, so unboxing the result directly throws NullPointerException.
     */
    public Boolean getBoolValue() {
        return boolValue;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }

}
