/*
 * Robolectric tests of SerialPortService talking to the simulated instrument of the InstrumentLink
 * rule. Commands reach the service as SendDataEvent posts on the default EventBus. The tests then
 * check what the instrument received and sent, or collect SerialPortReceiveDataEvent posts in a
 * Frames subscriber. Two tests probe host ports TCP 10086 and UDP 43711: they are freed on unbind,
 * and an occupied TCP port leaves no TcpConnect.run frame on any thread. Every test unbinds and
 * destroys its service, in a finally block or a try-with-resources, so the ports are released for
 * the next test.
 */
package com.teltetia.qpcrproject.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teltetia.qpcrproject.InstrumentLink;
import com.teltetia.qpcrproject.eventbus.SendDataEvent;
import com.teltetia.qpcrproject.eventbus.SerialPortReceiveDataEvent;
import com.teltetia.qpcrproject.util.CommandUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A command goes over the serial line to the instrument and its ACK comes back. */
@RunWith(RobolectricTestRunner.class)
public class SerialPortServiceTest {
    @Rule
    public final InstrumentLink link = new InstrumentLink();


    public static class Frames {
        final List<String> got = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(SerialPortReceiveDataEvent event) {
            got.add(event.getData());
        }
    }

    @Test
    public void commandReachesInstrumentAndItsAckReachesSubscribers() throws Exception {
        ServiceController<SerialPortService> service = Robolectric.buildService(SerialPortService.class).create().bind();
        Frames frames = new Frames();
        // The subscriber is registered before the post so the ACK cannot be missed. It is
        // unregistered in finally so that later tests do not feed it.
        EventBus.getDefault().register(frames);
        try {
            // The heartbeat is used because it takes no parameters, so the ACK can be compared
            // field by field below.
            String command = CommandUtil.getInstance().HEARTBEAT();
            SendDataEvent event = SendDataEvent.getInstance();
            event.setData(command);
            EventBus.getDefault().post(event);

            // The first wait proves the instrument received the exact command; the second proves
            // the ACK reached a main-thread subscriber.
            waitFor(() -> link.instrument().received().contains(command));
            waitFor(() -> !frames.got.isEmpty());
            String ack = frames.got.get(0);
            // Type F1 marks an ACK. The serial number and the order are copied from the command.
            assertEquals("F1", ack.substring(6, 8));                    // ACK
            assertEquals(command.substring(4, 6), ack.substring(4, 6)); // same serial number
            assertEquals(command.substring(14, 16), ack.substring(14, 16)); // same order (heartbeat)
            // The collected frame must be one that the instrument itself sent.
            assertTrue(link.instrument().sent().contains(ack));
        } finally {
            EventBus.getDefault().unregister(frames);
            service.unbind().destroy();
        }
    }

    /** A command with parameter bytes carries their sum in its checksum, so the instrument takes it. */
    @Test
    public void commandsWithParametersAreAckedByTheInstrument() throws Exception {
        ServiceController<SerialPortService> service = Robolectric.buildService(SerialPortService.class).create().bind();
        try {
            for (String command : new String[]{CommandUtil.getInstance().GET_QPCR_MELT_DATA("01"),
                    CommandUtil.getInstance().GET_QPCR_CACHE_DATA("01", "05", "03", "00")}) {
                SendDataEvent event = SendDataEvent.getInstance();
                event.setData(command);
                EventBus.getDefault().post(event);
                // The expected ACK prefix is header, the command's serial number, then F1. For a
                // command with 05 at characters 4–5, that is "BBCC05F1".
                String ack = "BBCC" + command.substring(4, 6) + "F1";
                // With no subscriber registered, the ACK is found among the instrument's sent
                // frames. It must also carry the command's order at characters 14–15.
                waitFor(() -> link.instrument().sent().stream().anyMatch(f -> f.startsWith(ack) && f.startsWith(command.substring(14, 16), 14)));
            }
        } finally {
            service.unbind().destroy();
        }
    }

    /** Unbinding frees the PC ports (TCP 10086, UDP 43711), and the next bind listens again. */
    @Test
    public void unbindFreesThePcPortsAndTheNextBindOpensThem() throws Exception {
        ServiceController<SerialPortService> first = Robolectric.buildService(SerialPortService.class).create().bind();
        Thread.sleep(300); // its UDP listener has bound the port
        first.unbind().destroy();
        waitFor(() -> { // a port is free once the thread waiting on it has returned
            // Opening both sockets succeeds only when neither port is still held.
            // Try-with-resources closes them at once, so the next service can bind them.
            try (ServerSocket tcp = new ServerSocket(10086); DatagramSocket udp = new DatagramSocket(43711)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
        ServiceController<SerialPortService> service = Robolectric.buildService(SerialPortService.class).create().bind();
        try {
            // The connection succeeds only if the second service listens on 10086 again.
            new Socket(InetAddress.getLoopbackAddress(), 10086).close();
        } finally {
            service.unbind().destroy();
        }
    }

    /** When TCP 10086 is taken, the service's accept loop ends instead of spinning. */
    @Test
    public void aTakenPcPortLeavesNoAcceptLoopRunning() throws Exception {
        // The port stays taken for the whole life of the service, so its TCP listener cannot bind.
        try (ServerSocket taken = new ServerSocket(10086)) {
            ServiceController<SerialPortService> service = Robolectric.buildService(SerialPortService.class).create().bind();
            Thread.sleep(300);
            // Every live thread's stack is scanned, and a TcpConnect.run frame on any of them
            // fails the test.
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
                for (StackTraceElement e : stack) {
                    assertFalse(e.getClassName().equals(TcpConnect.class.getName()) && e.getMethodName().equals("run"));
                }
            }
            service.unbind().destroy();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for at most 5000 ms. Each pass idles the main looper and then sleeps 10 ms, so
        // main-thread posts from background threads are handled between checks.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
