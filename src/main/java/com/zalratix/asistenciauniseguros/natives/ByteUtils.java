/*
 * Converts byte arrays to an int, or to lowercase hex text for the log lines.
 */
package com.zalratix.asistenciauniseguros.natives;

import java.math.BigInteger;

public class ByteUtils {

    public static int toInt(byte[] brr) {
        // BigInteger reads the bytes as big-endian two's complement, and intValue keeps the low 32
        // bits: {0x01, 0x00} gives 256 and {0xFF} gives -1.
        BigInteger bigInt = new BigInteger(brr);
        int rightUnsignedInt = bigInt.intValue();
        return rightUnsignedInt;
    }

    public static String toHexString(byte[] value) {
        String ret = "";

        for (byte h : value) {
            // Masking stops sign extension, so -1 becomes "ff" and not "ffffffff".
            int byteInt = h & 0xFF;
            if (Integer.toHexString(byteInt).length() == 1) {
                ret += "0";
            }
            ret += Integer.toHexString(byteInt);
        }

        return ret;
    }
}
