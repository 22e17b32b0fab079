// Stand-in for the ad SDK's consent library, which no registry here serves.
package com.google.android.ump;

/**
 * Declares none of the SDK interface's methods, such as getConsentStatus.
 */
public interface ConsentInformation {
}
