/*
 * Runs a send-and-wait cycle for command frames. Each send method stores the frame, posts it on
 * the default EventBus through the shared SendDataEvent, and queues a handler message. That
 * message resets the flags and starts a one-second tick loop on a single background thread. The
 * ticks come back to the handler's thread. There a 10-tick window resends the frame once while
 * isSend is false, and otherwise hands over to a 60-tick wait for isResult; either ending closes
 * the three waiting dialogs, and a timeout shows a failure toast. Replies stored by setContent are
 * read by comparing fixed two-character fields with codes from CommandUtil.
 */
package com.teltetia.qpcrproject.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.teltetia.qpcrproject.R;
import com.teltetia.qpcrproject.eventbus.SendDataEvent;
import com.teltetia.qpcrproject.ui.WaitingDialog;
import com.teltetia.qpcrproject.ui.WaitingDialogWithProgress;
import com.teltetia.qpcrproject.ui.WaitingDialogWithStop;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * The constructor is public as well as getInstance, and every constructor call replaces the static
 * context that all toasts and string lookups use.
 */
public class MessageUtil {

    private int[] verticalCount;
    private int[] horizontalCount;
    private int[] reagentCount;
    private String[] verticalPosition;
    private String[] horizontalPosition;
    private String[] reagentPosition;
    /**
     * Denominator for the progress of setData1 sends in case 7: the number of positions given to
     * setPositionData, or a value passed to setSum.
     */
    private double sum;
    private SendDataEvent mSendDataEvent;
    private boolean isResult = false;
    /**
     * Static so the handler can read resources and show toasts without an instance; each new
     * instance overwrites it.
     */
    private static Context mContext;
    /**
     * Examined only when the 10-tick window runs out: true there starts the result wait, false
     * causes a resend or a failure.
     */
    private boolean isSend = false;
    /**
     * One thread, so tick loops run strictly one after another: a loop queued while another runs
     * starts only after that one sees time at 0.
     */
    private ExecutorService pool = Executors.newSingleThreadExecutor();
    private String content;
    /**
     * A double so that temp_count / sum and temp_count / size divide without integer truncation.
     */
    private double temp_count;
    private CommandUtil mCommandUtil;
    private WaitingDialogWithProgress dialog1;
    private WaitingDialog dialog;
    private WaitingDialogWithStop dialog3;
    private MyHandler handler;
    /**
     * Countdown shared by the tick loop on the pool thread, which keeps sending while it is above
     * 0, and by the handler, which decrements and resets it: 10 for the send window, 60 for the
     * result wait.
     */
    private int time;
    /**
     * Resends made for the current frame: 0 still allows one resend, and any other value makes the
     * next expired window fail.
     */
    int count = 0;
    /**
     * Cleared by every send case and by a result timeout.
     */
    boolean isOne = false;
    double percent;
    /**
     * Numerator or denominator for progress, depending on the caller: the count argument of
     * setData(data, count) divides temp_count, the count argument of setDataUpdateMsg is divided
     * by fileSize.
     */
    double size;
    private String main_wait ="";
    /**
     * Status "00" counts as success. getContentSTATUS needs content of at least 18 characters.
     */
    public  boolean OK(){
        return getContentSTATUS().equals("00");
    }

    boolean isA = false;
    /**
     * After this the next getInstance builds a new instance with newly fetched dialogs. The static
     * fields main and fileSize keep their values.
     */
    public void clearInstance(){
        this.mMessageUtil = null;
        dialog.clearInstance();
        dialog1.clearInstance();
        dialog3.clearInstance();
    }
    /**
     * Must run on a thread with a Looper, because MyHandler uses Handler's no-argument
     * constructor, which binds to the calling thread's Looper; all tick handling and dialog calls
     * then happen on that thread.
     */
    public MessageUtil(Context context) {
        mContext = context;
        mCommandUtil = CommandUtil.getInstance();
        handler = new MyHandler(this);
        commands = context.getResources().getStringArray(R.array.log_command_type);
        dialog = WaitingDialog.getInstance(context);
        dialog3 = WaitingDialogWithStop.getInstance(context);
        dialog1 = WaitingDialogWithProgress.getInstance(context);
    }
    private static MessageUtil mMessageUtil;

    /**
     * Double-checked lazy creation takes the lock only while no instance exists. The first
     * caller's context is kept, and later contexts are ignored until clearInstance.
     */
    public static MessageUtil getInstance(Context context) {
        if (mMessageUtil == null) {
            synchronized (MessageUtil.class) {
                if (mMessageUtil == null) {
                    mMessageUtil = new MessageUtil(context);
                }
            }
        }
        return mMessageUtil;
    }

    /**
     * Assigned by the handler on every message to the instance it serves. It stays null until a
     * first message is handled, and setMessage(int, String) and the delayed runnables in cases 2
     * and 3 read it.
     */
    static MessageUtil main;
    public void setSum(double sum) {
        this.sum = sum;
    }

    public void showDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isResult() {
        return isResult;
    }

    /**
     * Zeroing time ends a running tick loop at its next check, so neither a resend nor a failure
     * toast follows.
     */
    public void setResult(boolean result) {
        time = 0;
        isResult = result;
    }

    private String data;

    /**
     * Needs data of at least 8 characters. When the type field at 6 to 8 equals the ACK code,
     * nothing is sent: the exchange counts as finished, the dialogs close and isResult is set. Any
     * other frame is posted, and case 1 opens the window.
     */
    public void setData(String data) {
        this.data = data;
        if (data.substring(6,8).equals(mCommandUtil.getACK())){
            this.dialog.dismiss();
            dialog1.dismiss();
            dialog3.dismiss();
            isResult = true;
            return;
       }
        this.dialog.setMessage(mContext.getResources().getString(R.string.please_wait));
        if (mSendDataEvent == null) {
            mSendDataEvent = SendDataEvent.getInstance();
        }
        mSendDataEvent.setData(data);
        EventBus.getDefault().post(mSendDataEvent);
        handler.sendEmptyMessage(1);
    }

    /**
     * Case 11 also sets the sending text on the plain dialog and shows it.
     */
    public void setData2(String data) {
        this.data = data;
        isSend = false;
        if (mSendDataEvent == null) {
            mSendDataEvent = SendDataEvent.getInstance();
        }
        mSendDataEvent.setData(data);
        EventBus.getDefault().post(mSendDataEvent);
        isA = false;
        handler.sendEmptyMessage(11);
    }

    /**
     * Progress send: case 8 adds this frame to temp_count and shows temp_count / count. With count
     * 4, the first call gives 0.25, shown as 25.
     */
    public void setData(String data, int count) {
        this.data = data;
        isSend = false;
        size = count;
        if (mSendDataEvent == null) {
            mSendDataEvent = SendDataEvent.getInstance();
        }
        mSendDataEvent.setData(data);
        EventBus.getDefault().post(mSendDataEvent);
        handler.sendEmptyMessage(8);
    }

    private static int fileSize = 0;
    /**
     * fileSize is static and is written through this. Case 13 shows count / size, so count 512
     * with size 2048 gives 0.25, shown as 25.
     */
    public void setDataUpdateMsg(String data, int count, int size) {
        this.data = data;
        this.size = count;
        this.fileSize = size;
        if (mSendDataEvent == null) {
            mSendDataEvent = SendDataEvent.getInstance();
        }
        mSendDataEvent.setData(data);
        EventBus.getDefault().post(mSendDataEvent);
        handler.sendEmptyMessage(13);
    }


    /**
     * Case 7 adds one to temp_count and shows it against sum, so setPositionData or setSum must
     * come first.
     */
    public void setData1(String data) {
        this.data = data;
        if (mSendDataEvent == null) {
            mSendDataEvent = SendDataEvent.getInstance();
        }
        mSendDataEvent.setData(data);
        EventBus.getDefault().post(mSendDataEvent);
        isA = false;
        handler.sendEmptyMessage(7);
    }

    /**
     * Messages are reset before dismissing, so the next show starts with the waiting text.
     */
    public void dialogDismiss() {
        this.dialog.setMessage(mContext.getResources().getString(R.string.please_wait));
        dialog1.setMessage(mContext.getResources().getString(R.string.please_wait));
        dialog3.setMessage(mContext.getResources().getString(R.string.please_wait));
        this.dialog.dismiss();
        dialog1.dismiss();
        dialog3.dismiss();
    }

    public void setContent(String content) {
        this.content = content;

    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public void setTemp_count(int temp_count) {
        this.temp_count = temp_count;
    }

    /**
     * All three arrays must be non-null. sum becomes their total length and temp_count restarts at
     * 0: with lengths 3, 2 and 1, sum is 6 and the first setData1 shows (int)(1/6*100) = 16.
     */
    public void setPositionData(int[] verticalCount, int[] horizontalCount, int[] reagentCount, String[] verticalPosition, String[] horizontalPosition, String[] reagentPosition) {
        this.verticalCount = verticalCount;
        this.horizontalCount = horizontalCount;
        this.reagentCount = reagentCount;
        this.verticalPosition = verticalPosition;
        this.horizontalPosition = horizontalPosition;
        this.reagentPosition = reagentPosition;
        this.sum = verticalCount.length + horizontalCount.length + reagentCount.length;
        temp_count = 0;
    }

    /**
     * Same as above for two arrays; the reagent arrays keep their earlier values.
     */
    public void setPositionData(int[] verticalCount, int[] horizontalCount, String[] verticalPosition, String[] horizontalPosition) {
        this.verticalCount = verticalCount;
        this.horizontalCount = horizontalCount;
        this.verticalPosition = verticalPosition;
        this.horizontalPosition = horizontalPosition;
        this.sum = verticalCount.length + horizontalCount.length;
        temp_count = 0;
    }

    /**
     * Only the reagent arrays change; the vertical and horizontal ones are left as they were.
     */
    public void setPositionData(int[] reagentCount, String[] reagentPosition) {
        this.reagentCount = reagentCount;
        this.reagentPosition = reagentPosition;
        this.sum = reagentCount.length;
        temp_count = 0;
    }


    public String[] getReagentPosition() {
        return reagentPosition;
    }

    public String[] getHorizontalPosition() {
        return horizontalPosition;
    }

    public String[] getVerticalPosition() {
        return verticalPosition;
    }

    public int[] getReagentCount() {
        return reagentCount;
    }

    public int[] getHorizontalCount() {
        return horizontalCount;
    }

    public int[] getVerticalCount() {
        return verticalCount;
    }


    /**
     * Acts on main, the instance the handler last served, not on this, and throws
     * NullPointerException before the handler has handled any message. With both flags set, the
     * window hands over to the result wait at its expiry, and that wait ends at its first tick.
     */
    public void setMessage(int what, String content) {
        main.isResult = true;
        main.isSend = true;
    }
    public void setMain_wait(String main_wait){
        this.main_wait = main_wait;
    }
    /**
     * Plain send: case 9 opens the window without touching any dialog text or progress.
     */
    public void setMessage(String data) {
        this.data = data;
        if (mSendDataEvent == null) {
            mSendDataEvent = SendDataEvent.getInstance();
        }
        mSendDataEvent.setData(data);
        EventBus.getDefault().post(mSendDataEvent);
        handler.sendEmptyMessage(9);
    }

    /**
     * Puts the same text on all three dialogs without showing them.
     */
    public void setMessage1(String data) {
        this.dialog.setMessage(data);
        dialog1.setMessage(data);
        dialog3.setMessage(data);
    }

    /**
     * Drops queued ticks and the delayed runnables of cases 2 and 3. A running tick loop still
     * sends new ticks while time stays above 0.
     */
    public void removeCallbacksAndMessages(){
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends message i to the handler once per second, the first one at once, until time is 0 or
     * below. Only the handler and setResult change time, so they decide how long the loop runs.
     */
    private void startPool(final int i) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // The result-wait loop starts its 60 ticks only now, when the send-tick loop has
                // ended.
                if (i == 12) {
                    time = 60;
                }
                while (time > 0) {
                    try {
                        handler.sendEmptyMessage(i);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    private String[] commands;

    /**
     * Holds the utility weakly, so queued messages don't keep it reachable; messages that arrive
     * after it is collected do nothing.
     */
    private static class MyHandler extends Handler {

        private WeakReference<MessageUtil> utilRef;


        public MyHandler(MessageUtil util) {
            this.utilRef = new WeakReference<>(util);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            main = utilRef.get();
            if (main == null)
                return;

            switch (msg.what) {
                // Needs content of at least 18 characters. Integer.parseInt throws
                // NumberFormatException when the status field is not hexadecimal, which stops this
                // case before the toast and the dismissals.
                case 10:
                    main.isResult = true;
                    main.isSend = true;
                    Integer.parseInt(main.getContentSTATUS(), 16);
                    ToastUtils.doToast(mContext, mContext.getResources().getString(R.string.error) + main.content);
                    main.dialog.dismiss();
                    main.dialog1.dismiss();
                    main.dialog3.dismiss();
                    break;
                // Every send case ends this way: flags cleared, time 10, and a tick loop of case
                // 6.
                case 9:
                    main.isResult = false;
                    main.isOne = false;
                    main.isSend = false;
                    main.time = 10;
                    main.startPool(6);
                    break;

    case 7:
    // count goes back to 0, so this frame may be resent once.
    main.temp_count++;
    main.count = 0;
    main.percent = main.temp_count / main.sum;
    main.dialog1.setProgress((int) (main.percent * 100));
    main.isResult = false;
    main.isOne = false;
    main.isSend = false;
    main.time = 10;
    main.startPool(6);
    break;

    case 8:
        // count is not reset here, unlike cases 7 and 13, so if an earlier frame was resent and
        // then answered, this frame fails at its first expiry without a resend.
        main.temp_count++;
        main.percent = main.temp_count / main.size;
        main.dialog1.setProgress((int) (main.percent * 100));
        main.isResult = false;
        main.isOne = false;
        main.isSend = false;
        main.time = 10;

        main.startPool(6);
        break;


            case 11:
                main.dialog.setMessage(mContext.getResources().getString(R.string.sending_waiting));
                main.count = 0;
                if (!main.dialog.isShowing()) {
                    main.dialog.show();
                }
                main.isResult = false;
                main.isOne = false;
                main.isSend = false;
                main.time = 10;
                main.startPool(6);
                break;
            // Changes the text of the stop dialog without showing it.
            case 1:
                main.count = 0;
                main.dialog3.setMessage(mContext.getResources().getString(R.string.sending_waiting));
                main.isResult = false;
                main.isOne = false;
                main.isSend = false;
                main.time = 10;
                main.isA = false;
                main.startPool(6);
                break;

            case 13:
                main.temp_count++;
                main.count = 0;
                // Unlike cases 7 and 8, the ratio ignores temp_count and uses only size and
                // fileSize.
                main.percent =  main.size/fileSize;
                main.dialog1.setProgress((int) (main.percent * 100));
                if(!main.dialog1.isShowing()){
                    main.dialog1.show();
                }
                main.isResult = false;
                main.isOne = false;
                main.isSend = false;
                main.time = 10;
                main.startPool(6);
                break;
            // Reposts the stored frame. After 10 ms it closes the plain and progress dialogs
            // unless a result has arrived; the stop dialog stays, and no tick loop starts.
            case 2:
                if (main.mSendDataEvent == null) {
                    main.mSendDataEvent = SendDataEvent.getInstance();
                }
                main.mSendDataEvent.setData(main.data);
                EventBus.getDefault().post(main.mSendDataEvent);
                main.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (main.isResult)
                            return;
                        main.isResult = false;

                        main.dialog.dismiss();

                        main.dialog1.dismiss();
                    }
                }, 10);
                break;
            // Same as case 2.
            case 3:
                if (main.mSendDataEvent == null) {
                    main.mSendDataEvent = SendDataEvent.getInstance();
                }
                main.mSendDataEvent.setData(main.data);
                EventBus.getDefault().post(main.mSendDataEvent);

                main.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (main.isResult)
                            return;
                        main.isResult = false;
                        main.dialog.dismiss();
                        main.dialog1.dismiss();
                    }
                }, 10);
                break;
            case 4:
                main.dialog.dismiss();
                main.dialog1.dismiss();
                break;

            // One tick of the send window. The window is checked only when time reaches 1, so
            // isSend turning true earlier has no effect until then. Starting from 10, that is the
            // tenth tick, about nine seconds in. With isSend false and count 0, the frame is
            // reposted, count becomes 1 and time restarts at 10 (9 after the decrement). At the
            // next expiry count is 1, so the dialogs close, a failure toast shows, and time 0 ends
            // the loop.
            case 6:
                if (main.time <= 1) {
                    if (!main.isSend) {
                        if (main.count != 0) {

                            main.dialog.dismiss();
                            main.dialog1.dismiss();
                            main.dialog3.dismiss();
                            main.count = 0;
                            main.time = 0;

                            ToastUtils.doToast(mContext, mContext.getResources().getString(R.string.send_failure));
                            return;
                        }
                        main.time = 10;
                        main.count++;
                        if (main.mSendDataEvent == null) {
                            main.mSendDataEvent = SendDataEvent.getInstance();
                        }
                        main.mSendDataEvent.setData(main.data);
                        EventBus.getDefault().post(main.mSendDataEvent);

                    } else {
                        // isOne ensures the 60-tick result wait is queued only once per send. That
                        // loop runs only after this tick loop has exited, so time 0 ends this loop
                        // and the return skips the decrement.
                        if (!main.isOne) {
                            main.time = 0;
                            main.startPool(12);
                            main.isOne = true;
                            return;
                        }
                    }
                }
                main.time--;
                break;
            // Marks the exchange done, so a running window goes to the result wait, which ends at
            // its first tick.
            case 5:
                main.isResult = true;
                main.isSend = true;
                main.dialog.dismiss();
                main.dialog1.dismiss();
                main.dialog3.dismiss();
                break;


            /**
             * 响应超时对话框
             * */
            case 12:
                // Runs once a second for up to 60 ticks. A result seen at any tick ends the loop
                // and closes the dialogs. Otherwise the tick that sees time 1 closes them, shows
                // the failure toast and clears isOne, and the decrement to 0 ends the loop.
                if (!main.isResult) {
                    if (main.time == 1) {
                        main.dialog.dismiss();
                        main.dialog1.dismiss();
                        main.dialog3.dismiss();
                        main.isOne = false;
                        ToastUtils.doToast(mContext, mContext.getResources().getString(R.string.send_failure));
                    }
                    main.time--;
                } else {
                    main.time = 0;
                    main.dialog.dismiss();
                    main.dialog1.dismiss();
                    main.dialog3.dismiss();
                    return;
                }
                break;
        }

    }
}

    /**
     * 判断是否是应答命令
     */
    public boolean isACK() {
        // Checks the base frame length from ParameterUtil first, then ACK, which also needs 16
        // characters. content must have been set, or this throws NullPointerException.
        if (content.length() < ParameterUtil.COMMAND_FRAME_BASE_LENGTH)
            return false;
        if (ACK())
            return true;
        return false;
    }

    /**
     * 判断是否是应答命令
     */
    public boolean ACK() {
        // Characters 6 to 8 hold the message type, compared here with CommandUtil's ACK code.
        return getContentLength() && content.substring(6, 8).equals(mCommandUtil.getACK());
    }

    /**
     * 判断是否是发送命令
     */
    public boolean DATA() {
        // DATA has no 16-character check: it passes with just the base frame length.
        if (content.length() < ParameterUtil.COMMAND_FRAME_BASE_LENGTH)
            return false;
        return content.substring(6, 8).equals(mCommandUtil.getDATA());
    }

    /**
     * 全部的命令及返回命令的判断
     * */
    /*获取PCR数据*/
    public boolean GET_QPCR_DATA(){
        // Each command check needs 16 characters and compares characters 14 to 16 with the
        // CommandUtil code, so a shorter reply gives false instead of an exception.
        return (getContentLength() && getContentCOMMAND().equals(mCommandUtil.getGET_QPCR_DATA()));
    }
    /*设置参数数据*/
    public boolean SET_PARA_DATA(){
        return (getContentLength() && getContentCOMMAND().equals(mCommandUtil.getSET_PARA_DATA()));
    }
    /*获取熔解数据*/
    public boolean GET_QPCR_MELT_DATA(){
        return (getContentLength() && getContentCOMMAND().equals(mCommandUtil.getGET_QPCR_MELT_DATA()));
    }
    /*诊断测试*/
    public boolean getDIAGNOSTIC_TEST(){
        return (getContentLength() && getContentCOMMAND().equals(mCommandUtil.getDIAGNOSTIC_TEST()));
    }
    /*心跳命令*/
    public boolean HEARTBEAT(){
        return (getContentLength() && getContentCOMMAND().equals(mCommandUtil.getHEARTBEAT()));
    }
    /*获取当前温度数据*/
    public boolean GET_TEMPERATURE(){
        return (getContentLength() && getContentCOMMAND().equals(mCommandUtil.getGET_TEMPERATURE()));
    }
    /*仪器查找WiFi连接*/
    public boolean SEARCH_QPCR(){
        return (getContentLength() && getContentCOMMAND().equals(mCommandUtil.getSEARCH_QPCR()));
    }
    /*仪器已连接PC端*/
    public boolean TCP_CONNECTED(){
        return (getContentLength() && getContentCOMMAND().equals(mCommandUtil.getTCP_CONNECTED()));
    }
    /*仪器断开连接*/
    public boolean QPCR_DISCONNECT(){
        return (getContentLength() && getContentCOMMAND().equals(mCommandUtil.getQPCR_DISCONNECT()));
    }
    /*获取缓存的最后一组数据*/
    public boolean GET_QPCR_CACHE_DATA(){
        return (getContentLength() && getContentCOMMAND().equals(mCommandUtil.getGET_QPCR_CACHE_DATA()));
    }
    /*查询当前循环*/
    public boolean QUERY_CURRENTLY_CYCLE(){
        return (getContentLength() && getContentCOMMAND().equals(mCommandUtil.getQUERY_CURRENTLY_CYCLE()));
    }
    /*循环命令*/
    public boolean COMMAND_QPCR_CYCLE(){
        return (getContentLength() && getContentCOMMAND().equals(mCommandUtil.getCOMMAND_QPCR_CYCLE()));
    }
    /*仪器重新连接*/
    public boolean TCP_RE_CONNECTED(){
        return (getContentLength() && getContentCOMMAND().equals(mCommandUtil.getTCP_RE_CONNECTED()));
    }
    /*获取固件版本*/
    public boolean GET_VERSIONS(){
        return (getContentLength() && getContentCOMMAND().equals(mCommandUtil.getGET_VERSIONS()));
    }
    /*刷新固件*/
    public boolean START_UPDATA_FIRMWARE(){
        return (getContentLength() && getContentCOMMAND().equals(mCommandUtil.getSTART_UPDATA_FIRMWARE()));
    }
    /*正在刷新固件*/
    public boolean UPDATING_FIRMWARE(){
        return (getContentLength() && getContentCOMMAND().equals(mCommandUtil.getUPDATING_FIRMWARE()));
    }
    /*停止刷新固件*/
    public boolean STOPUPDATA_FIRMWARE(){
        return (getContentLength() && getContentCOMMAND().equals(mCommandUtil.getSTOPUPDATA_FIRMWARE()));
    }
    /*校验错*/
    public boolean CHECKSUM_WRONG(){
        // The status checks skip the length test, so content shorter than 18 characters makes
        // substring throw StringIndexOutOfBoundsException.
        return (getContentSTATUS().equals(mCommandUtil.getCHECKSUM_WRONG()));
    }
    /*升级失败*/
    public boolean UPGRADE_FAILED(){
        return (getContentSTATUS().equals(mCommandUtil.getUPGRADE_FAILED()));
    }
    /*写失败*/
    public boolean FLASH_WRITE_FAIL(){
        return (getContentSTATUS().equals(mCommandUtil.getFLASH_WRITE_FAIL()));
    }
    /**
     * RESULT：诊断测试结果信息上报消息
     */
    public boolean RESULT() {
        // RESULT, INFO and WARNING test the type field the same way ACK does.
        return getContentLength() && content.substring(6, 8).equals(mCommandUtil.getRESULT());
    }

    /**
     * INFO：实验信息上报消息
     */
    public boolean INFO() {
        return getContentLength() && content.substring(6, 8).equals(mCommandUtil.getINFO());
    }

    /**
     * WARNING：警告信息上报消息
     */
    public boolean WARNING() {
        return getContentLength() && content.substring(6, 8).equals(mCommandUtil.getWARNING());
    }


    /**
     * 判断电机命令
     * */
    public boolean isMotor(String motor) {
        // The motor field spans 10 to 16 and includes the command field at 14 to 16, so only a
        // six-character string can match.
        return (getContentLength() && getContentMOTOR().equals(motor));
    }


    /**
     * 判断回复的命令的长度
     */
    private boolean getContentLength() {
        // Guarantees the type, command and motor fields, which end at 16. The status field needs 18
        // characters.
        return content.length() >= 16;
    }

    /**
     * 从14至16为命令类型
     */
    private String getContentCOMMAND() {
        return content.substring(14, 16);
    }

    /**
     * 从10至16是电机命令
     */
    private String getContentMOTOR() {
        return content.substring(10, 16);
    }

    /**
     * 从16至18是状态码
     */
    private String getContentSTATUS() {
        return content.substring(16, 18);
    }

}
