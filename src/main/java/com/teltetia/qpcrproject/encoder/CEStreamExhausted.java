/*
 * An IOException subtype with no members, created without any message.
 */
package com.teltetia.qpcrproject.encoder;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
}
