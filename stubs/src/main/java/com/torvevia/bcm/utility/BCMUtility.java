// Stand-in for the vendor's crypto library (BCM): base64 text of binary data, by the JDK.
package com.torvevia.bcm.utility;

import java.util.Base64;

public final class BCMUtility {
    private BCMUtility() {
    }

    public static String base64encodeBinaryToText(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
