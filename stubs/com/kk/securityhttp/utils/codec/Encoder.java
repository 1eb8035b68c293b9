// Stand-in for the securityhttp library's encoder (no served package): Base64 text of the bytes.
package com.kk.securityhttp.utils.codec;

import java.util.Base64;

public class Encoder {
    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
