package com.selvedex.velocifero2.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The XOR check bytes of the scooter's frames (plain JUnit). */
public class YiHuoUtilTest {

    @Test
    public void xorFoldsEveryHexPairOfACommand() {
        // AA 05 19: AA ^ 05 ^ 19 = B6
        assertEquals("b6", YiHuoUtil.xor("aa0519"));
        // a leading zero is not kept
        assertEquals("a", YiHuoUtil.xor("0f05"));
    }

    @Test
    public void frameChecksSkipTheTrailingBytes() {
        // AA 01 02 03 04 05 06 07 [xor] BB: the check covers bytes 0..7
        byte[] frame = {(byte) 0xAA, 1, 2, 3, 4, 5, 6, 7, 0, (byte) 0xBB};
        frame[8] = (byte) (0xAA ^ 1 ^ 2 ^ 3 ^ 4 ^ 5 ^ 6 ^ 7);
        assertEquals(frame[8], YiHuoUtil.getXor_0_2(frame));
        // from byte 1, without the last byte
        byte[] reply = {(byte) 0xAA, 0x11, 0x22, 0x33, (byte) 0xBB};
        assertEquals((byte) (0x11 ^ 0x22 ^ 0x33), YiHuoUtil.getXor_1_1(reply));
        assertEquals((byte) (0xAA ^ 0x11 ^ 0x22 ^ 0x33), YiHuoUtil.getXor_0_1(reply));
    }
}
