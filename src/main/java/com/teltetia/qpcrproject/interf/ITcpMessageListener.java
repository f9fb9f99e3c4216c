/*
 * Five callbacks, one per message kind, each given the whole message string.
 */
package com.teltetia.qpcrproject.interf;

public interface ITcpMessageListener {
    void getInfo(String s);

    void getResult(String s);

    void getData(String s);

    void getWarning(String s);

     void getACK(String s);
}
