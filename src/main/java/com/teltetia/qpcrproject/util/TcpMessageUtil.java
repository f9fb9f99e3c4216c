/*
 * Sends command frames to the instrument and watches each one until a reply comes, with waiting
 * and progress dialogs shown meanwhile. Each send posts the frame on EventBus as a SendDataEvent,
 * then sends a code to MyHandler, which resets the shared flags and calls startPool. The pool
 * thread then sends the handler one tick per second while time is positive. The handler counts
 * down, resends once after ten silent ticks, switches to a 60-tick result wait once isSend is set,
 * and closes the dialogs when isResult is set or the wait runs out. Incoming frames stored with
 * setContent are classified by fixed character ranges.
 */
package com.teltetia.qpcrproject.util;

import android.annotation.SuppressLint;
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

public class TcpMessageUtil {
    /**
     * Process-wide instance. clearInstance sets it to null so that the next getInstance builds a
     * fresh one.
     */
    private static TcpMessageUtil mMessageUtil;
    /**
     * Static so the static handler can read strings and show toasts; each construction replaces
     * it.
     */
    private static Context mContext;
    private CommandUtil mCommandUtil;
    /**
     * Set once the awaited reply has arrived. It ends the result wait in case 12 and cancels the
     * delayed dismiss in cases 2 and 3.
     */
    private boolean isResult=false;
    private MyHandler handler;
    private String content;
    private String data;
    private WaitingDialog dialog;
    private WaitingDialogWithProgress dialog1;
    private String[] commands;
    /**
     * Set when the device has answered the send; case 6 then stops resending and starts the result
     * wait.
     */
    private boolean isSend = false;
    /**
     * One worker thread, so tick loops run one after another in the order startPool queued them.
     */
    private ExecutorService pool = Executors.newSingleThreadExecutor();
    private SendDataEvent mSendDataEvent;
    double percent;
    private WaitingDialogWithStop dialog3;
    /**
     * In case 8 this is the batch total that progress divides by; in case 13 it is the amount
     * already sent, divided by fileSize.
     */
    double size;
    private static int fileSize = 0;
   private int[] verticalCount;
   private int[] horizontalCount;
   private int[] reagentCount;
   private String[] verticalPosition;
   private String[] horizontalPosition;
   private String[] reagentPosition;
   /**
    * Resends made for the current frame; case 6 allows one before it reports failure.
    */
   int count = 0;
    @SuppressLint("HandlerLeak")
    private static class MyHandler extends Handler{
        private WeakReference<TcpMessageUtil> utilRef;

        public MyHandler(TcpMessageUtil util) {
            utilRef = new WeakReference<>(util);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Copies the instance into the static field main, which the delayed runnables of cases
            // 2 and 3 read again when they run 10 ms later.
            main = utilRef.get();
            if (main == null) {
                return;
            }
            switch (msg.what){
                // Started by setData for a non-ACK frame: resets the counters and begins the
                // ten-tick send watch with the stop dialog's text.
                case 1:
                    main.count=0;
                    main.dialog3.setMessage(mContext.getResources().getString(R.string.sending_waiting));
                    main.isResult=false;
                    main.isOne = false;
                    main.isSend = false;
                    main.time = 10;
                    main.isA = false;
                    main.startPool(6);
                    break;
                // Resends data, then 10 ms later closes the plain and progress dialogs unless
                // isResult was set by then; case 3 does exactly the same.
                case 2:
                    if(main.mSendDataEvent==null)main.mSendDataEvent=SendDataEvent.getInstance();
                    main.mSendDataEvent.setData(main.data);
                    EventBus.getDefault().post(main.mSendDataEvent);
                    main.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (main.isResult)
                                return;
                            main.isResult=false;
                            main.dialog.dismiss();
                            main.dialog1.dismiss();
                        }
                    },10);
                    break;
                case 3:
                    if(main.mSendDataEvent==null)main.mSendDataEvent=SendDataEvent.getInstance();
                    main.mSendDataEvent.setData(main.data);
                    EventBus.getDefault().post(main.mSendDataEvent);
                    main.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (main.isResult)
                                return;
                            main.isResult=false;
                            main.dialog.dismiss();
                            main.dialog1.dismiss();
                        }
                    },10);
                    break;
                case 4:
                    main.dialog.dismiss();
                    main.dialog1.dismiss();
                    break;
                // Marks the exchange as answered and sent, so any running wait takes its finished
                // path, and closes all three dialogs.
                case 5:
                    main.isResult = true;
                    main.isSend = true;
                    main.dialog.dismiss();
                    main.dialog1.dismiss();
                    main.dialog3.dismiss();
                    break;
              // Send tick. Nothing changes until time reaches 1, which takes ten ticks from 10. If
              // no reply has set isSend, the first expiry resends once and restarts the 10-tick
              // countdown, and the second expiry gives up with a failure toast. If a reply came,
              // this ends the tick loop (time 0, return skips the decrement) and switches once to a
              // 60-tick wait driven by code 12.
              case 6:
                  if((main.time<=1)){
                  if(!main.isSend){
                      if(main.count==0){
                          main.time = 10;
                           main.count ++;
                          if(main.mSendDataEvent==null)main.mSendDataEvent=SendDataEvent.getInstance();
                          main.mSendDataEvent.setData(main.data);
                          EventBus.getDefault().post(main.mSendDataEvent);
                      } else{
                          main.dialog.dismiss();
                          main.dialog1.dismiss();
                          main.dialog3.dismiss();
                          main.count = 0;
                          main.time = 0;
                          ToastUtils.doToast(mContext,mContext.getResources().getString(R.string.send_failure));
                          return;
                          }
                  }else{
                      if(!main.isOne){
                          main.time = 0;
                          main.startPool(12);
                          main.isOne = true;
                          return;
                      }
                  }
                  }
                  main.time--;
                  break;
                // From setData1: one step of a positioned batch. Progress is temp_count over sum.
                // For example, after setPositionData with arrays of lengths 3, 2 and 1 (sum 6),
                // the third step gives 3/6 = 0.5 and a bar at 50. Both values are doubles, so the
                // ratio is not truncated.
                case 7:
                    main.temp_count++;
                    main.count =0;
                    main.percent = main.temp_count/(main.sum);
                    main.dialog1.setProgress((int)(main.percent*100));
                    main.isResult=false;
                    main.isOne = false;
                    main.isSend = false;
                    main.time = 10;
                    main.startPool(6);
                    break;
                // From setData(String, int): progress is temp_count over the count passed in, so 4
                // of 10 gives 0.4 and a bar at 40.
                case 8:
                    main.temp_count++;
                    main.percent = main.temp_count/(main.size);
                    main.dialog1.setProgress((int)(main.percent*100));
                    main.isResult=false;
                    main.isOne = false;
                    main.isSend = false;
                    main.time = 10;
                    main.startPool(6);
                    break;
                // From setMessage(String): restarts the send watch and leaves progress untouched.
                case 9:
                    main.isResult=false;
                    main.isOne = false;
                    main.isSend = false;
                    main.time = 10;
                    main.startPool(6);
                    break;
                // The device reported an error: the exchange is marked finished and the error text
                // is shown followed by the stored frame. parseInt throws NumberFormatException if
                // chars 16 to 18 are not hex, and that ends the case before the toast and
                // dismissals.
                case 10:
                    main.isResult=true;
                    main.isSend = true;
                    Integer.parseInt(main.getContentSTATUS(),16);
                    ToastUtils.doToast(mContext, mContext.getResources().getString(R.string.error) + main.content);
                    main.dialog.dismiss();
                    main.dialog1.dismiss();
                    main.dialog3.dismiss();
                    break ;
                // From setData2: shows the plain waiting dialog if it is hidden and starts the
                // send watch.
                case 11:
                    main.dialog.setMessage(mContext.getResources().getString(R.string.sending_waiting));
                    main.count=0;
                    if(!main.dialog.isShowing()){
                        main.dialog.show();
                    }
                    main.isResult=false;
                    main.isOne = false;
                    main.isSend = false;
                    main.time = 10;
                    main.startPool(6);
                    break;
                // Result wait of 60 ticks. While no result has come, time counts down; at time 1
                // the dialogs close and a failure toast appears, and the decrement after that
                // brings time to 0 and ends the loop. A result instead ends the wait at once and
                // closes the dialogs.
                case 12:
                    if(!main.isResult){
                        if (main.time == 1) {
                            main.dialog.dismiss();
                            main.dialog1.dismiss();
                            main.dialog3.dismiss();
                            main.isOne = false;
                            ToastUtils.doToast(mContext,mContext.getResources().getString(R.string.send_failure));
                        }
                        main.time --;
                    }else{
                        main.time = 0;
                        main.dialog.dismiss();
                        main.dialog1.dismiss();
                        main.dialog3.dismiss();
                        return;
                    }
                    break;
                // From setDataUpdateMsg: progress is count over fileSize, so 512 of 2048 gives
                // 0.25 and a bar at 25. The progress dialog is shown if it is hidden.
                case 13:
                    main.temp_count++;
                    main.count =0;
                    main.percent = main.size/(fileSize);
                    main.dialog1.setProgress((int)(main.percent*100));
                    if(!main.dialog1.isShowing()){
                        main.dialog1.show();
                    }
                    main.isResult=false;
                    main.isOne = false;
                    main.isSend = false;
                    main.time = 10;
                    main.startPool(6);
                    break;

            }
        }
    }
    /**
     * Steps done in the current batch; it is reset by each setPositionData.
     */
    private double temp_count;
    private double sum;
    private String main_wait="";
    /**
     * Keeps case 6 from starting the result wait more than once per send.
     */
    boolean isOne = false;
    /**
     * Tick counter written by the handler and read by the pool loop, which stops once it is 0 or
     * less.
     */
    private int time;
    boolean isA = false;
    static TcpMessageUtil main;
    /**
     * Drops the singleton and releases the three dialog singletons. Messages already queued on
     * this instance's handler still run afterwards.
     */
    public void clearInstance() {
        mMessageUtil = null;
       dialog.clearInstance();
       dialog1.clearInstance();
        dialog3.clearInstance();
    }

    /**
     * Saves the context statically for the handler, creates the handler on the calling thread and
     * fetches the shared dialog instances.
     */
    public TcpMessageUtil(Context context){
        mContext = context;
        mCommandUtil = CommandUtil.getInstance();
        handler = new MyHandler(this);
        commands=context.getResources().getStringArray(R.array.log_command_type);
       dialog=WaitingDialog.getInstance(context);
        dialog3=WaitingDialogWithStop.getInstance(context);
       dialog1=WaitingDialogWithProgress.getInstance(context);
    }
    /**
     * The context only matters on the first call or after clearInstance; later calls return the
     * existing instance and ignore it.
     */
    public static TcpMessageUtil getInstance(Context context) {
        if (mMessageUtil == null) {
            synchronized (MessageUtil.class) {
                if (mMessageUtil == null) {
                    mMessageUtil = new TcpMessageUtil(context);
                }
            }
        }
        return mMessageUtil;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public void showDialog(){
        if(!dialog.isShowing()){
            dialog.show();
        }
    }

    public boolean isResult() {
        return isResult;
    }

    /**
     * Zeroing time ends whichever tick loop is running after its current sleep. With true, a
     * queued case 12 tick then sees the result and closes the dialogs.
     */
    public void setResult(boolean result) {
        time = 0;
        isResult = result;
    }
    /**
     * Chars 6 to 8 of the outgoing frame decide the path. The ACK code means nothing more is
     * awaited, so the dialogs close; anything else is posted and watched through case 1. A string
     * shorter than 8 chars throws StringIndexOutOfBoundsException.
     */
    public void setData(String content){
        this.data=content;
        if(content.substring(6,8).equals(mCommandUtil.getACK())){
           dialog.dismiss();
           dialog1.dismiss();
            dialog3.dismiss();
           isResult=true;
        }else {
            this.dialog.setMessage(mContext.getResources().getString(R.string.please_wait));
            if(this.mSendDataEvent==null) mSendDataEvent = SendDataEvent.getInstance();
            mSendDataEvent.setData(data);
            EventBus.getDefault().post(mSendDataEvent);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Posts the frame and starts the watch through case 11, which also shows the plain dialog.
     */
    public void setData2(String data) {
        this.data=data;
        isSend = false;
        if(this.mSendDataEvent==null) mSendDataEvent = SendDataEvent.getInstance();
        this.mSendDataEvent.setData(data);
        EventBus.getDefault().post(mSendDataEvent);
        isA = false;
        handler.sendEmptyMessage(11);
    }

    /**
     * count becomes the batch total that case 8 divides by.
     */
    public void setData(String data, int count) {
        this.data=data;
        isSend = false;
        size = count;
        if(this.mSendDataEvent==null) mSendDataEvent = SendDataEvent.getInstance();
        this.mSendDataEvent.setData(data);
        EventBus.getDefault().post(mSendDataEvent);
        handler.sendEmptyMessage(8);
    }

    /**
     * fileSize is static, so it keeps its value across instances until it is set again.
     */
    public void setDataUpdateMsg(String data, int count, int fileSize) {
        this.data=data;
        size = count;
        this.fileSize = fileSize;
        if(this.mSendDataEvent==null) mSendDataEvent = SendDataEvent.getInstance();
        this.mSendDataEvent.setData(data);
        EventBus.getDefault().post(mSendDataEvent);
        handler.sendEmptyMessage(13);
    }

    /**
     * Posts one step of a positioned batch; case 7 advances progress against sum.
     */
    public void setData1(String content){
        this.data=content;
        if(this.mSendDataEvent==null) mSendDataEvent = SendDataEvent.getInstance();
        this.mSendDataEvent.setData(data);
        EventBus.getDefault().post(mSendDataEvent);
        isA = false;
        handler.sendEmptyMessage(7);
    }

    /**
     * Resets all three dialogs to the default wait text before closing them, so a later showing
     * does not keep an old message.
     */
    public void dialogDismiss(){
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

    /**
     * Lets a caller resume progress from a given step instead of 0.
     */
    public void setTemp_count(int temp_count){
        this.temp_count = temp_count;
    }

    public void setPositionData(int[] verticalCount, int[] horizontalCount, int[] reagentCount, String[]
                                verticalPosition, String[] horizontalPosition, String[] reagentPosition){
        // The arrays are stored as passed, and a null array throws at .length below.
        this.verticalCount = verticalCount;
        this.horizontalCount = horizontalCount;
        this.reagentCount = reagentCount;
        this.verticalPosition = verticalPosition;
        this.horizontalPosition = horizontalPosition;
        this.reagentPosition = reagentPosition;
        // sum is the total element count of the three arrays, the denominator that case 7 uses.
        this.sum = verticalCount.length + horizontalCount.length + reagentCount.length;
        temp_count =0;
    }

    public void setPositionData(int[] verticalCount, int[] horizontalCount,
                                String[] verticalPosition, String[] horizontalPosition){
        this.verticalCount = verticalCount;
        this.horizontalCount = horizontalCount;
        this.verticalPosition = verticalPosition;
        this.horizontalPosition = horizontalPosition;
        this.sum = verticalCount.length + horizontalCount.length;
        this.temp_count =0;
    }

    /**
     * Reagent-only batch: sum is the reagent array's length.
     */
    public void setPositionData(int[] reagentCount, String[] reagentPosition){
        this.reagentCount = reagentCount;
        this.reagentPosition = reagentPosition;
        this.sum = reagentCount.length;
        this.temp_count =0;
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

    public void setMain_wait(String main_wait) {
        this.main_wait = main_wait;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Needs only 16 chars; isACK adds the stricter base-length check.
     */
    public boolean ACK() {
        if (getContentLength()) {
            String CommandType = content.substring(6, 8);
            if (CommandType.equals(mCommandUtil.getACK())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Both arguments are ignored. It flags the reply and the result together, so case 6 enters the
     * result wait at its next expiry, and that wait closes the dialogs on its first tick.
     */
    public void setMessage(int what, String content){
        isResult=true;
        isSend = true;
    }

    /**
     * Posts the frame and restarts the send watch through case 9.
     */
    public void setMessage(String content){
        this.data=content;
        if(mSendDataEvent==null) mSendDataEvent = SendDataEvent.getInstance();
        mSendDataEvent.setData(data);
        EventBus.getDefault().post(mSendDataEvent);
        handler.sendEmptyMessage(9);
    }

    public void setMessage1(String content){
        this.dialog.setMessage(content);
        dialog1.setMessage(content);
        dialog3.setMessage(content);
    }

    /**
     * Clears queued ticks and the delayed dismiss runnables; the pool loop keeps sending ticks
     * while time stays positive.
     */
    public void removeCallbacksAndMessages(){
        handler.removeCallbacksAndMessages(null);
    }

    // Sends message i to the handler once per second while time is positive; the result wait
    // (12) starts its own 60 ticks when the send-tick loop before it has ended
    private void startPool(int i){
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // Set on the pool thread, after the earlier loop has exited because time reached
                // 0.
                if (i == 12) time = 60;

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

    /**
     * Frames shorter than 42 chars are never treated as ACK, even though ACK() alone needs only 16.
     */
    public boolean isACK(){
        if (content.length()<ParameterUtil.COMMAND_FRAME_BASE_LENGTH)
            return false;
        if (ACK()) {
            return true;
        }
        return false;
    }

    /**
     * Compares the frame-type chars 6 to 8 with CommandUtil's DATA code.
     */
    public boolean DATA(){
        if (content.length()<ParameterUtil.COMMAND_FRAME_BASE_LENGTH)
            return false;
        boolean isData=content.substring(6,8).equals(mCommandUtil.getDATA());
        return isData;
    }
    /**
     * The check below guards 16 chars, so the command at chars 14 to 16 is there.
     */
    public boolean GET_QPCR_DATA(){
        return getContentLength()&&getContentCOMMAND().equals(mCommandUtil.getGET_QPCR_DATA());
    }
    public boolean SET_PARA_DATA(){
        return getContentLength()&&getContentCOMMAND().equals(mCommandUtil.getSET_PARA_DATA());
    }
    public boolean HEARTBEAT(){
        return getContentLength()&&getContentCOMMAND().equals(mCommandUtil.getHEARTBEAT());
    }
    public boolean GET_TEMPERATURE(){
        return getContentLength()&&getContentCOMMAND().equals(mCommandUtil.getGET_TEMPERATURE());
    }
    public boolean SEARCH_QPCR(){
        return getContentLength()&&getContentCOMMAND().equals(mCommandUtil.getSEARCH_QPCR());
    }
    public boolean TCP_CONNECTED(){
        return getContentLength()&&getContentCOMMAND().equals(mCommandUtil.getTCP_CONNECTED());
    }
    public boolean QPCR_DISCONNECT(){
        return getContentLength()&&getContentCOMMAND().equals(mCommandUtil.getQPCR_DISCONNECT());
    }
    public boolean GET_QPCR_CACHE_DATA(){
        return getContentLength()&&getContentCOMMAND().equals(mCommandUtil.getGET_QPCR_CACHE_DATA());
    }
    public boolean QUERY_CURRENTLY_CYCLE(){
        return getContentLength()&&getContentCOMMAND().equals(mCommandUtil.getQUERY_CURRENTLY_CYCLE());
    }
    public boolean COMMAND_QPCR_CYCLE(){
        return getContentLength()&&getContentCOMMAND().equals(mCommandUtil.getCOMMAND_QPCR_CYCLE());
    }
    public boolean TCP_RE_CONNECTED(){
        return getContentLength()&&getContentCOMMAND().equals(mCommandUtil.getTCP_RE_CONNECTED());
    }
    /**
     * RESULT, INFO and WARNING read the frame type at chars 6 to 8; the command checks above read
     * chars 14 to 16.
     */
    public boolean RESULT(){
        return getContentLength()&&content.substring(6, 8).equals(mCommandUtil.getRESULT());
    }
    public boolean INFO(){
        return getContentLength()&&content.substring(6, 8).equals(mCommandUtil.getINFO());
    }
    public boolean WARNING(){
        return getContentLength()&&content.substring(6, 8).equals(mCommandUtil.getWARNING());
    }
    /**
     * Chars 10 to 16 must equal motor exactly.
     */
    public boolean isMotor(String motor){
        return getContentLength()&&getContentMOTOR().equals(motor);
    }

    /**
     * Shorter content makes every check that uses this return false. content must have been set
     * with setContent first.
     */
    private boolean getContentLength() {
        return content.length()>=16;
    }
    private String getContentCOMMAND() {
        return content.substring(14, 16);
    }
    private String getContentMOTOR() {
        return content.substring(10, 16);
    }
    /**
     * Two hex chars, parsed only in case 10.
     */
    private String getContentSTATUS() {
        return content.substring(16, 18);
    }
}
