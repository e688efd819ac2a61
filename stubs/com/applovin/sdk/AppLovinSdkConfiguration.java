// Stand-in for AppLovin MAX's AppLovinSdkConfiguration (com.applovin:applovin-sdk), which no Maven registry here serves.
package com.applovin.sdk;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** What the SDK learned at initialisation: here, the consent geography of the device's country. */
public final class AppLovinSdkConfiguration {
    // Countries where GDPR-style consent applies: the EEA, the United Kingdom and Switzerland.
    private static final List<String> GDPR_COUNTRIES = Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IS", "IE",
            "IT", "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "GB", "CH");

    public ConsentFlowUserGeography getConsentFlowUserGeography() {
        String country = Locale.getDefault().getCountry();
        if (country.isEmpty()) {
            return ConsentFlowUserGeography.UNKNOWN;
        }
        return GDPR_COUNTRIES.contains(country.toUpperCase(Locale.ROOT))
                ? ConsentFlowUserGeography.GDPR : ConsentFlowUserGeography.OTHER;
    }

    public enum ConsentFlowUserGeography {
        UNKNOWN, GDPR, OTHER
    }
}
