// Stand-in for the CAS ads SDK's ad types (no registry serves the SDK).
package com.cleversolutions.ads;

public enum AdType { Banner, Interstitial, Rewarded }
