package com.teltetia.qpcrproject.encoder;

/**
 * A virtual display represents a handle to a logical display.
 */
public interface VirtualDisplay {
    /**
     * Releases the virtual display.
     */
    public void release();
}
