/*
 * Six named impact levels, each with a fixed id and a mutable impact value set through setImpact.
 * fromImpact returns the first level whose stored impact equals the given float exactly, or null
 * if none does.
 */
package com.dorvevia.studio.map.server.model.v2;

public enum KpiImpactWord {
    Null(1),
    Weak(2),
    Minor(3),
    Major(4),
    Critical(5),
    Blocking(6)
    ;

    private final long impactId;
    private float impact;

    KpiImpactWord(long impactId) {
        this.impactId = impactId;
    }

    public static KpiImpactWord fromImpact(float impact) {
        for (KpiImpactWord impactWord : values()) {
            if (impactWord.impact == impact) {
                return impactWord;
            }
        }
        return null;
    }

    public float getImpact() {
        return impact;
    }

    public void setImpact(float impact) {
        this.impact = impact;
    }

    public long getImpactId() {
        return impactId;
    }
}
