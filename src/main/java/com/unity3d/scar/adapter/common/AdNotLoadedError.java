/*
 * Builds the error for showing an ad whose placement never loaded: create names the placement in
 * the message and passes AD_NOT_LOADED_ERROR with the placement id, ad unit id and message to
 * AdError, under the fixed domain GMA.
 */
package com.unity3d.scar.adapter.common;

import app.ads.AdRequest;

import app.util.StringUtils;

public final class AdNotLoadedError extends AdError {
    public static AdNotLoadedError create(AdRequest adRequest) {
        String message = StringUtils.concat(
                "Cannot show ad that is not loaded for placement ",
                adRequest.placementId);
        return new AdNotLoadedError(
                ScarErrorCode.AD_NOT_LOADED_ERROR,
                message,
                new Object[] {adRequest.placementId, adRequest.adUnitId, message}
                );
    }

    @Override
    public final String getDomain() {
        return "GMA";
    }

    public AdNotLoadedError(
            Enum errorCode,
            String cause,
            Object[] args) {
        super(errorCode, cause, args);
    }
}
