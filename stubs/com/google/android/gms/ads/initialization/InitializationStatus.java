// Stand-in for the ad SDK, which no registry here serves.
package com.google.android.gms.ads.initialization;

/**
 * An empty class here; in the SDK an interface with getAdapterStatusMap.
 */
public class InitializationStatus {
}
