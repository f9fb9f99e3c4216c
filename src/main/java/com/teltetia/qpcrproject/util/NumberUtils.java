package com.teltetia.qpcrproject.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Hex, float and time conversions for the instrument frames and the records. Hex is uppercase,
 * two digits per byte, big-endian.
 */
public class NumberUtils {

    /** Two uppercase hex digits per byte, no separators: {0x0D, 0x0A} gives "0D0A". */
    public static String bytes2HexString(byte[] b) {
        StringBuilder ret = new StringBuilder(b.length * 2);
        for (byte value : b) {
            String hex = Integer.toHexString(value & 0xFF);
            if (hex.length() == 1) {
                ret.append('0');
            }
            ret.append(hex.toUpperCase(Locale.ROOT));
        }
        return ret.toString();
    }

    /** One byte: the low 8 bits of v (every frame field built with it is one byte). */
    public static byte[] intToBytes(int v) {
        return new byte[]{(byte) (v & 0xFF)};
    }

    /** Inverse of bytes2HexString: "0D0A" gives {0x0D, 0x0A}. */
    public static byte[] getHexBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** 8 hex digits (IEEE-754 single, big-endian) to the float: "42BE0000" gives 95.0. */
    public static float Hex2Float(String hex) {
        return Float.intBitsToFloat((int) Long.parseLong(hex, 16));
    }

    /** The float as 8 hex digits (IEEE-754 single, big-endian): 95.0 gives "42BE0000". */
    public static String numToHex32(float f) {
        String hex = Integer.toHexString(Float.floatToIntBits(f)).toUpperCase(Locale.ROOT);
        while (hex.length() < 8) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * Each two-digit group, read in the given radix, becomes one character; 0x00 bytes (padding)
     * are left out: "56312E0000" gives "V1.".
     */
    public static String asciiToChar(String hex, int radix) {
        StringBuilder ret = new StringBuilder();
        for (int i = 0; i + 2 <= hex.length(); i += 2) {
            int value = Integer.parseInt(hex.substring(i, i + 2), radix);
            if (value != 0) {
                ret.append((char) value);
            }
        }
        return ret.toString();
    }

    /** asciiToChar with radix 16. */
    public static String asciiToChar2(String hex) {
        return asciiToChar(hex, 16);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss": shown in lists and sorted as text, so fixed-width digits. */
    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Seconds as "HH:mm:ss", hours not wrapped at 24: 3725 gives "01:02:05". */
    public static String getTime(int seconds) {
        int hour = seconds / 3600;
        int min = seconds % 3600 / 60;
        int sec = seconds % 60;
        return dataLong(hour) + ":" + dataLong(min) + ":" + dataLong(sec);
    }

    /** Now as "yyyyMMddHHmmss": the experiment number and a file-name suffix. */
    public static String getTime2() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /** At least two decimal digits: 5 gives "05". */
    public static String dataLong(int v) {
        return v < 10 && v >= 0 ? "0" + v : String.valueOf(v);
    }

    /** Machine number: trimmed and left-padded with '0' to 4 characters: "1" gives "0001". */
    public static String numToStartZero(String s) {
        String ret = s == null ? "" : s.trim();
        while (ret.length() < 4) {
            ret = "0" + ret;
        }
        return ret;
    }
}
