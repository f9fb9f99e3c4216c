/*
 * Listens for UDP broadcast packets on a fixed port and answers command packets. On search,
 * connect or reconnect commands it reads a device IP address from the packet payload, which a
 * later TCP connection uses. run() calls StartListen, which blocks in a receive loop until
 * stopListen sets the flag and closes the socket. The TCP side (RecvThread, sendToTcp, readData,
 * receive) shares mSocket and its streams. sendToTcp records in istcp_connect that a command was
 * sent, so RecvThread sends a reconnect command the next time it connects.
 */
package com.teltetia.qpcrproject.service;

import android.text.TextUtils;

import com.teltetia.qpcrproject.eventbus.TcpContentEvent;
import com.teltetia.qpcrproject.socket.SocketClient;
import com.teltetia.qpcrproject.util.CommandUtil;
import com.teltetia.qpcrproject.util.LogUtil;
import com.teltetia.qpcrproject.util.NumberUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

public class UdpHelper implements Runnable {

    /**
     * Checked once per packet; a receive that is already blocking ends only when stopListen also
     * closes the socket.
     */
    public volatile Boolean IsThreadDisable = false;//指示监听线程是否终止
    private String mIpAddress;
    public int DEFAULT_PORT = 43711;//传输UDP端口
    public int DEFAULT_TCP_PORT = 43713;//传输TCP端口
    boolean isudp_connect = false;
    //是否TCP已经连接
    boolean istcp_connect = false;
    //重新连接tcp输入的内容
    private String tcp_re_connect = "";
    private String tcp_result = "";
    boolean is_re_connect = false;
    boolean is_re = false;
    private boolean socket_close = false;
    private InputStream inputStream;
    private OutputStream outputStream;
    private static SocketClient socketClient;
    private Socket mSocket;
    /**
     * volatile so that stopListen, called from another thread, sees the socket StartListen
     * created.
     */
    private volatile DatagramSocket datagramSocket;

    private Integer sotimeout = 1000;//接收超时时长1秒钟
    byte[] buffer = new byte[64];
    long cout = 0;

    public void StartListen() {
        //UDP Server监听的端口
        Integer port = DEFAULT_PORT;
        //接收的字节大小，客户端发送的数据不能超过这个大小
        byte[] message = new byte[100];
        try {
            //建立一个数据包套接字并将其捆绑到指定端口
            datagramSocket = new DatagramSocket(port);
            datagramSocket.setBroadcast(true);
            //建立要接收的数据报文
            DatagramPacket datagramPacket = new DatagramPacket(message, message.length);
            try {
                while (IsThreadDisable == false) {
                    //阻塞程序等待接收广播消息
                    datagramSocket.receive(datagramPacket);
                    // getData returns the whole 100-byte array, not only the bytes of the packet
                    // just received, and all of it is converted.
                    String ip_data = NumberUtils.bytes2HexString(datagramPacket.getData()).trim();
                    // This is the buffer length, 100, not the number of bytes received.
                    int size = datagramPacket.getData().length;
                    LogUtil.D("sssss", "udp_data:" + ip_data);
                    if (size > 0) {
                        CommandUtil commandUtil = CommandUtil.getInstance();
                        // Hex characters 6 to 7 hold the type and 14 to 15 the command; a packet
                        // is handled only when its type equals the command type.
                        String type = ip_data.substring(6, 8);
                        String command = ip_data.substring(14, 16);
                        if (TextUtils.equals(type, commandUtil.getCOMMAND())) {
                            //接收到指令需要返回结果
                            String re_data = commandUtil.SendResponseResult(ip_data.substring(0, 48));
                            //返回结果信息, to the sender of this packet
                            mIpAddress = datagramPacket.getAddress().getHostAddress();
                            // mIpAddress is set to the sender first because send() addresses its
                            // reply to mIpAddress. For search, connect and reconnect commands, the
                            // branches below then overwrite it with the IP carried in the payload.
                            send(re_data);
                            if (TextUtils.equals(command, commandUtil.getSEARCH_QPCR())) {
                                // Hex characters 32 to 39 hold four two-character fields, each
                                // turned into one dotted part by GET_VALUE; for example, parts
                                // 192, 168, 1 and 20 give 192.168.1.20.
                                String su_ip = ip_data.substring(32, 40);
                                //获取设备IP地址
                                mIpAddress = commandUtil.GET_VALUE(su_ip.substring(0, 2))
                                        + "." + commandUtil.GET_VALUE(su_ip.substring(2, 4))
                                        + "." + commandUtil.GET_VALUE(su_ip.substring(4, 6))
                                        + "." + commandUtil.GET_VALUE(su_ip.substring(6, 8));
                            } else if (TextUtils.equals(command, commandUtil.getTCP_CONNECTED())
                                    || TextUtils.equals(command, commandUtil.getTCP_RE_CONNECTED())) {
                                String su_ip = ip_data.substring(32, 40);
                                //获取设备IP地址
                                mIpAddress = commandUtil.GET_VALUE(su_ip.substring(0, 2))
                                        + "." + commandUtil.GET_VALUE(su_ip.substring(2, 4))
                                        + "." + commandUtil.GET_VALUE(su_ip.substring(4, 6))
                                        + "." + commandUtil.GET_VALUE(su_ip.substring(6, 8));
                                // Only connect and reconnect commands are posted on the EventBus,
                                // with the parsed IP and the full hex packet; a search only
                                // updates mIpAddress.
                                EventBus.getDefault().post(new TcpContentEvent(mIpAddress, ip_data));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every exit, including after stopListen has closed the socket, which
                // makes receive throw and ends the loop.
                datagramSocket.close();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens a TCP connection to mIpAddress on DEFAULT_TCP_PORT and sends one command. If a TCP
     * command was already sent, it sends a reconnect command; otherwise it sends tcp_result. It
     * does nothing while mIpAddress is empty. socket_close receives whether the send succeeded,
     * and false on any failure.
     */
    private class RecvThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                if (!TextUtils.equals(mIpAddress, "")) {
                    mSocket = new Socket(mIpAddress, DEFAULT_TCP_PORT);
                    inputStream = mSocket.getInputStream();
                    outputStream = mSocket.getOutputStream();
                    if(istcp_connect){
                        is_re = true;
                        socket_close =sendToTcp(CommandUtil.getInstance().TCP_RE_CONNECTED());
                    }else{
                        socket_close =sendToTcp(tcp_result);
                    }
                }
            } catch (Exception se) {
                se.printStackTrace();
                socket_close = false;
            }
        }
    }


    /**
     * Does one blocking read of up to 64 bytes from mSocket and forwards it to the listener when
     * non-empty. Any failure, including mSocket still being null, returns false instead of
     * throwing.
     */
    public final boolean receive() throws Exception {
        try {
            InputStream inputStream = mSocket.getInputStream();
            final byte[] buffer = new byte[64];
            int size = inputStream.read(buffer);
            if (size > 0 && onDataReceiveListener != null) {
                onDataReceiveListener.onDataReceive(buffer, size);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /** Ends the listen loop: the flag, and closing the socket ends a receive that is waiting. */
    public void stopListen() {
        IsThreadDisable = true;
        // Copied to a local so the null check and the close act on the same socket even if the
        // field changes in between.
        DatagramSocket socket = datagramSocket;
        if (socket != null) socket.close();
    }

    /**
     * Close errors are ignored, so no IOException reaches the caller despite the signature.
     */
    public void disconnect() throws IOException {
        try {
            mSocket.close();
        } catch (IOException e) {
        }


    }

    private OnDataReceiveListener onDataReceiveListener = null;

    public void setOnDataReceiveListener(
            OnDataReceiveListener dataReceiveListener) {
        onDataReceiveListener = dataReceiveListener;
    }

    /**
     * Converts the hex string to bytes and sends it as one datagram to mIpAddress on the UDP port.
     * A new socket is made for each call and closed after sending.
     */
    public void send(String message) {
        if (message == null) return;
        final int server_port = DEFAULT_PORT; //目的端口
        DatagramSocket s = null;
        try {
            s = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        InetAddress local = null;
        try {
            // Resolves the dotted address string set by StartListen; given a null name, getByName
            // returns the loopback address.
            local = InetAddress.getByName(mIpAddress);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        LogUtil.D("sssss", "message:" + message);
        byte[] messageByte = NumberUtils.getHexBytes(message);
        DatagramPacket p = new DatagramPacket(messageByte, messageByte.length, local, server_port);
        try {
            s.send(p);
            s.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        UdpHelper.this.StartListen();
    }


    /**
     * 数据接收
     *
     * @param buffer 读取数据字节
     */
    private boolean readData(byte[] buffer) {
        // Returns false until RecvThread has opened a TCP connection and set inputStream.
        if (inputStream == null) {
            return false;
        }
        try {
            int size = inputStream.read(buffer);
            if (size > 0 && onDataReceiveListener != null) {
                onDataReceiveListener.onDataReceive(buffer, size);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public Boolean isServerClose(Socket socket) {
        try {
            socket.sendUrgentData(0);//发送1个字节的紧急数据，默认情况下，服务器端没有开启紧急数据处理

            return false;
        } catch (Exception e) {
            return true;//如果捕获到异常，则返回true，说明socket已经关闭;
        }
    }

    /**
     * Writes the hex string as bytes. Returns false before RecvThread has opened the streams or
     * after output was shut down. A successful write sets istcp_connect, which makes the next
     * RecvThread connection send the reconnect command instead of tcp_result.
     */
    public boolean sendToTcp(String msg) {
        if (outputStream == null) {
            return false;
        }
        if (mSocket.isOutputShutdown()) {
            return false;
        }

        try {
            LogUtil.D("tcp", "tcp_send:" + msg);
            outputStream.write(NumberUtils.getHexBytes(msg));
            outputStream.flush();
            istcp_connect = true;//已经发送TCP命令
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            is_re_connect = false;
            return false;
        }
    }


    /**
     * When the data accept.
     */
    public interface OnDataReceiveListener {
        void onDataReceive(byte[] buffer, int size);
    }

}
