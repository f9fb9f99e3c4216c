package com.teltetia.qpcrproject.service;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Issue 2 job 3: a command goes over the serial line to the instrument and its ACK comes back. */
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
        EventBus.getDefault().register(frames);
        try {
            String command = CommandUtil.getInstance().HEARTBEAT();
            SendDataEvent event = SendDataEvent.getInstance();
            event.setData(command);
            EventBus.getDefault().post(event);

            waitFor(() -> link.instrument().received().contains(command));
            waitFor(() -> !frames.got.isEmpty());
            String ack = frames.got.get(0);
            assertEquals("F1", ack.substring(6, 8));                    // ACK
            assertEquals(command.substring(4, 6), ack.substring(4, 6)); // same serial number
            assertEquals(command.substring(14, 16), ack.substring(14, 16)); // same order (heartbeat)
            assertTrue(link.instrument().sent().contains(ack));
        } finally {
            EventBus.getDefault().unregister(frames);
            service.unbind().destroy();
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
