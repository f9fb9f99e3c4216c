package com.teltetia.qpcrproject.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The serial line to the qPCR instrument. The first getInstance() opens the device node with file
 * streams and starts a thread that hands every chunk it reads to the listener; sendCmds writes a
 * hex frame. The line itself (115200 8N1) is set up by the system, not here.
 * The device node is the system property qpcr.serial.port, by default the board's UART.
 */
public class SerialPortUtil {
    private static final String TAG = "SerialPortUtil";
    public static final String DEFAULT_PORT = "/dev/ttyS1";

    private static SerialPortUtil mSerialPortUtil;
    private FileInputStream mInputStream;
    private FileOutputStream mOutputStream;
    private ReadThread mReadThread;
    private volatile boolean isStop = false;
    private volatile OnDataReceiveListener onDataReceiveListener = null;

    public static SerialPortUtil getInstance() {
        if (mSerialPortUtil == null) {
            synchronized (SerialPortUtil.class) {
                if (mSerialPortUtil == null) {
                    mSerialPortUtil = new SerialPortUtil();
                    mSerialPortUtil.openSerialPort();
                }
            }
        }
        return mSerialPortUtil;
    }

    private void openSerialPort() {
        String path = System.getProperty("qpcr.serial.port", DEFAULT_PORT);
        try {
            File device = new File(path);
            mOutputStream = new FileOutputStream(device);
            mInputStream = new FileInputStream(device);
            isStop = false;
            mReadThread = new ReadThread();
            mReadThread.start();
            LogUtil.D(TAG, "opened " + path);
        } catch (IOException | SecurityException e) {
            LogUtil.I(TAG, "cannot open " + path + ": " + e.getMessage());
            closeSerialPort();
        }
    }

    /**
     * Data read before a listener is set is dropped. The buffer is reused for the next read, so
     * the listener must copy what it keeps before returning.
     */
    public void setOnDataReceiveListener(OnDataReceiveListener dataReceiveListener) {
        onDataReceiveListener = dataReceiveListener;
    }

    /** Writes the frame given as hex. Called from several threads, so one frame goes out at a time. */
    public synchronized void sendCmds(String cmd) {
        if (cmd == null || cmd.equals("") || mOutputStream == null) {
            return;
        }
        try {
            mOutputStream.write(NumberUtils.getHexBytes(cmd));
            mOutputStream.flush();
            LogUtil.D(TAG, "send:" + cmd);
        } catch (IOException e) {
            LogUtil.I(TAG, "send failed: " + e.getMessage());
        }
    }

    /** Stops the read thread and closes the port. Calling it again does nothing. */
    public void closeSerialPort() {
        isStop = true;
        try {
            if (mInputStream != null) {
                mInputStream.close();
            }
        } catch (IOException e) {
            LogUtil.I(TAG, "close: " + e.getMessage());
        }
        synchronized (this) {
            try {
                if (mOutputStream != null) {
                    mOutputStream.close();
                }
            } catch (IOException e) {
                LogUtil.I(TAG, "close: " + e.getMessage());
            }
            mOutputStream = null;
        }
        mInputStream = null;
        if (mReadThread != null) {
            mReadThread.interrupt();
            mReadThread = null;
        }
    }

    /** Forgets the instance, so the next getInstance() opens the port afresh. */
    public void clearInstance() {
        synchronized (SerialPortUtil.class) {
            if (mSerialPortUtil == this) {
                mSerialPortUtil = null;
            }
        }
    }

    private class ReadThread extends Thread {
        ReadThread() {
            super("SerialPortUtil-read");
            setDaemon(true);
        }

        @Override
        public void run() {
            FileInputStream in = mInputStream;
            byte[] buffer = new byte[256];
            // Reading through the stream's channel lets closeSerialPort end a blocked read.
            ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
            while (!isStop && in != null) {
                try {
                    byteBuffer.clear();
                    int size = in.getChannel().read(byteBuffer);
                    if (size < 0) {
                        break;
                    }
                    OnDataReceiveListener listener = onDataReceiveListener;
                    if (size > 0 && !isStop && listener != null) {
                        listener.onDataReceive(buffer, size);
                    }
                } catch (IOException e) {
                    if (!isStop) {
                        LogUtil.I(TAG, "read failed: " + e.getMessage());
                    }
                    break;
                }
            }
        }
    }

    public interface OnDataReceiveListener {
        void onDataReceive(byte[] buffer, int size);
    }
}
