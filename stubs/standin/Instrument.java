/*
 * Stand-in for the qPCR instrument on the other end of the app's serial line (SerialPortUtil).
 * It opens the given device (on this machine one end of a socat pty pair), reads the app's frames
 * (CommandUtil's layout: BBCC, serial, type, length, source, target, order, total, current,
 * FF x6, parameter, 2-byte checksum, 0D0A) and answers every command addressed to it (type F0,
 * target A1) with its ACK frame, then with what the command asks for:
 *  - SET_PARA_DATA (F2): the run program, in chunks; PARAMETER 020F instead is the stop command.
 *  - GET_QPCR_DATA (F1): runs the loaded program: one DATA frame (order F1) per channel per cycle
 *    while a PCR step has the camera on, then melt DATA frames (order FD) if there is a melt stage.
 *  - DIAGNOSTIC_TEST (FE): the diagnostic pages 01-07; a DATA frame (order FE) with the readings.
 *  - GET_VERSIONS (FF): a DATA frame with the firmware version, then a RESULT frame.
 *  - E1/E2/E3: a firmware update; a RESULT frame with its status for each.
 * Frames it sends go out one per write, because the app reads only the last of two frames that
 * arrive in one read: after a DATA or RESULT frame it waits (up to a second) for the app's ACK of
 * it, and after a frame the app does not ACK (an ACK) it waits getFrameGap() ms.
 * Run it alone with: java standin.Instrument <device>, or in-process with new Instrument(path).start().
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Instrument {
    // Frame types, addresses and orders (byte values as CommandUtil writes them).
    static final int CMD = 0xF0, ACK = 0xF1, DATA = 0xF2, RESULT = 0xF3;
    static final int QPCR = 0xA1, ANDROID = 0xA4;
    static final int GET_QPCR_DATA = 0xF1, SET_PARA_DATA = 0xF2, GET_QPCR_MELT_DATA = 0xFD,
            DIAGNOSTIC_TEST = 0xFE, GET_VERSIONS = 0xFF, FIRMWARE_START = 0xE1, FIRMWARE_PACKET = 0xE2,
            FIRMWARE_END = 0xE3;
    /** RESULT status codes. */
    static final int OK = 0x00, CHECKSUM_WRONG = 0x06, UPGRADE_FAILED = 0x97;
    static final int WELLS = 24, CHANNELS = 4;
    /** Firmware file header length; the app sends the file from this byte on. */
    public static final int FIRMWARE_HEADER = 38;
    static final double AMBIENT = 25.0;
    static final int STEPS_PER_TURN = 3200;
    static final long ACK_TIMEOUT = 1000;

    private final String device;
    private FileInputStream in;
    private FileOutputStream out;
    private Thread reader, writer;
    private volatile boolean open;
    private final LinkedBlockingQueue<Out> outgoing = new LinkedBlockingQueue<>();
    private final Set<Integer> acks = new HashSet<>(); // serial << 8 | order of the app's ACKs not yet matched
    private long lastWrite;
    private boolean lastAcked;
    private volatile long frameGap = Long.getLong("qpcr.instrument.gap", 200);
    private volatile long cycleTime = Long.getLong("qpcr.instrument.cycle", 0);
    private int serial;
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());

    // Frame reassembly (reader thread only).
    private final Frames frames = new Frames();
    private String lastFrame = "";
    private boolean lastNak = false;

    // Run.
    private final StringBuilder paraChunks = new StringBuilder();
    private Program program;
    private volatile int runId;
    private volatile boolean running;
    private volatile int cyclesSent, meltReadingsSent;

    // Diagnostics.
    private boolean diagnosticMode;
    private long motorFrequency = 1600, motorPosition;
    private int adcChannel = 1;
    private long adcReads;
    private double correctionOffset;
    private long originPosition, savedOrigin;
    private boolean originManual;
    private int thermalMode;
    private double setPoint1 = 95.0, setPoint2 = 60.0, blockTemperature = AMBIENT;
    private final long[] thermalParameters = new long[256];
    private double calMeasured, calFront, calRear;
    private boolean calibrationSaved;

    // Firmware.
    private int versionMajor = 1, versionCode = 5, versionDate = 20;
    private long firmwareLength = -1, firmwareSum;
    private int firmwareMajor;
    private int packetsReceived;
    private volatile int nakPacket = 2;
    private boolean nakDone;
    private final List<byte[]> chunks = Collections.synchronizedList(new ArrayList<>());
    private volatile byte[] flashed;

    public Instrument(String device) {
        this.device = device;
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java standin.Instrument <serial device>");
            System.exit(2);
        }
        Instrument instrument = new Instrument(args[0]);
        instrument.start();
        Runtime.getRuntime().addShutdownHook(new Thread(instrument::stop));
        System.out.println("instrument on " + args[0]);
        instrument.reader.join();
    }

    /** Opens the device and starts answering. */
    public synchronized void start() throws IOException {
        if (open) return;
        File file = new File(device);
        out = new FileOutputStream(file);
        in = new FileInputStream(file);
        open = true;
        reader = new Thread(this::readLoop, "instrument-read");
        reader.setDaemon(true);
        reader.start();
        writer = new Thread(this::writeLoop, "instrument-write");
        writer.setDaemon(true);
        writer.start();
    }

    /** Stops any run and closes the device. */
    public synchronized void stop() {
        if (!open) return;
        open = false;
        runId++;
        running = false;
        try {
            in.close();
        } catch (IOException ignored) {
        }
        writer.interrupt();
        try {
            writer.join(2000);
            out.close();
        } catch (InterruptedException | IOException ignored) {
        }
        for (Out o; (o = outgoing.poll()) != null; ) o.done.countDown();
    }

    // ---- settings and what a test may look at ----

    public String getDevice() { return device; }

    public long getFrameGap() { return frameGap; }

    /** Time after a frame the app does not ACK before the next one (default 200 ms, or -Dqpcr.instrument.gap). */
    public void setFrameGap(long millis) { frameGap = millis; }

    /** Extra time each cycle takes before its readings (default 0, or -Dqpcr.instrument.cycle). */
    public void setCycleTime(long millis) { cycleTime = millis; }

    /** Which firmware packet (1-based, counting every E2 frame of an update) is answered 06 once; 0 = none. */
    public void setNakPacket(int packet) { nakPacket = packet; }

    /** The firmware version it reports, as "major.code.date" (e.g. 1, 5, 20 gives "1.05.20"). */
    public synchronized void setVersion(int major, int code, int date) {
        versionMajor = major;
        versionCode = code;
        versionDate = date;
    }

    public synchronized String version() {
        return String.format(Locale.US, "%d.%02d.%02d", versionMajor % 10, versionCode % 100, versionDate % 100);
    }

    /** Every frame received, as uppercase hex, in order (the app's ACKs included). */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Every frame sent, as uppercase hex, in order. */
    public List<String> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    /** The firmware packets accepted (answered 00) in the current or last update, in order. */
    public List<byte[]> firmwareChunks() {
        synchronized (chunks) {
            return new ArrayList<>(chunks);
        }
    }

    /** The firmware written by the last successful update (the file after its header), or null. */
    public byte[] flashedFirmware() { return flashed; }

    /** True while a run sends data. */
    public boolean isRunning() { return running; }

    public int cyclesSent() { return cyclesSent; }

    public int meltReadingsSent() { return meltReadingsSent; }

    // ---- the model of the samples ----

    /** The cycle at which the amplification curve of well 0..23 is half way up (earlier for lower wells). */
    public static double riseCycle(int well) {
        return 18 + 0.75 * well;
    }

    /** The temperature (°C) at which the product of well 0..23 melts. */
    public static double meltTemperature(int well) {
        return 80 + 0.7 * (well % 8);
    }

    static double baseline(int channel, int well) {
        return 1200 + 150 * channel + 10 * well;
    }

    static double amplitude(int channel) {
        return 9000 - 1000 * (channel - 1);
    }

    static double noise(int channel, int well, long step) {
        return new Random(channel * 1000003L + well * 10007L + step * 101L).nextInt(21) - 10;
    }

    static double amplification(int channel, int well, double cycle) {
        return amplitude(channel) / (1 + Math.exp(-(cycle - riseCycle(well)) / 1.3));
    }

    /** Fluorescence of a well in a channel at the end of a cycle (1-based). */
    public static long fluorescence(int channel, int well, int cycle) {
        return Math.round(baseline(channel, well) + amplification(channel, well, cycle) + noise(channel, well, cycle));
    }

    /** Fluorescence of a well in a channel at a temperature of the melt, after cycles of PCR. */
    public static long meltFluorescence(int channel, int well, double temperature, int cycles, int reading) {
        double product = amplification(channel, well, cycles);
        double dye = product / (1 + Math.exp((temperature - meltTemperature(well)) / 0.6));
        return Math.round(baseline(channel, well) * (1 - 0.003 * (temperature - 60)) + dye
                + noise(channel, well, 100000 + reading));
    }

    // ---- reading ----

    private void readLoop() {
        ByteBuffer buffer = ByteBuffer.allocate(512);
        while (open) {
            try {
                buffer.clear();
                int n = in.getChannel().read(buffer);
                if (n < 0) break;
                if (n > 0) for (byte[] frame : frames.feed(Arrays.copyOf(buffer.array(), n))) handle(frame);
            } catch (IOException e) {
                break;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }


    private void handle(byte[] frame) {
        String hex = hex(frame);
        received.add(hex);
        if ((frame[3] & 0xFF) == ACK) {
            synchronized (acks) {
                acks.add(((frame[2] & 0xFF) << 8) | (frame[7] & 0xFF));
                acks.notifyAll();
            }
        }
        if ((frame[3] & 0xFF) != CMD || (frame[6] & 0xFF) != QPCR) {
            return; // the app's ACKs of our frames, and frames for others
        }
        int order = frame[7] & 0xFF;
        byte[] param = Arrays.copyOfRange(frame, 16, frame.length - 4);
        if (hex.equals(lastFrame) && !lastNak) {
            ack(frame); // the same frame again: a resend of one already carried out
            return;
        }
        lastFrame = hex;
        lastNak = false;
        if (!checksumOk(frame)) {
            if (order == FIRMWARE_PACKET) {
                ack(frame);
                result(frame, CHECKSUM_WRONG);
                lastNak = true;
            }
            return;
        }
        switch (order) {
            case SET_PARA_DATA:
                setPara(frame, param);
                break;
            case GET_QPCR_DATA:
                ack(frame);
                startRun();
                break;
            case DIAGNOSTIC_TEST:
                ack(frame);
                diagnostic(frame, param);
                break;
            case GET_VERSIONS:
                ack(frame);
                write(frame(frame[2] & 0xFF, DATA, GET_VERSIONS, 1, 1, version().getBytes(StandardCharsets.US_ASCII)));
                result(frame, OK);
                break;
            case FIRMWARE_START:
                ack(frame);
                firmwareStart(frame, param);
                break;
            case FIRMWARE_PACKET:
                ack(frame);
                firmwarePacket(frame, param);
                break;
            case FIRMWARE_END:
                ack(frame);
                firmwareEnd(frame);
                break;
            default:
                ack(frame); // heartbeat, temperature, cycle queries, GET_QPCR_MELT_DATA: the ACK is all
        }
    }

    // ---- run ----

    private void setPara(byte[] frame, byte[] param) {
        if (param.length == 2 && param[0] == 0x02 && param[1] == 0x0F) {
            runId++; // stop: no data frame goes out after the ACK below
            running = false;
            synchronized (this) {
                program = null;
            }
            paraChunks.setLength(0);
            ack(frame);
            return;
        }
        int total = frame[8] & 0xFF, current = frame[9] & 0xFF;
        if (current <= 1) paraChunks.setLength(0);
        paraChunks.append(hex(param));
        if (current >= total) {
            Program p = Program.parse(paraChunks.toString());
            paraChunks.setLength(0);
            synchronized (this) {
                program = p;
                cyclesSent = 0;
                meltReadingsSent = 0;
            }
        }
        ack(frame);
    }

    private void startRun() {
        final Program p;
        final int id;
        synchronized (this) {
            if (program == null || running) return;
            p = program;
            program = null;
            id = ++runId;
            running = true;
            cyclesSent = 0;
            meltReadingsSent = 0;
        }
        Thread t = new Thread(() -> run(p, id), "instrument-run");
        t.setDaemon(true);
        t.start();
    }

    private void run(Program p, int id) {
        try {
            if (p.pcrCamera()) {
                for (int cycle = 1; cycle <= p.cycles; cycle++) {
                    if (cycleTime > 0) Thread.sleep(cycleTime);
                    for (int channel = 1; channel <= CHANNELS; channel++) {
                        byte[] param = new byte[1 + 4 * WELLS];
                        param[0] = (byte) channel;
                        for (int well = 0; well < WELLS; well++) {
                            putInt(param, 1 + 4 * well, fluorescence(channel, well, cycle));
                        }
                        if (!writeRun(frame(nextSerial(), DATA, GET_QPCR_DATA, 1, 1, param), id)) return;
                    }
                    cyclesSent = cycle;
                }
            }
            if (p.melt()) {
                // As many melt readings as PCR cycles: the app ends the melt when it has counted
                // cycles x 4 melt frames.
                int readings = p.cycles > 0 ? p.cycles : 40;
                for (int r = 0; r < readings; r++) {
                    double t = readings == 1 ? p.meltTo : p.meltFrom + (p.meltTo - p.meltFrom) * r / (readings - 1);
                    for (int channel = 1; channel <= CHANNELS; channel++) {
                        byte[] param = new byte[5 + 4 * WELLS];
                        param[0] = (byte) channel;
                        putInt(param, 1, Float.floatToIntBits((float) t));
                        for (int well = 0; well < WELLS; well++) {
                            putInt(param, 5 + 4 * well, meltFluorescence(channel, well, t, p.cycles, r));
                        }
                        if (!writeRun(frame(nextSerial(), DATA, GET_QPCR_MELT_DATA, 1, 1, param), id)) return;
                    }
                    meltReadingsSent = r + 1;
                }
            }
        } catch (InterruptedException ignored) {
        } finally {
            if (runId == id) running = false;
        }
    }

    /** The run program from the SET_PARA_DATA parameters (CommandUtil.GET_RunCondition_DATA's layout). */
    public static final class Program {
        public int volume, cycles;
        public final List<float[]> steps = new ArrayList<>(); // {kind 2/5/7/9, temperature, seconds, camera, rate}
        double meltFrom, meltTo;

        static Program parse(String s) {
            Program p = new Program();
            int i = 0;
            if (s.startsWith("000F") && s.length() >= 6) {
                p.volume = Integer.parseInt(s.substring(4, 6), 16);
                i = 6;
            }
            while (i + 2 <= s.length()) {
                int kind = Integer.parseInt(s.substring(i, i + 2), 16);
                if (kind == 0x04 && i + 4 <= s.length()) {
                    p.cycles = Integer.parseInt(s.substring(i + 2, i + 4), 16);
                    i += 4;
                } else if ((kind == 0x02 || kind == 0x05 || kind == 0x07) && i + 18 <= s.length()) {
                    p.steps.add(new float[]{kind, hexFloat(s.substring(i + 2, i + 10)),
                            Integer.parseInt(s.substring(i + 12, i + 16), 16),
                            Integer.parseInt(s.substring(i + 16, i + 18), 16), 0});
                    i += 18;
                } else if (kind == 0x09 && i + 28 <= s.length()) {
                    p.steps.add(new float[]{kind, hexFloat(s.substring(i + 2, i + 10)),
                            Integer.parseInt(s.substring(i + 22, i + 26), 16),
                            Integer.parseInt(s.substring(i + 26, i + 28), 16), hexFloat(s.substring(i + 10, i + 18))});
                    i += 28;
                } else {
                    break;
                }
            }
            // The melt runs from the lowest temperature of the melt stage (or the step before it)
            // up to its highest.
            double before = AMBIENT, from = Double.MAX_VALUE, to = -Double.MAX_VALUE;
            boolean inMelt = false;
            for (float[] step : p.steps) {
                boolean melt = step[0] == 7 || step[0] == 9;
                if (melt) {
                    if (!inMelt) from = Math.min(from, before);
                    from = Math.min(from, step[1]);
                    to = Math.max(to, step[1]);
                } else {
                    before = step[1];
                }
                inMelt = melt;
            }
            if (from >= to) from = to - 35;
            p.meltFrom = from;
            p.meltTo = to;
            return p;
        }

        /** A reading is taken every cycle when a PCR step has the camera on. */
        public boolean pcrCamera() {
            for (float[] step : steps) if (step[0] == 5 && step[3] == 1) return true;
            return false;
        }

        public boolean melt() {
            for (float[] step : steps) if (step[0] == 7 || step[0] == 9) return true;
            return false;
        }
    }

    // ---- diagnostics ----

    private double frontSensor() {
        return blockTemperature + 0.20 + calFront;
    }

    private double rearSensor() {
        return blockTemperature - 0.10 + calRear;
    }

    private double measuredSensor() {
        return blockTemperature + calMeasured;
    }

    private void diagnostic(byte[] frame, byte[] p) {
        if (p.length == 0) return;
        if (p[0] != 0x01) {
            // Leave the diagnostic mode: heaters off.
            diagnosticMode = false;
            thermalMode = 0;
            blockTemperature = AMBIENT;
            return;
        }
        diagnosticMode = true;
        if (p.length < 3) return;
        int page = p[1] & 0xFF, code = p[2] & 0xFF;
        long v = p.length >= 7 ? getInt(p, 3) : 0;
        byte[] reply;
        switch (page) {
            case 0x01: // stepper motor: 1 frequency, 2 move steps, 3 move turns, 4 go to position
                if (code == 1) motorFrequency = Math.max(0, Math.min(v, 0xFFFFFF));
                else if (code == 2) motorPosition += v;
                else if (code == 3) motorPosition += v * STEPS_PER_TURN;
                else if (code == 4) motorPosition = v;
                motorPosition = Math.max(0, motorPosition);
                reply = new byte[14];
                reply[2] = (byte) code;
                reply[3] = (byte) (motorFrequency >> 16);
                reply[4] = (byte) (motorFrequency >> 8);
                reply[5] = (byte) motorFrequency;
                putInt(reply, 6, motorPosition);
                putInt(reply, 10, motorPosition / STEPS_PER_TURN);
                break;
            case 0x02: // ADC: code 1..4 reads that channel, 0 the channel read last
                if (code >= 1 && code <= CHANNELS) adcChannel = code;
                reply = new byte[6];
                putInt(reply, 2, Math.round(baseline(adcChannel, 0) + noise(adcChannel, 0, 200000 + adcReads++)));
                break;
            case 0x03: // temperature correction: 1 sets the offset (0.01 °C) of the measured temperature
                if (code == 1) correctionOffset = v / 100.0;
                reply = new byte[14];
                putInt(reply, 2, Math.round((measuredSensor() + correctionOffset) * 100));
                putInt(reply, 6, Math.round(frontSensor() * 100));
                putInt(reply, 10, Math.round(rearSensor() * 100));
                break;
            case 0x04: // origin: 1 manual, 2 auto home, 3 forward, 4 reverse, 5 save
                if (code == 1) originManual = true;
                else if (code == 2) {
                    originManual = false;
                    originPosition = 0;
                } else if (code == 3) originPosition += v;
                else if (code == 4) originPosition = Math.max(0, originPosition - v);
                else if (code == 5) savedOrigin = originPosition;
                reply = new byte[7];
                reply[2] = (byte) code;
                putInt(reply, 3, originPosition);
                break;
            case 0x05: // thermal control buttons: 1 heat to set point 1, 2 to set point 2, others off
            case 0x06: // thermal parameters: 1 and 2 set points (0.01 °C), 3.. other parameters
                if (page == 0x05 && code != 0) thermalMode = code;
                if (page == 0x06) {
                    if (code == 1) setPoint1 = v / 100.0;
                    else if (code == 2) setPoint2 = v / 100.0;
                    else thermalParameters[code] = v;
                }
                blockTemperature = thermalMode == 1 ? setPoint1 : thermalMode == 2 ? setPoint2 : AMBIENT;
                long output = Math.max(0, Math.min(100, Math.round((blockTemperature - AMBIENT) * 100 / (100 - AMBIENT))));
                reply = new byte[6];
                reply[1] = 0x05; // the page shows the readings of page 05
                reply[2] = (byte) (output >> 8);
                reply[3] = (byte) output;
                long tn = Math.round(blockTemperature * 100);
                reply[4] = (byte) (tn >> 8);
                reply[5] = (byte) tn;
                break;
            case 0x07: // temperature calibration: 1 set up, 2 save; values (0.0001 °C) measured, front, rear
                if ((code == 1 || code == 2) && p.length >= 15) {
                    calMeasured += getInt(p, 3) / 10000.0 - measuredSensor();
                    calFront += getInt(p, 7) / 10000.0 - frontSensor();
                    calRear += getInt(p, 11) / 10000.0 - rearSensor();
                    calibrationSaved = code == 2;
                }
                reply = new byte[14];
                putInt(reply, 2, Math.round(measuredSensor() * 10000));
                putInt(reply, 6, Math.round(frontSensor() * 10000));
                putInt(reply, 10, Math.round(rearSensor() * 10000));
                break;
            default:
                return;
        }
        reply[0] = 0x01;
        if (reply[1] == 0) reply[1] = (byte) page;
        write(frame(frame[2] & 0xFF, DATA, DIAGNOSTIC_TEST, 1, 1, reply));
    }

    // ---- firmware ----

    private void firmwareStart(byte[] frame, byte[] p) {
        String head = new String(p, 0, Math.min(p.length, 10), StandardCharsets.US_ASCII);
        if (p.length != 30 || !head.startsWith("AF2_STM.") || head.charAt(9) != '.') {
            firmwareLength = -1;
            result(frame, UPGRADE_FAILED);
            return;
        }
        firmwareMajor = head.charAt(8) - '0';
        firmwareLength = getInt(p, 22) & 0xFFFFFFFFL;
        firmwareSum = getInt(p, 26) & 0xFFFFFFFFL;
        packetsReceived = 0;
        nakDone = false;
        chunks.clear();
        result(frame, OK);
    }

    private void firmwarePacket(byte[] frame, byte[] p) {
        if (firmwareLength < 0 || p.length < 2) {
            result(frame, UPGRADE_FAILED);
            return;
        }
        int location = p[0] & 0xFF, size = p[1] & 0xFF;
        packetsReceived++;
        if (size != p.length - 2 || (packetsReceived == nakPacket && !nakDone)) {
            nakDone |= packetsReceived == nakPacket;
            lastNak = true;
            result(frame, CHECKSUM_WRONG);
            return;
        }
        if (location != chunks.size() % 100 + 1) {
            result(frame, UPGRADE_FAILED);
            return;
        }
        chunks.add(Arrays.copyOfRange(p, 2, p.length));
        result(frame, OK);
    }

    private void firmwareEnd(byte[] frame) {
        byte[] image = concat(firmwareChunks());
        long sum = 0;
        for (byte b : image) sum += b & 0xFF;
        if (firmwareLength >= 0 && image.length == firmwareLength && (sum & 0xFFFFFFFFL) == firmwareSum) {
            flashed = image;
            synchronized (this) {
                versionMajor = firmwareMajor;
            }
            result(frame, OK);
        } else {
            result(frame, UPGRADE_FAILED);
        }
        firmwareLength = -1;
    }

    /**
     * A firmware file as the app reads it: bytes 0-7 project, 8-11 type, 12-19 machine no.,
     * 20-23 version (ASCII, e.g. "2.06"), 24-29 time (year-2000, month, day, hour, minute, second),
     * 30-33 length of the firmware and 34-37 the sum of its bytes (both little-endian), then the firmware.
     */
    public static byte[] firmwareFile(String version, byte[] firmware) {
        byte[] file = new byte[FIRMWARE_HEADER + firmware.length];
        byte[] project = "AF2_STM".getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(project, 0, file, 0, project.length);
        System.arraycopy("BIK".getBytes(StandardCharsets.US_ASCII), 0, file, 8, 3);
        byte[] ver = version.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(ver, 0, file, 20, Math.min(4, ver.length));
        LocalDateTime now = LocalDateTime.now();
        int[] time = {now.getYear() - 2000, now.getMonthValue(), now.getDayOfMonth(), now.getHour(), now.getMinute(), now.getSecond()};
        for (int i = 0; i < 6; i++) file[24 + i] = (byte) time[i];
        long sum = 0;
        for (byte b : firmware) sum += b & 0xFF;
        for (int i = 0; i < 4; i++) {
            file[30 + i] = (byte) (firmware.length >> (8 * i));
            file[34 + i] = (byte) (sum >> (8 * i));
        }
        System.arraycopy(firmware, 0, file, FIRMWARE_HEADER, firmware.length);
        return file;
    }

    // ---- frames ----

    private void ack(byte[] rx) {
        write(frame(rx[2] & 0xFF, ACK, rx[7] & 0xFF, rx[8] & 0xFF, rx[9] & 0xFF, new byte[]{0}));
    }

    /** A RESULT frame for a command: its status goes where the package total is. */
    private void result(byte[] rx, int status) {
        write(frame(rx[2] & 0xFF, RESULT, rx[7] & 0xFF, status, 1, new byte[]{0}));
    }

    static byte[] frame(int serial, int type, int order, int total, int current, byte[] param) {
        return Frames.build(serial, type, QPCR, ANDROID, order, total, current, param);
    }

    /** Sum of the bytes from the serial number to the end of PARAMETER, low 16 bits. */
    static int checksum(byte[] f) {
        int sum = 0;
        for (int i = 2; i < f.length - 4; i++) sum += f[i] & 0xFF;
        return sum & 0xFFFF;
    }

    static boolean checksumOk(byte[] f) {
        return checksum(f) == (((f[f.length - 4] & 0xFF) << 8) | (f[f.length - 3] & 0xFF));
    }

    private synchronized int nextSerial() {
        int s = serial;
        serial = serial < 98 ? serial + 1 : 0;
        return s;
    }

    /** A frame waiting to go out; runId -1 for frames that belong to no run. */
    private static final class Out {
        final byte[] frame;
        final int runId;
        final CountDownLatch done = new CountDownLatch(1);
        volatile boolean written;

        Out(byte[] frame, int runId) {
            this.frame = frame;
            this.runId = runId;
        }
    }

    private void write(byte[] frame) {
        outgoing.add(new Out(frame, -1));
    }

    /** Sends a frame of a run and waits until it is out; false when the run was stopped first. */
    private boolean writeRun(byte[] frame, int id) throws InterruptedException {
        Out o = new Out(frame, id);
        outgoing.put(o);
        while (!o.done.await(200, TimeUnit.MILLISECONDS)) {
            if (!open) return false;
        }
        return o.written;
    }

    private void writeLoop() {
        while (open) {
            Out o;
            try {
                o = outgoing.take();
            } catch (InterruptedException e) {
                break;
            }
            try {
                if (o.runId != -1 && o.runId != runId) continue;
                long wait = lastAcked ? 0 : lastWrite + frameGap - System.currentTimeMillis();
                if (wait > 0) Thread.sleep(wait);
                if (o.runId != -1 && o.runId != runId) continue;
                int key = ((o.frame[2] & 0xFF) << 8) | (o.frame[7] & 0xFF);
                synchronized (acks) {
                    acks.remove(key);
                }
                out.write(o.frame);
                out.flush();
                lastWrite = System.currentTimeMillis();
                sent.add(hex(o.frame));
                o.written = true;
                lastAcked = false;
                if ((o.frame[3] & 0xFF) != ACK) {
                    // The app ACKs every frame but an ACK once it has read it.
                    long end = lastWrite + ACK_TIMEOUT;
                    synchronized (acks) {
                        long left;
                        while (!(lastAcked = acks.remove(key)) && (left = end - System.currentTimeMillis()) > 0) {
                            acks.wait(left);
                        }
                    }
                }
            } catch (InterruptedException e) {
                break;
            } catch (IOException e) {
                if (open) e.printStackTrace();
            } finally {
                o.done.countDown();
            }
        }
    }

    // ---- bytes ----

    static void putInt(byte[] b, int at, long v) {
        b[at] = (byte) (v >> 24);
        b[at + 1] = (byte) (v >> 16);
        b[at + 2] = (byte) (v >> 8);
        b[at + 3] = (byte) v;
    }

    static long getInt(byte[] b, int at) {
        return ((b[at] & 0xFF) << 24) | ((b[at + 1] & 0xFF) << 16) | ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
    }

    static float hexFloat(String hex) {
        return Float.intBitsToFloat((int) Long.parseLong(hex, 16));
    }

    static byte[] concat(List<byte[]> parts) {
        int n = 0;
        for (byte[] p : parts) n += p.length;
        byte[] all = new byte[n];
        int at = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, all, at, p.length);
            at += p.length;
        }
        return all;
    }

    public static String hex(byte[] b) {
        StringBuilder s = new StringBuilder(b.length * 2);
        for (byte x : b) s.append(String.format("%02X", x & 0xFF));
        return s.toString();
    }
}
