/*
 * Runs a TCP server on a fixed port. run() accepts clients in a loop, sends each one a connected
 * command, and starts a reader thread per client that passes every chunk it reads to the
 * OnDataReceiveListener. Only the most recently accepted client is kept in mClient, so sendToTcp
 * writes to that one. The constructor binds the port; if binding fails, the server socket stays
 * null and run() returns at once. close() ends the accept loop by closing the server socket.
 */
package com.teltetia.qpcrproject.service;

import com.teltetia.qpcrproject.util.CommandUtil;
import com.teltetia.qpcrproject.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;

public class TcpConnect implements Runnable {
    /**
     * The port bound in the constructor; a second instance in the same process cannot bind it
     * while the first is still open.
     */
    private final int SERVER_PORT = 10086;

    private Socket mClient;
    private ServerSocket mServerSocket;
    private String mDeviceId;
    private String mDeviceType;
    private BufferedOutputStream outputStream = null;
    private BufferedInputStream inputStream = null;
    private OnDataReceiveListener onDataReceiveListener = null;


    public TcpConnect(String deviceId, String deviceType) {
        mDeviceId = deviceId;
        mDeviceType = deviceType;

        try {
            String myip = InetAddress.getLocalHost().getHostAddress();// 获得本机IP
            System.out.println("ip地址是: " + myip);
            mServerSocket = new ServerSocket(SERVER_PORT);
            System.out.println("TcpConnect建立Socket");
        } catch (final IOException e) {
            System.out.println("TcpConnect" + e.getMessage());
        }
    }

    /**
     * Accept-only loop: each accepted client replaces mClient, but, unlike run(), no greeting is
     * sent and no reader thread is started.
     */
    public void listen() {
        while (mServerSocket != null && !mServerSocket.isClosed()) {
            try {
                mClient = mServerSocket.accept();
            } catch (final IOException e) {
                System.out.println("TcpConnect" + e.getMessage());
            }
        }
    }

    public void run() {
        // Without a server socket (the port could not be bound) or once it is closed there is
        // nothing to accept.
        while (mServerSocket != null && !mServerSocket.isClosed()) {
            try {
                final Socket client = mServerSocket.accept();
                mClient = client;
                // Greets the new client first; mClient was set just above, so sendToTcp targets
                // this client.
                sendToTcp(CommandUtil.getInstance().TCP_CONNECTED());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //使用ByteBuffer缓存
                        ByteBuffer buf = ByteBuffer.allocate(64);
                        // The one 64-byte array is reused for every read, so a listener must copy
                        // the bytes before returning if it needs them later.
                        final byte[] buffer = buf.array();
                        try {
                            InputStream inputStream = client.getInputStream();
                            int numberRead = 0;
                            // read returns -1 at end of stream, which ends this thread; a read of
                            // 0 bytes is passed on, but readData drops it.
                            while ((numberRead = inputStream.read(buffer)) >= 0) {
                                readData(buffer, numberRead);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (Exception ex) {
                System.out.println("TcpConnect" + ex.getMessage());
            }
        }
    }

    /** Closes the server socket, which ends run(), and the client. */
    public void close() {
        try {
            if (mServerSocket != null) mServerSocket.close();
            if (mClient != null) mClient.close();
        } catch (IOException e) {
            System.out.println("TcpConnect" + e.getMessage());
        }
    }

    /**
     * Reads the stream to its end in 64-byte chunks and returns all the bytes joined together;
     * blocks until the peer closes the stream.
     */
    public static byte[] readInputStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[64];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }





    /**
     * Forwards only non-empty reads, and only when a listener is set; number tells how many
     * leading bytes of data are valid.
     */
    private void readData(byte[] data, int number) {

        if (number > 0 && onDataReceiveListener != null) {
            onDataReceiveListener.onDataReceive(data, number);
        }
    }

    public void setOnDataReceiveListener(
            OnDataReceiveListener dataReceiveListener) {
        onDataReceiveListener = dataReceiveListener;
    }

    /**
     * Does nothing before the first client has been accepted.
     */
    public void sendToTcp(String msg) {
        if (mClient == null) {
            return;
        }

        try {
            LogUtil.D("tcp", "tcp_send:" + msg);
            // A new buffered wrapper is made on each call and flushed right away, so no bytes stay
            // buffered between calls.
            outputStream = new BufferedOutputStream(mClient.getOutputStream());
            // Sent as UTF-8 text, whereas UdpHelper converts hex strings to bytes.
            outputStream.write(msg.getBytes("utf-8"));
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * When the data accept.
     */
    public interface OnDataReceiveListener {
        void onDataReceive(byte[] buffer, int size);
    }


    public static void main(String[] args) {
        // Runs the accept loop on its own thread.
        new Thread(new TcpConnect("2366578546946", "T959")).start();
    }
}
