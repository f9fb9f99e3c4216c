package com.teltetia.qpcrproject.socket;

import android.os.Handler;
import android.os.Looper;

import com.teltetia.qpcrproject.socket.interfaces.SocketClientResponseInterface;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.LogUtil;
import com.teltetia.qpcrproject.util.NumberUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * TCP client to the PC program at JudgeUtils.getTcp_address() (the PC that announced itself over
 * UDP), port 43713. It connects and reads on its own thread and writes on another, so it can be
 * made and used on the main thread; onSocketConnect comes on the main looper. Frames go out as
 * bytes. When the link drops it connects again after a pause, unless setReConnect(false) was called.
 */
public class SocketClient {
    private static final String TAG = "SocketClient";
    public static final int DEFAULT_TCP_PORT = 43713;
    private static final int CONNECT_TIMEOUT = 5000;
    private static final long RECONNECT_DELAY = 3000;

    private final SocketClientResponseInterface mResponse;
    private final ExecutorService mWriter = Executors.newSingleThreadExecutor();
    private final Thread mThread;
    private volatile Socket mSocket;
    private volatile OutputStream mOutputStream;
    private volatile boolean isReConnect = true;
    private volatile boolean isStop = false;

    public SocketClient(SocketClientResponseInterface response) {
        mResponse = response;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                connectLoop();
            }
        }, TAG);
        mThread.setDaemon(true);
        mThread.start();
    }

    private void connectLoop() {
        while (!isStop) {
            String host = JudgeUtils.getTcp_address();
            Socket socket = new Socket();
            try {
                if (host == null || host.equals("")) {
                    throw new IOException("no PC address");
                }
                socket.connect(new InetSocketAddress(host, DEFAULT_TCP_PORT), CONNECT_TIMEOUT);
                synchronized (this) {
                    if (isStop) {
                        socket.close();
                        return;
                    }
                    mSocket = socket;
                    mOutputStream = socket.getOutputStream();
                }
                // On the main looper, so the caller has stored this client before it sends.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mResponse.onSocketConnect();
                    }
                });
                InputStream in = socket.getInputStream();
                byte[] buffer = new byte[64];
                int size;
                while ((size = in.read(buffer)) >= 0) {
                    if (size > 0) {
                        mResponse.onSocketReceive(NumberUtils.bytes2HexString(Arrays.copyOf(buffer, size)), size);
                    }
                }
                if (!isStop) {
                    mResponse.onSocketDisable("closed by " + host, 0);
                }
            } catch (IOException e) {
                if (!isStop) {
                    mResponse.onSocketDisable(e.getMessage(), -1);
                }
            }
            closeSocket(socket);
            if (isStop || !isReConnect) {
                break;
            }
            try {
                Thread.sleep(RECONNECT_DELAY);
            } catch (InterruptedException e) {
                break;
            }
        }
    }

    /** Sends the frame given as hex; does nothing while not connected. */
    public void sendData(final String data) {
        if (data == null || data.equals("") || isStop) {
            return;
        }
        mWriter.execute(new Runnable() {
            @Override
            public void run() {
                OutputStream out = mOutputStream;
                if (out == null) {
                    return;
                }
                try {
                    out.write(NumberUtils.getHexBytes(data));
                    out.flush();
                } catch (IOException e) {
                    LogUtil.I(TAG, "send failed: " + e.getMessage());
                }
            }
        });
    }

    public void setReConnect(boolean reConnect) {
        isReConnect = reConnect;
    }

    /** Closes the link and ends both threads. Calling it again does nothing. */
    public void stopSocket() {
        isStop = true;
        closeSocket(mSocket);
        mWriter.shutdown();
        mThread.interrupt();
    }

    private synchronized void closeSocket(Socket socket) {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
            LogUtil.I(TAG, "close: " + e.getMessage());
        }
        if (socket == mSocket) {
            mSocket = null;
            mOutputStream = null;
        }
    }
}
