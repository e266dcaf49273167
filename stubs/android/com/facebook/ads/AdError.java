// Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members the app calls.
package com.facebook.ads;

/**
 * Keeps only a message, with no getter or error code, unlike the SDK's AdError, which offers
 * getErrorCode and getErrorMessage.
 */
public class AdError {
    final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
