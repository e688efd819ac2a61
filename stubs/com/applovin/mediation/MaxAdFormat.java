// Stand-in for AppLovin MAX's MaxAdFormat (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.mediation;

/** Ad format with the label the SDK reports it by. */
public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
