/*
 * An IOException subtype whose only constructor takes a message string.
 */
package com.teltetia.qpcrproject.encoder;

import java.io.IOException;

public class CEFormatException extends IOException {

    public CEFormatException( String msg ) {

        super( msg );
    }
}
