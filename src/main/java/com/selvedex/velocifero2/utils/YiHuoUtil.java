/*
 * Computes XOR check codes over hex strings and byte arrays. The string methods cut input into
 * two-character hex bytes, turn each into an eight-digit binary string, build the XOR digit by
 * digit (equal digits give 0), and return lowercase hex without leading zeros, so 0x05 comes back
 * as "5". checkCodeXor20 and checkCodeXor12 fold a fixed count of bytes through the private
 * two-argument xor. The byte methods XOR a span of an array that skips the first byte, the last
 * one or two bytes, or both.
 */
package com.selvedex.velocifero2.utils;

import android.util.Log;

public class YiHuoUtil {
    /**
     * 根据传入的字符串进行异或
     *
     * @param code
     * @return
     */
    public static String xor(String code) {


        // Integer division drops a trailing odd character, so "0F0A1" is read as the two bytes 0F
        // and 0A.
        int num = code.length() / 2;
        String[] strings = new String[num];

        for (int i = 0; i < code.length() / 2; i++) {
            strings[i] = code.substring(i * 2, i * 2 + 2);
        }


        String s1 = strings[0];
        String binaryString1 = Integer.toBinaryString(Integer.valueOf(s1, 16));
        for (int j = 1; j < strings.length; j++) {//将从0开始与后面的依次异或
            String s2 = strings[j];
            String binaryString2 = Integer.toBinaryString(Integer.valueOf(s2, 16));


            // After the first pass binaryString1 is the eight-digit result, so only the first byte
            // ever needs padding here.
            if (binaryString1.length() != 8) {
                for (int i = binaryString1.length(); i < 8; i++) {
                    binaryString1 = "0" + binaryString1;
                }
            }
            if (binaryString2.length() != 8) {
                for (int i = binaryString2.length(); i < 8; i++) {
                    binaryString2 = "0" + binaryString2;
                }
            }
            String b = "";
            for (int i = 0; i < binaryString1.length(); i++) {
                char c2 = binaryString2.charAt(i);
                char c1 = binaryString1.charAt(i);
                if (c2 == c1) {
                    b += "0";
                } else {
                    b += "1";
                }
            }
            binaryString1 = b;
        }
        // Example: "0F0A" gives 00001111 and 00001010, which differ in two places, 00000101,
        // returned as "5".
        return Integer.toHexString(Integer.valueOf(binaryString1, 2));
    }

    /**
     * 将传入的两个数进行异或运算转化为hex
     *
     * @param s1
     * @param s2
     * @return
     */
    public static String xorString(String s1, String s2) {
        String s11 = "";

        //将数改为二进制
        String binaryString1 = Integer.toBinaryString(Integer.valueOf(s1, 16));
        String binaryString2 = Integer.toBinaryString(Integer.valueOf(s2, 16));

        //检测给出的两个数的二进制数位，如果不为八位，则在高位补0
        if (binaryString1.length() != 8) {
            for (int i = binaryString1.length(); i < 8; i++) {
                binaryString1 = "0" + binaryString1;
            }
        }

        if (binaryString2.length() != 8) {

            for (int i = binaryString2.length(); i < 8; i++) {
                binaryString2 = "0" + binaryString2;
            }
        }

        //循环两个数每一位，将相同位上数异或
        for (int i = 0; i < binaryString1.length(); i++) {

            char c2 = binaryString2.charAt(i);
            char c1 = binaryString1.charAt(i);
            if (c2 == c1) {
                s11 += "0";
            } else {
                s11 += "1";
            }
        }
        // Logs the binary result and its decimal value before returning; for example "3C" and "0F"
        // give 00110011, logged as 51 and returned as "33".
        Log.e("code", s11 + "");
        Log.i("YiHuoUtil=", Integer.parseInt(s11, 2) + "");
        return Integer.toHexString(Integer.valueOf(s11, 2));
    }

    /**
     * 异或运算，10字节
     *
     * @param code
     * @return
     */
    public static String checkCodeXor20(String code) {

        // Expects at least 20 hex characters; only the first 20 are read, as ten bytes.
        String[] strings = new String[10];
        try {
            strings[0] = code.substring(0, 2);
            strings[1] = code.substring(2, 4);
            strings[2] = code.substring(4, 6);
            strings[3] = code.substring(6, 8);
            strings[4] = code.substring(8, 10);
            strings[5] = code.substring(10, 12);
            strings[6] = code.substring(12, 14);
            strings[7] = code.substring(14, 16);
            strings[8] = code.substring(16, 18);
            strings[9] = code.substring(18, 20);

        } catch (Exception e) {
        }

        String result = "";
        // Nine steps cover indexes 0..9: step 0 combines pairs 0 and 1, steps 1..8 fold in 2..9.
        for (int i = 0; i < 9; i++) {//将从0开始与后面的依次异或
            if (i == 0)
                result = xor(strings[i], strings[i + 1]);
            else {
                result = xor(result, strings[i + 1]);
            }
        }
        return result;
    }

    /**
     * 异或运算，6字节
     *
     * @param code
     * @return
     */
    public static String checkCodeXor12(String code) {
        // Only the first 12 hex characters are read; anything after them does not affect the
        // result.
        String[] strings = new String[6];
        try {
            strings[0] = code.substring(0, 2);
            strings[1] = code.substring(2, 4);
            strings[2] = code.substring(4, 6);
            strings[3] = code.substring(6, 8);
            strings[4] = code.substring(8, 10);
            strings[5] = code.substring(10, 12);
        } catch (Exception e) {
        }

        String result = "";
        // As in checkCodeXor20, step 0 combines pairs 0 and 1, and the later steps fold in 2..5.
        for (int i = 0; i < 5; i++) {//将从0开始与后面的依次异或
            if (i == 0)
                result = xor(strings[i], strings[i + 1]);
            else {
                result = xor(result, strings[i + 1]);
            }
        }
        return result;
    }

    /**
     * Same digit-by-digit XOR as xorString without the decimal log; the fold methods feed its
     * unpadded hex result back in, which Integer.valueOf reads like any other hex byte.
     */
    private static String xor(String a, String b) {
        String s1 = "";

        //将数改为二进制
        String binaryString1 = Integer.toBinaryString(Integer.valueOf(a, 16));
        String binaryString2 = Integer.toBinaryString(Integer.valueOf(b, 16));

        //检测给出的两个数的二进制数位，如果不为八位，则在高位补0
        if (binaryString1.length() != 8) {
            for (int i = binaryString1.length(); i < 8; i++) {
                binaryString1 = "0" + binaryString1;
            }
        }

        if (binaryString2.length() != 8) {

            for (int i = binaryString2.length(); i < 8; i++) {
                binaryString2 = "0" + binaryString2;
            }
        }

        //循环两个数每一位，将相同位上数异或
        for (int i = 0; i < binaryString1.length(); i++) {

            char c2 = binaryString2.charAt(i);
            char c1 = binaryString1.charAt(i);
            if (c2 == c1) {
                s1 += "0";
            } else {
                s1 += "1";
            }
        }
        Log.e("code", s1 + "");
        return Integer.toHexString(Integer.parseInt(s1, 2));
    }

    /**
     * XORs data[0] through data[length - 2], leaving out the last byte; for {01, 02, 04, 09} the
     * result is 01^02^04 = 07. A one-byte array returns data[0] unchanged.
     */
    public static byte getXor(byte[] data) {
        byte temp = data[0];
        for (int i = 1; i < data.length - 1; i++) {
            temp = (byte) (temp ^ data[i]);
        }
        return temp;
    }

    /**
     * Leaves out the last two bytes: for length 5 it XORs indexes 0 to 2.
     */
    public static byte getXor_0_2(byte[] data) {
        byte temp = data[0];
        for (int i = 1; i < data.length - 2; i++) {
            temp = (byte) (temp ^ data[i]);
        }
        return temp;
    }


    /**
     * Same span as getXor: index 0 through the second-to-last byte.
     */
    public static byte getXor_0_1(byte[] data) {
        byte temp = data[0];
        for (int i = 1; i < data.length - 1; i++) {
            temp = (byte) (temp ^ data[i]);
        }
        return temp;
    }

    /**
     * Starts at index 1, skipping the first byte, and stops before the last; for length 5 it XORs
     * indexes 1 to 3.
     */
    public static byte getXor_1_1(byte[] data) {
        byte temp = data[1];
        for (int i = 2; i < data.length - 1; i++) {
            temp = (byte) (temp ^ data[i]);
        }
        return temp;
    }


    /**
     * Skips the first byte and the last two; for length 6 it XORs indexes 1 to 3, and for length 2
     * or 3 it returns data[1] alone.
     */
    public static byte getXor_1_2(byte[] data) {
        byte temp = data[1];
        for (int i = 2; i < data.length - 2; i++) {
            temp = (byte) (temp ^ data[i]);
        }
        return temp;
    }
}
