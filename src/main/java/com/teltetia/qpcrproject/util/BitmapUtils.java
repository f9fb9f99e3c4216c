/*
 * Declares an empty utility class with no fields or methods.
 */
package com.teltetia.qpcrproject.util;

public class BitmapUtils {
}
