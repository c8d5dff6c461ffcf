// Stand-in for the CAS ads SDK's ad error (no registry serves the SDK).
package com.cleversolutions.ads;

public final class AdError {
    public static final int NO_FILL = 3;

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
