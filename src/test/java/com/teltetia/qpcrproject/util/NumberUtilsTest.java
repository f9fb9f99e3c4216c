package com.teltetia.qpcrproject.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The hex and float rules the instrument frames are built and read with. */
public class NumberUtilsTest {

    @Test
    public void frameCarriesItsLengthAndChecksumInUppercaseHex() {
        String frame = CommandUtil.getInstance().HEARTBEAT();
        byte[] b = NumberUtils.getHexBytes(frame);
        assertEquals(frame, NumberUtils.bytes2HexString(b));
        assertEquals("BBCC", frame.substring(0, 4));
        assertEquals("0D0A", frame.substring(frame.length() - 4));
        assertEquals(b.length, b[4] & 0xFF);
        int sum = 0;
        for (int i = 2; i < b.length - 4; i++) sum += b[i] & 0xFF;
        assertEquals(sum & 0xFFFF, (b[b.length - 4] & 0xFF) << 8 | (b[b.length - 3] & 0xFF));
        // a field byte from a negative int (GET_VALUE_CHECK_4's arithmetic shift) is its low byte
        assertEquals("80", NumberUtils.bytes2HexString(NumberUtils.intToBytes(0x80000000 >> 24)));
    }

    @Test
    public void temperaturesAndTextTravelAsBigEndianHex() {
        assertEquals("42BE0000", NumberUtils.numToHex32(95f));
        assertEquals("3F000000", NumberUtils.numToHex32(0.5f));
        assertEquals(62.25f, NumberUtils.Hex2Float(NumberUtils.numToHex32(62.25f)), 0f);
        assertEquals(-1.5f, NumberUtils.Hex2Float("BFC00000"), 0f);
        // firmware version text, NUL padded
        assertEquals("V1.12.3", NumberUtils.asciiToChar("56312E31322E330000", 16));
        assertEquals("01:02:05", NumberUtils.getTime(3725));
    }
}
