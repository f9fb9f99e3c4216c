package com.teltetia.qpcrproject.socket.interfaces;

/**
 * Callbacks of SocketClient, called on its connection thread.
 */
public interface SocketClientResponseInterface {

    /** The connection to the PC is up. */
    void onSocketConnect();

    /**
     * Bytes read from the PC.
     *
     * @param socketResult the bytes read, as uppercase hex (two chars a byte)
     * @param code         how many bytes were read
     */
    void onSocketReceive(String socketResult, int code);

    /**
     * The connection failed or was closed.
     *
     * @param msg  what happened
     * @param code -1 for an error, 0 for a close by the PC
     */
    void onSocketDisable(String msg, int code);
}
