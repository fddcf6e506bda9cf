package com.selvedex.velocifero2.bluetooth;

import com.selvedex.velocifero2.utils.toolUtil;

/**
 * Conversions between bytes and hex text for the scooter link.
 */
public class BytesUtils {

    //bytes -> upper-case hex without separators, e.g. {0xAA, 0x01} gives "AA01"
    public static String BytesToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    //hex text -> bytes, two digits per byte, e.g. "AA190600B5BB" gives 6 bytes
    public static byte[] StringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    //hex -> binary, four bits per hex digit, e.g. "A3" gives "10100011"
    public static String hexString2binaryString(String hex) {
        return toolUtil.hexString2binaryString(hex);
    }
}
