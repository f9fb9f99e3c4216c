/*
 * Bridges a serial-attached instrument and a PC. Serial bytes from SerialPortUtil and text from
 * two PC links (the TcpConnect runnable and the SocketClient) collect in buffers until a complete
 * BBCC-headed frame ending in getEND() is present, and the frame is then dispatched. Serial frames
 * go through broad(), which either answers the device or, during a run with the PC link up,
 * forwards them to the PC. PC frames go through dealTCPData(), which acknowledges them, forwards
 * data requests to the device and rebuilds template, target, sample, block and run settings into
 * JudgeUtils. TcpContentEvent notices decide when a SocketClient is built on the main thread via
 * MyHandler, and a per-frame countdown on the same handler marks the PC link lost after about
 * sixteen idle seconds.
 */
package com.teltetia.qpcrproject.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.teltetia.qpcrproject.eventbus.GetQpcrDataEvent;
import com.teltetia.qpcrproject.eventbus.MainChangeEvent;
import com.teltetia.qpcrproject.eventbus.RunningStatusEvent;
import com.teltetia.qpcrproject.eventbus.SendDataEvent;
import com.teltetia.qpcrproject.eventbus.SerialPortReceiveDataEvent;
import com.teltetia.qpcrproject.eventbus.TcpContentEvent;
import com.teltetia.qpcrproject.eventbus.TcpSendDataEvent;
import com.teltetia.qpcrproject.eventbus.WarningEvent;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.SampleSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;
import com.teltetia.qpcrproject.socket.SocketClient;
import com.teltetia.qpcrproject.socket.interfaces.SocketClientResponseInterface;
import com.teltetia.qpcrproject.util.CommandUtil;
import com.teltetia.qpcrproject.util.JudgeUtils;
import com.teltetia.qpcrproject.util.LogUtil;
import com.teltetia.qpcrproject.util.MyQueueUtil;
import com.teltetia.qpcrproject.util.NumberUtils;
import com.teltetia.qpcrproject.util.ParameterUtil;
import com.teltetia.qpcrproject.util.SerialPortUtil;
import com.teltetia.qpcrproject.util.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SerialPortService extends Service implements SocketClientResponseInterface {

    /**
     * Returned from onBind; a client in the same process calls getService() on it to reach this
     * instance directly.
     */
    private MyBinder mBinder = new MyBinder();
    private CommandUtil mCommandUtil;
    /**
     * Hex text of serial bytes not yet dispatched; it grows across onDataReceive calls until a
     * complete frame is found, and broad() empties it.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    /**
     * dataBuilder1 is drained into dataBuilder2 before each new chunk, and dataBuilder2 is emptied
     * right after being copied into stringBuilder, so both are empty between calls; the tcp_ pair
     * below works the same way for tcp_stringBuilder.
     */
    private StringBuilder dataBuilder1 = new StringBuilder();
    private StringBuilder dataBuilder2 = new StringBuilder();
    /**
     * One reassembly buffer shared by the TcpConnect listener and onSocketReceive, so text from
     * both PC links is appended to the same string; dealTCPData reads its frame from index 0.
     */
    private StringBuilder tcp_stringBuilder = new StringBuilder();
    private StringBuilder tcp_dataBuilder1 = new StringBuilder();
    private StringBuilder tcp_dataBuilder2 = new StringBuilder();
    private MyHandler mHandler;
    /**
     * Last reply built for the device in broad(); handler case 2 moves a non-empty value into the
     * send and log queues and resets it to "".
     */
    private String response_data = "";
    private String s2 = "";
    private SerialPortUtil mSerialPortUtil;

    private MyQueueUtil logQueue = new MyQueueUtil();
    private MyQueueUtil sendQueue = new MyQueueUtil();
    private ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    private String receive_data = "";
    /**
     * Countdown of PC silence: dealTCPData sets it to 15 on every frame, and handler message 12
     * lowers it once a second; a new countdown chain is started only when it is 0 or less.
     */
    private long lose_value = 0;
    /**
     * Payload accumulators for multi-page PC setup messages: each page's payload is appended until
     * the page number equals the page count, then the matching deal*Data method parses the whole
     * string and the accumulator is reset to "".
     */
    private String running_setup_data = "";
    private String template_setup_data = "";
    private String target_setup_data = "";
    private String sample_setup_data = "";
    private String block_setup_data = "";
    private UdpHelper udphelper;
    private String ack_data = "";
    /**
     * False until the first TCP_CONNECTED notice is handled; a QPCR_DISCONNECT command from the PC
     * sets it back, so the next notice is treated as the first again.
     */
    boolean is_udp_first_connect = false;
    /**
     * Greeting sent by onSocketConnect when a newly built SocketClient connects; it is always set
     * just before handler message 1 creates that client.
     */
    String send_to_tcp_data = "";
    /**
     * Address of the PC that last sent TCP_CONNECTED; TCP_RE_CONNECTED notices from any other
     * address are ignored.
     */
    String tcp_address = "";
    private TcpConnect mTcpConnect;
    private int re_send_tcp_data_time = 0;
    private ExecutorService pool = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        // onUnbind unregisters, so binds and unbinds must stay paired; EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this);
        // onBind runs on the main thread, so this handler's messages, including SocketClient
        // creation and the message-12 countdown, run there too.
        mHandler = new MyHandler(this);
        mSerialPortUtil = SerialPortUtil.getInstance();
        mCommandUtil = CommandUtil.getInstance();
        // Must run after mSerialPortUtil and mCommandUtil are assigned, because it installs the
        // serial listener on mSerialPortUtil and both listeners call mCommandUtil.
        receiveThread();
        clientUDP();
        return mBinder;
    }

    /**
     * UdpHelper runs on its own thread; onUnbind stops it through stopListen().
     */
    private void clientUDP() {
        udphelper = new UdpHelper();
        Thread tReceived = new Thread(udphelper);
        tReceived.start();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        EventBus.getDefault().register(this);
        mHandler = new MyHandler(this);
        mSerialPortUtil = SerialPortUtil.getInstance();
        mCommandUtil = CommandUtil.getInstance();
        receiveThread();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The serial port is closed before its instance is cleared, and pending handler messages
        // (the countdown and any delayed client rebuild) are removed before EventBus is
        // unregistered.
        mSerialPortUtil.closeSerialPort();
        // The PC links that onBind opened (TCP 10086, UDP 43711, the client to the PC) are
        // closed here; the next bind opens them again.
        mTcpConnect.close();
        udphelper.stopListen();
        stopSocket();
        pool.shutdown();
        if (cachedThreadPool != null)
            cachedThreadPool.shutdown();
        mHandler.removeCallbacksAndMessages(null);
        mSerialPortUtil.clearInstance();
        EventBus.getDefault().unregister(this);
        return false;
    }

    private void receiveThread() {

        // The TcpConnect runnable runs on its own thread; the listener attached below receives its
        // raw byte chunks.
        mTcpConnect = new TcpConnect("2366578546946", "T959");
        new Thread(mTcpConnect).start();
        mTcpConnect.setOnDataReceiveListener(new TcpConnect.OnDataReceiveListener() {
            @Override
            public void onDataReceive(byte[] buffer, int size) {

                // Keeps only the size bytes actually read, two hex characters each, so buffer
                // contents past size are dropped.
                String data = NumberUtils.bytes2HexString(buffer).substring(0, size * 2);
                LogUtil.D("tcp", "tcp_receive:" + data);
                tcp_dataBuilder2.append(tcp_dataBuilder1);
                tcp_dataBuilder1.delete(0, tcp_dataBuilder1.length());
                tcp_dataBuilder2.append(data);
                tcp_stringBuilder.append(tcp_dataBuilder2);
                tcp_dataBuilder2.delete(0, tcp_dataBuilder2.length());

                // A frame is looked for only once the buffer holds at least
                // COMMAND_FRAME_BASE_LENGTH characters and its last four characters equal
                // getEND(); otherwise the chunk waits in the buffer for more data.
                if (tcp_stringBuilder.length() >= ParameterUtil.COMMAND_FRAME_BASE_LENGTH && tcp_stringBuilder.substring(tcp_stringBuilder.length() - 4, tcp_stringBuilder.length()).equals(mCommandUtil.getEND())) {
                    // Only even offsets are tried, so the BBCC header is matched on byte
                    // boundaries of the hex text.
                    for (int i = 0; i < tcp_stringBuilder.length(); i += 2) {
                        if (i + 4 <= tcp_stringBuilder.length()) {
                            if (tcp_stringBuilder.substring(i, i + 2).equals("BB") && tcp_stringBuilder.substring(i + 2, i + 4).equals("CC")) {
                                // The header at i is accepted only if the text from i to the end
                                // is exactly twice the length byte at characters i+8 to i+10 (byte
                                // 4); e.g. a length byte 0C means 12 bytes, so exactly 24
                                // characters must remain. Anything before i is then dropped.
                                if (tcp_stringBuilder.substring(i, tcp_stringBuilder.length()).length() >= ParameterUtil.COMMAND_FRAME_BASE_LENGTH &&
                                        tcp_stringBuilder.substring(i, tcp_stringBuilder.length()).length() == (Integer.parseInt(tcp_stringBuilder.substring(i + 8, i + 8 + 2), 16) * 2)) {
                                    tcp_stringBuilder.delete(0, i);
                                    // dealTCPData reads tcp_stringBuilder from index 0, so the
                                    // delete above must come first.
                                    dealTCPData();
                                }
                            }
                        }
                    }
                }
            }
        });
        mSerialPortUtil.setOnDataReceiveListener(new SerialPortUtil.OnDataReceiveListener() {
            @Override
            public void onDataReceive(byte[] buffer, int size) {
                //处理接受到的数据，拼接处理

                receive_data = NumberUtils.bytes2HexString(buffer).substring(0, size * 2);
                LogUtil.D("cfs", "receive:" + receive_data);
                // Same reassembly as the TCP listener, applied to stringBuilder for the serial
                // port.
                dataBuilder2.append(dataBuilder1);
                dataBuilder1.delete(0, dataBuilder1.length());
                dataBuilder2.append(receive_data);
                stringBuilder.append(dataBuilder2);
                dataBuilder2.delete(0, dataBuilder2.length());

                if (stringBuilder.length() >= ParameterUtil.COMMAND_FRAME_BASE_LENGTH && stringBuilder.substring(stringBuilder.length() - 4, stringBuilder.length()).equals(mCommandUtil.getEND())) {
                    for (int i = 0; i < stringBuilder.length(); i += 2) {
                        if (i + 4 <= stringBuilder.length()) {
                            if (stringBuilder.substring(i, i + 2).equals("BB") && stringBuilder.substring(i + 2, i + 4).equals("CC")) {
                                if (stringBuilder.substring(i, stringBuilder.length()).length() >= ParameterUtil.COMMAND_FRAME_BASE_LENGTH &&
                                        stringBuilder.substring(i, stringBuilder.length()).length() == (Integer.parseInt(stringBuilder.substring(i + 8, i + 8 + 2), 16) * 2)) {
                                    stringBuilder.delete(0, i);
                                    // broad() empties stringBuilder, so after a dispatch the loop
                                    // condition ends the scan.
                                    broad();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void dealTCPData() {

        // Any complete PC frame counts as proof that the link is alive.
        JudgeUtils.setIsTcpConnect(true);

        // While a chain is still counting, refreshing lose_value to 15 is enough to keep it from
        // expiring; a new message 12 is only needed once the previous chain has run out.
        if (lose_value <= 0) {
            mHandler.sendEmptyMessage(12);
        }
        lose_value = 15;

        // Field offsets in hex characters: type at 6–8 (byte 3), command at 14–16 (byte 7), page
        // count at 16–18 and page number at 18–20; the payload starts at character 32 and stops
        // before the last four bytes.
        final String tcp_data = tcp_stringBuilder.toString();
        String type = tcp_data.substring(6, 8);
        String command = tcp_data.substring(14, 16);
        String all_page = tcp_data.substring(16, 18);
        String page = tcp_data.substring(18, 20);
        String substring = tcp_data.substring(32, tcp_data.length() - 8);
        // Only COMMAND and ACK frame types are acted on. While running, broad() forwards serial
        // frames to the PC instead of answering them, so the ACK branch below carries the PC's
        // acknowledgement back to the device; outside a run, PC ACKs are dropped.
        if (TextUtils.equals(type, mCommandUtil.getCOMMAND())) {
            // Every COMMAND frame is acknowledged on both PC links before it is acted on,
            // including setup commands that are then dropped because a run is in progress.
            String re = mCommandUtil.SendResponseResult(tcp_data);

            sendData(re);
            mTcpConnect.sendToTcp(re);

            if (TextUtils.equals(command, mCommandUtil.getGET_QPCR_DATA())) {
                String state = substring.substring(0, 2);
                // Only state 01 posts the clear event and forwards the request to the device;
                // other states are only acknowledged.
                if (TextUtils.equals(state, "01")) {
                    String forward_command = mCommandUtil.SendTcpCommand(tcp_data);
                    EventBus.getDefault().post(new GetQpcrDataEvent("qpcr_clear"));
                    mSerialPortUtil.sendCmds(forward_command);
                }

            } else if (TextUtils.equals(command, mCommandUtil.getGET_QPCR_MELT_DATA())) {
                String state = substring.substring(0, 2);
                if (TextUtils.equals(state, "01")) {
                    EventBus.getDefault().post(new GetQpcrDataEvent("melt_clear"));
                    mSerialPortUtil.sendCmds(mCommandUtil.SendTcpCommand(tcp_data));
                }

            } else if (TextUtils.equals(command, mCommandUtil.getQPCR_DISCONNECT())) {//断开socket
                // Resetting is_udp_first_connect as well makes the next TCP_CONNECTED notice build
                // a client immediately instead of checking the connection flag.
                stopSocket();
                is_udp_first_connect = false;
            } else {
                //判断实验进行中，不可以进行实验设置
                if (JudgeUtils.isIs_running())
                    return;

                if (TextUtils.equals(command, mCommandUtil.getPC_TO_ANDROID_DATA_TEMPLATE())) {
                    template_setup_data += substring;
                    // page and all_page are compared as hex text, so the payload is parsed when
                    // the page whose number equals the count arrives; pages are appended in
                    // arrival order without checking their numbers.
                    if (all_page.equals(page)) {
                        //模板设置已获得
                        dealTemplateData();
                        template_setup_data = "";
                        MainChangeEvent event = new MainChangeEvent();
                        event.setData(ParameterUtil.MAIN_CHANGE_EVENT_COME_BACK);
                        EventBus.getDefault().post(event);
                    }
                    return;
                } else if (TextUtils.equals(command, mCommandUtil.getPC_TO_ANDROID_DATA_TARGET())) {
                    target_setup_data += substring;
                    if (all_page.equals(page)) {
                        // Targets must be complete before the block setup arrives, because
                        // dealBlockData resolves its target indices against the list stored here.
                        dealTargetData();
                        target_setup_data = "";
                    }
                    return;
                } else if (TextUtils.equals(command, mCommandUtil.getPC_TO_ANDROID_DATA_SAMPLE())) {
                    sample_setup_data += substring;
                    if (all_page.equals(page)) {
                        // dealBlockData also looks block sample indices up in this sample list, so
                        // samples must arrive before blocks.
                        dealSampleData();
                        sample_setup_data = "";
                    }
                    return;
                } else if (TextUtils.equals(command, mCommandUtil.getPC_TO_ANDROID_DATA_BLOCK())) {
                    block_setup_data += substring;
                    if (all_page.equals(page)) {
                        dealBlockData();
                        block_setup_data = "";
                    }
                    return;
                } else if (TextUtils.equals(command, mCommandUtil.getSET_PARA_DATA())) {
                    running_setup_data += substring;
                    // dealRunningData reads the template from JudgeUtils, so the template message
                    // must be complete before this one; the START event is posted even when
                    // dealRunningData returns early on a payload shorter than six characters.
                    if (all_page.equals(page)) {
                        //运行条件设置已获得
                        dealRunningData();
                        running_setup_data = "";
                        MainChangeEvent event = new MainChangeEvent();
                        event.setData(ParameterUtil.MAIN_CHANGE_EVENT_START);
                        EventBus.getDefault().post(event);

                    }
                    return;
                }
            }

        } else if (TextUtils.equals(mCommandUtil.getACK(), type)) {
            //运行中将上位机的ack转发给下位机
            if (JudgeUtils.isIs_running())
                mSerialPortUtil.sendCmds(mCommandUtil.SendTcpAck(tcp_data));
        }

    }


    /**
     * Builds 25 block entries, then fills them from records laid out as block byte, target bytes,
     * sample byte, each ended by FF, after a leading byte that is skipped.
     */
    private void dealBlockData() {
        List<BlockSetUpInfo> blockSetUpInfoList = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            BlockSetUpInfo info = new BlockSetUpInfo();
            List<TargetSetUpInfo> infos = new ArrayList<>();
            info.setTargetSetUpInfos(infos);
            blockSetUpInfoList.add(info);
        }

        int srcPos = 0;
        int su_index = 0;
        int length = this.block_setup_data.length();
        String deal_data = block_setup_data.substring(2, length);
        while (deal_data.length() > 0) {
            length = deal_data.length();
            srcPos = deal_data.indexOf("FF");
            if (srcPos != -1) {
                su_index = srcPos;
            } else
                su_index = length;
            // A record needs at least a block byte and a sample byte (4 characters); a shorter
            // one, such as FF at the very start, ends parsing.
            if (su_index < 4)
                break;
            int block_index = mCommandUtil.GET_VALUE(deal_data.substring(0, 2));
            // Block indices are 1-based; an out-of-range index stops parsing and keeps the blocks
            // filled so far.
            if (block_index < 1 || block_index > blockSetUpInfoList.size())
                break;
            // Example: for "0301020504FF…", FF is found at 10, so the block byte is "03", the
            // sample byte is characters 8–10 ("04") and the target bytes are "01", "02" and "05";
            // su_index then becomes 12 and parsing resumes past the FF.
            int sample_index = mCommandUtil.GET_VALUE(deal_data.substring(su_index - 2, su_index));
            String su_data = deal_data.substring(2, su_index - 2);
            BlockSetUpInfo blockSetUpInfo = blockSetUpInfoList.get(block_index - 1);
            blockSetUpInfo.setSelected(true);
            // The existing list is reused, so a block index repeated in a later record adds its
            // targets to the earlier ones, while the sample name and colour are overwritten.
            List<TargetSetUpInfo> targetSetUpInfos = blockSetUpInfo.getTargetSetUpInfos();
            List<TargetSetUpInfo> knownTargets = JudgeUtils.getTargetSetUpInfos();
            for (int i = 0; i + 2 <= su_data.length(); i += 2) {
                int target_index = mCommandUtil.GET_VALUE(su_data.substring(i, i + 2));
                // A target index of 0, an index past the known targets, or a missing target list
                // is skipped.
                if (target_index > 0 && knownTargets != null && target_index <= knownTargets.size())
                    targetSetUpInfos.add(knownTargets.get(target_index - 1));
            }
            blockSetUpInfo.setTargetSetUpInfos(targetSetUpInfos);

            List<SampleSetUpInfo> knownSamples = JudgeUtils.getSampleSetUpInfos();
            if (sample_index > 0 && knownSamples != null && sample_index <= knownSamples.size()) {
                blockSetUpInfo.setSample_name(JudgeUtils.getSampleSetUpInfos().get(sample_index - 1).getSample_name());
                blockSetUpInfo.setColor(JudgeUtils.getSampleSetUpInfos().get(sample_index - 1).getColor());
            } else {
                blockSetUpInfo.setSample_name("");
                blockSetUpInfo.setColor(0);
            }

            blockSetUpInfoList.set(block_index - 1, blockSetUpInfo);
            // At the last record su_index already equals length, so it is not advanced past the
            // end.
            if (su_index != length)
                su_index += 2;
            deal_data = deal_data.substring(su_index, length);
        }

        JudgeUtils.setBlockSetUpInfos(blockSetUpInfoList);
    }

    private void dealSampleData() {
        List<SampleSetUpInfo> sampleSetUpInfos = new ArrayList<>();
        // An empty payload, or one starting with 00, still replaces the stored samples with an
        // empty list.
        if (sample_setup_data.length() >= 2 && !TextUtils.equals(sample_setup_data.substring(0, 2), "00")) {
            // Every byte, the first included, becomes one sample named "Sample" plus GET_VALUE of
            // that byte, with a random colour.
            for (int i = 0; i + 2 <= sample_setup_data.length(); i += 2) {
                String su_data = sample_setup_data.substring(i, i + 2);
                SampleSetUpInfo sampleSetUpInfo = new SampleSetUpInfo();
                sampleSetUpInfo.setColor(UIUtil.randomColor());
                int su_index = 0;
                sampleSetUpInfo.setSample_name("Sample" + mCommandUtil.GET_VALUE(su_data.substring(su_index, su_index + 2)));
                sampleSetUpInfo.setNote("");
                sampleSetUpInfo.setSelected(false);
                sampleSetUpInfos.add(sampleSetUpInfo);
            }
        }
        JudgeUtils.setSampleSetUpInfos(sampleSetUpInfos);
    }

    private void dealTargetData() {
        List<TargetSetUpInfo> targetSetUpInfos = new ArrayList<>();
        // Records are 5 bytes (10 characters): name number, target genes, quencher, task and
        // number, in that order; a trailing partial record is ignored, so 25 characters give two
        // targets.
        for (int i = 0; i + 10 <= target_setup_data.length(); i += 10) {
            String su_data = target_setup_data.substring(i, i + 10);
            TargetSetUpInfo setUpInfo = new TargetSetUpInfo();
            setUpInfo.setColor(UIUtil.randomColor());
            setUpInfo.setNote("");
            setUpInfo.setSelected(false);
            int su_index = 0;
            setUpInfo.setTarget_name("Target" + mCommandUtil.GET_VALUE(su_data.substring(su_index, su_index + 2)));
            su_index += 2;
            setUpInfo.setTarget_genes(mCommandUtil.GET_VALUE(su_data.substring(su_index, su_index + 2)));
            su_index += 2;
            setUpInfo.setQuencher(mCommandUtil.GET_VALUE(su_data.substring(su_index, su_index + 2)));
            su_index += 2;
            setUpInfo.setTask(mCommandUtil.GET_VALUE(su_data.substring(su_index, su_index + 2)));
            su_index += 2;
            setUpInfo.setNumber(mCommandUtil.GET_VALUE(su_data.substring(su_index, su_index + 2)) + "");
            targetSetUpInfos.add(setUpInfo);
        }
        JudgeUtils.setTargetSetUpInfos(targetSetUpInfos);
    }

    private void dealRunningData() {
        String running_setup_data = this.running_setup_data;
        // At least three bytes are needed: byte 2 (characters 4–6) is the volume, and everything
        // from character 6 goes to getRunConditionChartInfoLists with the stored template; bytes 0
        // and 1 are not read.
        if (running_setup_data.length() < 6)
            return;
        String re_data = running_setup_data.substring(6, running_setup_data.length());
        int volume = mCommandUtil.GET_VALUE(this.running_setup_data.substring(4, 6));
        JudgeUtils.setRunConditionChartInfo(mCommandUtil.getRunConditionChartInfoLists(re_data, JudgeUtils.getTemplatePropertiesInfo(), volume));
    }

    private void dealTemplateData() {
        // The fields below end exactly at character 48, so a shorter payload is dropped and the
        // previous template stays in JudgeUtils.
        if (template_setup_data.length() < 48)
            return;
        TemplatePropertiesInfo mPropertiesInfo = new TemplatePropertiesInfo();
        mPropertiesInfo.setIs_create_model(false);
        // Experiment number and name both come from getTime2.
        mPropertiesInfo.setExperiment_no(NumberUtils.getTime2());
        mPropertiesInfo.setExperiment_name(NumberUtils.getTime2());
        mPropertiesInfo.setUser_name(JudgeUtils.getUser_name());
        mPropertiesInfo.setDate(NumberUtils.getTime());
        int su_index = 36;
        String su_b = template_setup_data.substring(0, su_index);
        boolean isError = false;
        // The first 18 bytes are barcode text checked in 3-byte groups; if any group is all zeros,
        // the barcode is stored as "" instead of being converted.
        for (int j = 0; j < su_b.length(); j += 6) {
            if (su_b.substring(j, j + 6).equals("000000")) {
                isError = true;
                break;
            }
        }
        String barcode = "";
        if (!isError)
            barcode = NumberUtils.asciiToChar2(su_b);
        mPropertiesInfo.setBarcode(barcode);
        // Instrument type, block type and experiment type are bytes 18, 19 and 20; byte 21 is
        // skipped, and run mode and temperature type are bytes 22 and 23.
        int index = mCommandUtil.GET_VALUE(template_setup_data.substring(su_index, su_index + 2));
        mPropertiesInfo.setInstrument_type(index);
        su_index += 2;
        index = mCommandUtil.GET_VALUE(template_setup_data.substring(su_index, su_index + 2));
        mPropertiesInfo.setBlock_type(index);
        su_index += 2;
        index = mCommandUtil.GET_VALUE(template_setup_data.substring(su_index, su_index + 2));
        mPropertiesInfo.setExperiment_type(index);
        su_index += 4;//预留
        index = mCommandUtil.GET_VALUE(template_setup_data.substring(su_index, su_index + 2));
        mPropertiesInfo.setRun_mode(index);
        su_index += 2;
        index = mCommandUtil.GET_VALUE(template_setup_data.substring(su_index, su_index + 2));
        mPropertiesInfo.setTemperature_type(index);
        JudgeUtils.setTemplatePropertiesInfo(mPropertiesInfo);
    }

    /**
     * 每秒向Handler发送一次消息3
     */
    private void setCycle() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    mHandler.sendEmptyMessage(3);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private String send_data;

    /**
     * Handles one complete serial frame: copies it out of stringBuilder, logs it, replies to it or
     * forwards it, then posts it to subscribers.
     */
    public void broad() {
        send_data = "" + stringBuilder;

        String type = send_data.substring(6, 8);
        String command = send_data.substring(14, 16);
        String num = send_data.substring(10, 12);

        // Emptying the buffer here is what ends the scanning loop in the serial listener after a
        // dispatch.
        stringBuilder.delete(0, stringBuilder.length());
        logQueue.enQueue(send_data);
        // ACK frames from the device are never answered, only logged and posted.
        if (!type.equals(mCommandUtil.getACK())) {
            // During a run with the PC link up, the frame goes to the PC on both links and the
            // device gets no local reply; otherwise the device is answered at once with
            // SendResponseResult.
            if (JudgeUtils.isIs_running() && JudgeUtils.isIsTcpConnect()) {
                mTcpConnect.sendToTcp(send_data);
                sendData(send_data);
            } else {
                response_data = mCommandUtil.SendResponseResult(send_data);
                mSerialPortUtil.sendCmds(response_data);
            }
        }
        // The event object comes from getInstance() and has its data set before each post.
        SerialPortReceiveDataEvent event = SerialPortReceiveDataEvent.getInstance();
        event.setData(send_data);
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RunningStatusEvent statusEvent) {
        // Only the complete status matters: the cycle command is then sent to the PC on both
        // links, and other statuses are ignored.
        if (statusEvent.getStatus() == ParameterUtil.RUNNING_STATE_COMPLETE) {
            String cycle_command = mCommandUtil.COMMAND_QPCR_CYCLE();
            sendData(cycle_command);
            mTcpConnect.sendToTcp(cycle_command);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SendDataEvent dataEvent) {
        String s = dataEvent.getData();
        // send() drops empty strings; anything else goes to the serial port.
        send(s);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TcpContentEvent contentEvent) {
        String command = contentEvent.getCommand();

        if (command == null || command.equals(""))
            return;

        // The address is stored for every non-empty notice, before its command code is checked.
        JudgeUtils.setTcp_address(contentEvent.getIp_address());

        // The command code sits at characters 14–16, as in PC frames.
        String command_code = command.substring(14, 16);
        //接收到广播，并处理
        if (TextUtils.equals(command_code, mCommandUtil.getTCP_CONNECTED())) {
            tcp_address = contentEvent.getIp_address();
            if (tcp_address == null || tcp_address.equals(""))
                return;

            // The first TCP_CONNECTED notice builds the client at once with SendResult as its
            // greeting; later notices rebuild it only when the countdown has marked the link down,
            // stopping the old client and waiting 2 seconds first.
            if (!is_udp_first_connect) {
                is_udp_first_connect = true;
                send_to_tcp_data = mCommandUtil.SendResult(command_code);
                mHandler.sendEmptyMessage(1);
                return;
            } else {
                LogUtil.D("sssss", "JudgeUtils.isIsTcpConnect():" + JudgeUtils.isIsTcpConnect());
                if (!JudgeUtils.isIsTcpConnect()) {
                    send_to_tcp_data = mCommandUtil.SendResult(command_code);
                    if (socketClient != null)
                        socketClient.setReConnect(false);
                    stopSocket();
                    mHandler.sendEmptyMessageDelayed(1, 2000);
                }
            }
            return;

        } else if (TextUtils.equals(command_code, mCommandUtil.getTCP_RE_CONNECTED())) {

            if (tcp_address == null || tcp_address.equals(""))
                return;

            if (socketClient == null)
                return;

            // A re-connect notice is honoured only from the address of the last TCP_CONNECTED and
            // only while a client exists; the new client then greets with TCP_RE_CONNECTED after a
            // 2-second delay.
            if (TextUtils.equals(tcp_address, contentEvent.getIp_address())) {
                send_to_tcp_data = mCommandUtil.TCP_RE_CONNECTED();
                socketClient.setReConnect(false);
                stopSocket();
                mHandler.sendEmptyMessageDelayed(1, 2000);
                return;
            }
        }
    }

    /**
     * Does nothing when no SocketClient exists, e.g. before the first TCP_CONNECTED notice or
     * after stopSocket().
     */
    public void sendData(String s) {
        if (socketClient != null) {
            socketClient.sendData(s);
        }
    }

    private SocketClient socketClient;

    /**
     * Nulling the field lets sendData and the TCP_RE_CONNECTED check see that no client exists.
     */
    public void stopSocket() {
        if (socketClient != null) {
            socketClient.stopSocket();
            socketClient = null;
        }
    }

    /**
     * Called when a client created by handler message 1 connects; it sends the greeting prepared
     * just before that message was sent.
     */
    @Override
    public void onSocketConnect() {
        LogUtil.D("sssss", "连接成功");
        sendData(send_to_tcp_data);
    }

    /**
     * Feeds the same tcp_stringBuilder as the TcpConnect listener, appending the received text
     * as-is rather than converting bytes, then runs the same frame search.
     */
    @Override
    public void onSocketReceive(String socketResult, int code) {
        if (socketResult == null || socketResult.equals(""))
            return;
        LogUtil.D("tcp", "tcp_receive:" + socketResult);
        tcp_dataBuilder2.append(tcp_dataBuilder1);
        tcp_dataBuilder1.delete(0, tcp_dataBuilder1.length());
        tcp_dataBuilder2.append(socketResult);
        tcp_stringBuilder.append(tcp_dataBuilder2);
        tcp_dataBuilder2.delete(0, tcp_dataBuilder2.length());

        if (tcp_stringBuilder.length() >= ParameterUtil.COMMAND_FRAME_BASE_LENGTH && tcp_stringBuilder.substring(tcp_stringBuilder.length() - 4, tcp_stringBuilder.length()).equals(mCommandUtil.getEND())) {
            for (int i = 0; i < tcp_stringBuilder.length(); i += 2) {
                if (i + 4 <= tcp_stringBuilder.length()) {
                    if (tcp_stringBuilder.substring(i, i + 2).equals("BB") && tcp_stringBuilder.substring(i + 2, i + 4).equals("CC")) {
                        if (tcp_stringBuilder.substring(i, tcp_stringBuilder.length()).length() >= ParameterUtil.COMMAND_FRAME_BASE_LENGTH &&
                                tcp_stringBuilder.substring(i, tcp_stringBuilder.length()).length() == (Integer.parseInt(tcp_stringBuilder.substring(i + 8, i + 8 + 2), 16) * 2)) {
                            tcp_stringBuilder.delete(0, i);
                            dealTCPData();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSocketDisable(String msg, int code) {
        LogUtil.D("sssss", "msg:" + msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TcpSendDataEvent tcpSendDataEvent) {
        // Data for the PC goes out on both links; sendData skips the SocketClient when none
        // exists.
        mTcpConnect.sendToTcp(tcpSendDataEvent.getData());
        sendData(tcpSendDataEvent.getData());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WarningEvent warningEvent) {
        // Unlike SendDataEvent, warning commands are also written to logQueue.
        String s = warningEvent.getData();
        mSerialPortUtil.sendCmds(s);
        logQueue.enQueue(s);
    }

    private void send(String s) {

        if (s.equals(""))
            return;
        mSerialPortUtil.sendCmds(s);
    }

    /**
     * Holds the service through a WeakReference, so queued or delayed messages do not keep it
     * reachable; once it is collected, messages are ignored.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SerialPortService> serviceRef;

        public MyHandler(SerialPortService service) {
            this.serviceRef = new WeakReference<SerialPortService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final SerialPortService main = serviceRef.get();

            if (main == null)
                return;

            switch (msg.what) {
                case 1:
                    // The client gets this service as its SocketClientResponseInterface, so its
                    // connect and receive callbacks land in onSocketConnect and onSocketReceive.
                    main.socketClient = new SocketClient(main);
                    break;

                case 2:
                    // On a pool thread, takes the pending response_data, clears it and puts it
                    // into both the send and log queues; an empty value means nothing is pending.
                    main.cachedThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (main.response_data.equals(""))
                                return;
                            String m = main.response_data;
                            main.response_data = "";
                            main.sendQueue.enQueue(m);
                            main.logQueue.enQueue(m);
                        }
                    });
                    break;

                case 5:
                    // Lowers re_send_tcp_data_time by one per message, stopping at 0.
                    if (main.re_send_tcp_data_time > 0)
                        main.re_send_tcp_data_time--;
                    break;

                case 9:
                    main.cachedThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Same as case 2, but for s2.
                            if (main.s2 == null || main.s2.equals(""))
                                return;
                            String n = main.s2;
                            main.s2 = "";
                            main.sendQueue.enQueue(n);
                            main.logQueue.enQueue(n);
                        }
                    });
                    break;

                // Trace: after a frame sets lose_value to 15, each message subtracts one and
                // re-posts itself a second later, so with no new frames it reaches -1 on the 16th
                // message, and the 17th, about 16 seconds after the first, clears the connection
                // flag and ends the chain.
                case 12:
                    //每秒递减计数，计数耗尽后判定TCP断开
                    if (main.lose_value < 0) {
                        JudgeUtils.setIsTcpConnect(false);
                        main.lose_value = 0;
                    } else {
                        main.mHandler.sendEmptyMessageDelayed(12, 1000);
                        main.lose_value -= 1;
                    }
                    break;

            }
        }
    }

    public class MyBinder extends Binder {
        /**
         * Lets a client in the same process call the service's public methods directly.
         */
        public SerialPortService getService() {
            return SerialPortService.this;
        }
    }
}
