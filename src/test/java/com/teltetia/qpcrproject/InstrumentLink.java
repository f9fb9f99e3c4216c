package com.teltetia.qpcrproject;

import com.teltetia.qpcrproject.util.SerialPortUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.rules.ExternalResource;

import standin.Instrument;

/**
 * A serial line for tests, as a JUnit rule: before each test socat makes a pty pair in a temp folder,
 * the instrument stand-in answers on one end and the system property qpcr.serial.port points the app
 * (SerialPortUtil) at the other; after the test all is stopped again.
 */
public class InstrumentLink extends ExternalResource {
    private File dir;
    private Process socat;
    private Instrument instrument;

    @Override
    protected void before() throws IOException, InterruptedException {
        dir = Files.createTempDirectory("qpcr-link").toFile();
        File app = new File(dir, "app"), device = new File(dir, "instrument");
        socat = new ProcessBuilder("socat", "-d", "-d",
                "pty,raw,echo=0,link=" + app, "pty,raw,echo=0,link=" + device)
                .redirectErrorStream(true).redirectOutput(new File(dir, "socat.log")).start();
        long end = System.currentTimeMillis() + 5000;
        while (!(app.exists() && device.exists())) {
            if (!socat.isAlive() || System.currentTimeMillis() > end) {
                socat.destroy();
                throw new IOException("socat gave no pty pair: " + new String(Files.readAllBytes(new File(dir, "socat.log").toPath())));
            }
            Thread.sleep(20);
        }
        System.setProperty("qpcr.serial.port", app.getPath());
        instrument = new Instrument(device.getPath());
        instrument.start();
    }

    /** The pty the app opens (also in the system property qpcr.serial.port). */
    public String port() {
        return new File(dir, "app").getPath();
    }

    public Instrument instrument() {
        return instrument;
    }

    /** Stops the stand-in, closes the app's port (the next SerialPortUtil.getInstance() opens a new one) and socat. */
    @Override
    protected void after() {
        instrument.stop();
        SerialPortUtil util = SerialPortUtil.getInstance();
        util.closeSerialPort();
        util.clearInstance();
        socat.destroy();
        try {
            socat.waitFor(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.clearProperty("qpcr.serial.port");
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
        dir.delete();
    }
}
