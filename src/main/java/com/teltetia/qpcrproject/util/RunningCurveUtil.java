/*
 * Turns per-cycle fluorescence readings into smoothed chart curves, baseline-corrected export rows
 * and per-target Ct values. The readings arrive as four hex strings, one per optical channel. Each
 * string holds one 192-character record per cycle, read as 24 eight-digit hex words, one per block
 * position; a target's gene number picks which of the four strings its word comes from. The static
 * lists below are the shared working state: each init method clears and resizes them in target
 * order, and the fill loops then advance one index per target, so the n-th list in every set
 * belongs to the same target. getCT_result first runs getThresholdValue to derive a per-channel
 * threshold from early-cycle deltas, then finds where each target's delta curve crosses it.
 */
package com.teltetia.qpcrproject.util;

import android.content.Context;

import com.teltetia.qpcrproject.bean.RecordExportTargetBean;
import com.teltetia.qpcrproject.bean.template.RunningCurveBean;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * All state is static, so the public synchronized methods lock on the class and a chart build,
 * record export and Ct calculation never interleave; the init methods are not synchronized and,
 * when called directly, reset the same lists without that lock.
 */
public class RunningCurveUtil {

    //通道数/TARGET数/循环数
    public static List<List<Entry>> charts_qpcr_entry = new ArrayList<>(); //QPCR数据
    public static List<List<Integer>> channel = new ArrayList<>(); //QPCR channel数据

    /**
     * Raw, unsmoothed readings per target in arrival order; the moving averages read their last
     * values. initChartViewData, initRecordData and initThresholdData all clear and rebuild it, so
     * each of the three passes starts from an empty history.
     */
    public static List<List<Long>> all_qpcr_datas = new ArrayList<>();
    /**
     * Baseline-subtracted qPCR points per target, one per cycle, filled only when createQpcrCurve
     * runs with a nonzero curve_index below 2; its emptiness after init also signals that no
     * selected block has targets.
     */
    public static List<List<Entry>> charts_cal_entry = new ArrayList<>();

    /**
     * Export rows per target built by getRecordData: cycle, hold position, name, smoothed Rn and,
     * after the second pass, Delta_Rn.
     */
    public static List<List<RecordExportTargetBean>> exportTargetBeans = new ArrayList<>();

    private static List<List<Entry>> charts_melt_entry = new ArrayList<>(); //MELT Curve数据

    /**
     * Raw melt readings per target, the history that the melt moving average reads.
     */
    private static List<List<Long>> all_melt_datas = new ArrayList<>();

    /**
     * Per target, one bean per cycle holding its channel and smoothed value, built by
     * getThresholdValue.
     */
    private static List<List<RunningCurveBean>> thresholdData = new ArrayList<>();

    /**
     * Per target, the rounded deltas kept for Ct interpolation; points are added only from curves
     * that pass the range test and only when they lie strictly between -500 and 1500, so positions
     * here need not match cycle numbers.
     */
    private static List<List<Double>> thresholdData_cal = new ArrayList<>();

    /**
     * Series colours and legend labels, one per selected target, in the same order as the curve
     * lists.
     */
    private static List<Integer> colors = new ArrayList<>();
    private static List<String> names = new ArrayList<>();

    /**
     * Passes the labels and colours left by the most recent initChartViewData call and no point
     * lists; if no init has run yet, both lists are empty.
     */
    public static synchronized void createNotCurve(LineChartManager lineChartManager, LineChart chart, int cycle,Context context){
        lineChartManager.DynamicLineChartManager(context,chart,cycle,names,colors);
    }

    /**
     * Rebuilds the chart from scratch on each call: a curve_index below 2 selects the qPCR strings
     * and anything else the melt strings, and curve_index 0 further chooses smoothed raw curves
     * over baseline-corrected ones. Every call re-reads all cycles from the start, because
     * initChartViewData empties the histories first.
     */
    public static synchronized void createQpcrCurve(List<BlockSetUpInfo> mBlockSetUpInfos, String[] all_qpcr_data, String[] all_melt_data,
                                       LineChartManager lineChartManager, LineChart chart, int cycle, int curve_index,Context context) {
        int numberTitle = curve_index;
        long max = 0;
        // Must run before the parse loops: it sizes every per-target list, and the loops reach
        // them with get, which would throw IndexOutOfBoundsException if a list were missing.
        initChartViewData(mBlockSetUpInfos);
        int mQpcrChartList_index = 0;
        boolean is_not_null = true;
        // No selected block with targets means no series exist, so nothing is drawn and the chart
        // manager is not called.
        if (charts_cal_entry.size() == 0) {
            return;
        }
        if (curve_index < 2) {

            // All strings must be non-null and as long as the first; otherwise the whole qPCR
            // branch, drawing included, is skipped. Lengths must also be a multiple of 192 and at
            // least four strings must be present, or the substring calls below throw.
            for (int i = 0; i < all_qpcr_data.length; i++) {
                if (all_qpcr_data[i] == null) {
                    is_not_null = false;
                    break;
                }
                if (all_qpcr_data[i].length() != all_qpcr_data[0].length()) {
                    is_not_null = false;
                    break;
                }
            }
            if (is_not_null) {
                // Each 192-character slice is one cycle; z/192+1 is its 1-based cycle number, so z
                // = 384 is cycle 3.
                for (int z = 0; z < all_qpcr_data[0].length(); z += 192) {
                    String su_qpcr_data_1 = all_qpcr_data[0].substring(z, z + 192);
                    String su_qpcr_data_2 = all_qpcr_data[1].substring(z, z + 192);
                    String su_qpcr_data_3 = all_qpcr_data[2].substring(z, z + 192);
                    String su_qpcr_data_4 = all_qpcr_data[3].substring(z, z + 192);

                    mQpcrChartList_index = 0;
                    // Walks 24 eight-character hex words per slice, and word i/8 belongs to block
                    // i/8, so the block list needs at least 24 entries. The index restarts at 0
                    // each cycle, so every cycle appends once to each selected target's lists, in
                    // init order.
                    for (int i = 0; i < su_qpcr_data_1.length(); i += 8) {
                        BlockSetUpInfo blockSetUpInfo = mBlockSetUpInfos.get(i / 8);
                        if (blockSetUpInfo.getSelected()) {
                            List<TargetSetUpInfo> targetSetUpInfos = blockSetUpInfo.getTargetSetUpInfos();
                            if (targetSetUpInfos.size() > 0) {
                                for (int k = 0; k < targetSetUpInfos.size(); k++) {
                                    TargetSetUpInfo targetSetUpInfo = targetSetUpInfos.get(k);
                                    long target_data = 0;
                                    int chan = 0;
                                    // Gene number picks the channel: below 2 is channel 1, 2 to 7
                                    // is channel 2, 8 or 9 is channel 3, and 10 and above is
                                    // channel 4. Each word parses as unsigned hex, e.g. 000003E8
                                    // gives 1000; non-hex text throws NumberFormatException.
                                    if (targetSetUpInfo.getTarget_genes() <= 7) {
                                        if (targetSetUpInfo.getTarget_genes() < 2) {
                                            //通道1
                                            chan = 1;
                                            target_data = Long.parseLong(su_qpcr_data_1.substring(i, i + 8), 16);
                                        } else {
                                            //通道2
                                            chan = 2;
                                            target_data = Long.parseLong(su_qpcr_data_2.substring(i, i + 8), 16);
                                        }
                                    } else {
                                        if (targetSetUpInfo.getTarget_genes() < 10){
                                            //通道3
                                            chan = 3;
                                            target_data = Long.parseLong(su_qpcr_data_3.substring(i, i + 8), 16);
                                        }else {
                                            //通道4
                                            chan = 4;
                                            target_data = Long.parseLong(su_qpcr_data_4.substring(i, i + 8), 16);
                                        }
                                    }

                                    List<Long> qpcr_datas = all_qpcr_datas.get(mQpcrChartList_index);
                                    long data_max = 0;
                                    long min = target_data;
                                    long avg = target_data;
                                    if (qpcr_datas.size() > 0) {
                                        min = qpcr_datas.get(0);
                                        data_max = 0;
                                    }
                                    for (int j = 0; j < qpcr_datas.size(); j++) {
                                        if (data_max < qpcr_datas.get(j)) {
                                            data_max = qpcr_datas.get(j);
                                        }
                                        if (min > qpcr_datas.get(j)) {
                                            min = qpcr_datas.get(j);
                                        }
                                        avg += qpcr_datas.get(j);
                                    }
                                    if (qpcr_datas.size() > 0) {
                                        avg /= qpcr_datas.size();
                                    }

                                    //滑动平均
                                    avg = target_data;
                                    // Averages the new reading with up to four preceding raw
                                    // readings using integer division. With history [100, 200] and
                                    // reading 300 it yields (300+100+200)/3 = 200; once five or
                                    // more readings exist, only the last four join the new one,
                                    // divided by 5.
                                    if (qpcr_datas.size() < 5){
                                        for (int l = 0; l < qpcr_datas.size() ; l++) {
                                            avg += qpcr_datas.get(l);
                                        }
                                        avg /= qpcr_datas.size() + 1;

                                    } else {
                                        for (int l = qpcr_datas.size() - 4; l < qpcr_datas.size(); l++) {
                                            avg += qpcr_datas.get(l);
                                        }
                                        avg /= 5;
                                    }

                                    // The smoothed value is plotted while the raw reading goes
                                    // into history, so later averages are built from raw values,
                                    // not from earlier averages. Entry stores a float, so readings
                                    // above 16,777,216 may lose their lowest digits.
                                    Entry entry = new Entry(z/192+1,avg);
                                    qpcr_datas.add(target_data);

                                    charts_qpcr_entry.get(mQpcrChartList_index).add(entry);

                                    // Records the channel per point so that the corrected pass can
                                    // scale channels 2 to 4.
                                    channel.get(mQpcrChartList_index).add(chan);

                                    all_qpcr_datas.set(mQpcrChartList_index, qpcr_datas);
                                    mQpcrChartList_index++;
                                }
                            }
                        }
                    }
                }
                // curve_index 0 plots the smoothed raw values; max is still 0 here, because only
                // the melt branch updates it.
                if (numberTitle == 0){
                    lineChartManager.DynamicLineChartManager(context,chart,cycle,names,colors,charts_qpcr_entry,max);
                    return;
                }
                // Second pass: turns each target's smoothed curve into a delta curve relative to
                // its first point.
                for (int i = 0; i < charts_qpcr_entry.size(); i++) {
                    List<Entry> entries = charts_qpcr_entry.get(i);
                    long min = 0;
                    if (entries.size() > 0) {
                        min = (long) entries.get(0).getY();
                    }
                    boolean isThreshold = false;
                    max = 0;
                    for (int j = 0; j < entries.size(); j++) {
                        if (max < (long) entries.get(j).getY()) {
                            max = (long) entries.get(j).getY();
                        }
                        if (min > (long) entries.get(j).getY()) {
                            min = (long) entries.get(j).getY();
                        }
                    }
                    // A curve counts as rising when its range exceeds half of any single point's
                    // value. For points 1000, 1100 and 3000, the range 2000 beats 3000/2 = 1500,
                    // so it rises; for 1000, 1010 and 1030, the range 30 beats no half-value.
                    for (int j = 0; j < entries.size(); j++) {
                        double value_avg = entries.get(j).getY() / 2f;
                        if ((max - min) > (value_avg)) {
                            isThreshold = true;
                        }
                    }
                    for (int j = 0; j < entries.size(); j++) {

                        // Subtracts the first-cycle value, then shrinks flat curves by 20 and
                        // negative deltas by 3, with integer division throughout. So 1030 over a
                        // base of 1000 in a flat curve gives 30/20 = 1, and a delta of -90 gives
                        // -30.
                        long base = (long) entries.get(0).getY();
                        long de_avg = (long) (entries.get(j).getY() - base);
                        if (!isThreshold) {
                            de_avg = de_avg / 20;
                        }
                        de_avg = de_avg > 0 ? de_avg : de_avg / 3;
                        // Channels 2 to 4 are tripled after the sign step, so a delta of 2000 on
                        // channel 2 plots as 6000 and -90 ends as -90 again.
                        if (channel.get(i).get(j) > 1){
                            de_avg = de_avg * 3;
                        }

                        // X restarts at 1 for the first cycle read, matching the cycle numbers of
                        // the raw curves.
                        Entry entry = new Entry(j + 1, de_avg);
                        charts_cal_entry.get(i).add(entry);
                    }
                }
                // max is reset, so the manager receives 0 for the corrected curves, as in the raw
                // case.
                max = 0;
                lineChartManager.DynamicLineChartManager(context,chart, cycle, names, colors, charts_cal_entry, max);
            }
        } else {
            // The melt branch uses the same validation, slicing and channel choice as qPCR, but it
            // keeps no channel list and applies no baseline step.
            for (int i = 0; i < all_melt_data.length; i++) {
                if (all_melt_data[i] == null) {
                    is_not_null = false;
                    break;
                }
                if (all_melt_data[i].length() != all_melt_data[0].length()) {
                    is_not_null = false;
                    break;
                }
            }
            if (is_not_null) {
                for (int z = 0; z < all_melt_data[0].length(); z += 192) {
                    String su_qpcr_data_1 = all_melt_data[0].substring(z, z + 192);
                    String su_qpcr_data_2 = all_melt_data[1].substring(z, z + 192);
                    String su_qpcr_data_3 = all_melt_data[2].substring(z, z + 192);
                    String su_qpcr_data_4 = all_melt_data[3].substring(z, z + 192);

                    mQpcrChartList_index = 0;
                    for (int i = 0; i < su_qpcr_data_1.length(); i += 8) {
                        BlockSetUpInfo blockSetUpInfo = mBlockSetUpInfos.get(i / 8);
                        if (blockSetUpInfo.getSelected()) {
                            List<TargetSetUpInfo> targetSetUpInfos = blockSetUpInfo.getTargetSetUpInfos();
                            if (targetSetUpInfos.size() > 0) {
                                for (int k = 0; k < targetSetUpInfos.size(); k++) {
                                    TargetSetUpInfo targetSetUpInfo = targetSetUpInfos.get(k);
                                    long target_data = 0;
                                    if (targetSetUpInfo.getTarget_genes() <= 7) {
                                        if (targetSetUpInfo.getTarget_genes() < 2) {
                                            //通道1
                                            target_data = Long.parseLong(su_qpcr_data_1.substring(i, i + 8), 16);
                                        } else {
                                            //通道2
                                            target_data = Long.parseLong(su_qpcr_data_2.substring(i, i + 8), 16);
                                        }
                                    } else {
                                        if (targetSetUpInfo.getTarget_genes() < 10){
                                            //通道3
                                            target_data = Long.parseLong(su_qpcr_data_3.substring(i, i + 8), 16);
                                        }else {
                                            //通道4
                                            target_data = Long.parseLong(su_qpcr_data_4.substring(i, i + 8), 16);
                                        }
                                    }
                                    // Same five-point integer moving average as the qPCR branch,
                                    // run over the melt history.
                                    List<Long> all_data = all_melt_datas.get(mQpcrChartList_index);
                                    long avg = target_data;
                                    //滑动平均
                                    if (all_data.size() < 5){
                                        for (int l = 0; l < all_data.size() ; l++) {
                                            avg += all_data.get(l);
                                        }
                                        avg /= all_data.size() + 1;

                                    } else {
                                        for (int l = all_data.size() - 4; l < all_data.size(); l++) {
                                            avg += all_data.get(l);
                                        }
                                        avg /= 5;
                                    }

                                    // Tracks the highest smoothed value over all targets and
                                    // cycles; this branch is the only one that can pass a nonzero
                                    // max to the chart manager.
                                    if (avg > max) {
                                        max = avg;
                                    }

                                    Entry entry = new Entry(z/192+1,avg);
                                    charts_melt_entry.get(mQpcrChartList_index).add(entry);
                                    // The raw value is appended after averaging, so the current
                                    // reading is counted once.
                                    all_melt_datas.get(mQpcrChartList_index).add(target_data);

                                    mQpcrChartList_index++;
                                }
                            }
                        }
                    }
                }
                lineChartManager.DynamicLineChartManager(context,chart, cycle, names, colors, charts_melt_entry, max);
            }
        }
    }

    /**
     * Builds export rows per target: cycle, 1-based hold position, target name, smoothed Rn, and
     * Delta_Rn. Only all_qpcr_data[0] is checked for null before strings 1..3 are read.
     */
    public static synchronized void getRecordData(List<BlockSetUpInfo> mBlockSetUpInfos, String[] all_qpcr_data){
        // Clears all_qpcr_datas as well, so a chart history built by createQpcrCurve is lost once
        // this runs.
        initRecordData(mBlockSetUpInfos);
        int mQpcrChartList_index = 0;
        if (all_qpcr_data[0] != null) {
            // Slicing, channel choice and smoothing match createQpcrCurve; only selected blocks
            // add rows, and each target's row lands in the list at the running target index.
            for (int z = 0; z < all_qpcr_data[0].length(); z += 192) {
                String su_qpcr_data_1 = all_qpcr_data[0].substring(z, z + 192);
                String su_qpcr_data_2 = all_qpcr_data[1].substring(z, z + 192);
                String su_qpcr_data_3 = all_qpcr_data[2].substring(z, z + 192);
                String su_qpcr_data_4 = all_qpcr_data[3].substring(z, z + 192);

                mQpcrChartList_index = 0;
                for (int i = 0; i < su_qpcr_data_1.length(); i += 8) {
                    BlockSetUpInfo blockSetUpInfo = mBlockSetUpInfos.get(i / 8);
                    if (blockSetUpInfo.getSelected()) {
                        List<TargetSetUpInfo> targetSetUpInfos = blockSetUpInfo.getTargetSetUpInfos();
                        if (targetSetUpInfos.size() > 0) {
                            for (int k = 0; k < targetSetUpInfos.size(); k++) {
                                TargetSetUpInfo targetSetUpInfo = targetSetUpInfos.get(k);
                                long target_data = 0;
                                if (targetSetUpInfo.getTarget_genes() <= 7) {
                                    if (targetSetUpInfo.getTarget_genes() < 2) {
                                        //通道1
                                        target_data = Long.parseLong(su_qpcr_data_1.substring(i, i + 8), 16);
                                    } else {
                                        //通道2
                                        target_data = Long.parseLong(su_qpcr_data_2.substring(i, i + 8), 16);
                                    }
                                } else {
                                    if (targetSetUpInfo.getTarget_genes() < 10){
                                        //通道3
                                        target_data = Long.parseLong(su_qpcr_data_3.substring(i, i + 8), 16);
                                    }else {
                                        //通道4
                                        target_data = Long.parseLong(su_qpcr_data_4.substring(i, i + 8), 16);
                                    }
                                }

                                List<Long> qpcr_datas = all_qpcr_datas.get(mQpcrChartList_index);
                                long max = 0;
                                long min = target_data;
                                long avg = target_data;
                                if (qpcr_datas.size() > 0) {
                                    min = qpcr_datas.get(0);
                                }
                                for (int j = 0; j < qpcr_datas.size(); j++) {
                                    if (max < qpcr_datas.get(j)) {
                                        max = qpcr_datas.get(j);
                                    }
                                    if (min > qpcr_datas.get(j)) {
                                        min = qpcr_datas.get(j);
                                    }
                                    avg += qpcr_datas.get(j);
                                }
                                if (qpcr_datas.size() > 0) {
                                    avg /= qpcr_datas.size();
                                }

                                //滑动平均
                                avg = target_data;
                                if (qpcr_datas.size() < 5){
                                    for (int l = 0; l < qpcr_datas.size() ; l++) {
                                        avg += qpcr_datas.get(l);
                                    }
                                    avg /= qpcr_datas.size() + 1;

                                } else {
                                    for (int l = qpcr_datas.size() - 4; l < qpcr_datas.size(); l++) {
                                        avg += qpcr_datas.get(l);
                                    }
                                    avg /= 5;
                                }

                                RecordExportTargetBean recordExportTarget = new RecordExportTargetBean();
                                recordExportTarget.setCycle(z/192+1);
                                // Hold position is the 1-based block index, so word offset i = 16
                                // is block 3.
                                recordExportTarget.setHold_position(i/8+1);
                                recordExportTarget.setTarget_name(targetSetUpInfo.getTarget_name());
                                recordExportTarget.setRn(avg);

                                exportTargetBeans.get(mQpcrChartList_index).add(recordExportTarget);

                                qpcr_datas.add(target_data);

                                mQpcrChartList_index++;
                            }
                        }
                    }
                }
            }
            // Delta pass per target: same rising test and baseline rules as the chart, but without
            // the tripling for channels 2 to 4.
            for (int i = 0; i < exportTargetBeans.size(); i++) {
                List<RecordExportTargetBean> recordExportTargetBeans = exportTargetBeans.get(i);
                long min = 0;
                long max = 0;
                if (recordExportTargetBeans.size() > 0) {
                    min = recordExportTargetBeans.get(0).getRn();
                }
                boolean isThreshold =false;
                for (int j = 0; j < recordExportTargetBeans.size(); j++) {
                    if (max < recordExportTargetBeans.get(j).getRn()) {
                        max = recordExportTargetBeans.get(j).getRn();
                    }
                    if (min > recordExportTargetBeans.get(j).getRn()) {
                        min = recordExportTargetBeans.get(j).getRn();
                    }
                }
                for (int j = 0; j < recordExportTargetBeans.size(); j++) {
                    double value_avg = recordExportTargetBeans.get(j).getRn() / 2;
                    if ((max - min) > (value_avg)) {
                        isThreshold = true;
                    }
                }
                for (int j = 0; j < recordExportTargetBeans.size(); j++) {

                    // Base is the first row's Rn; an empty list skips this loop entirely, so
                    // get(0) is never reached for it.
                    long base = recordExportTargetBeans.get(0).getRn();
                    long de_avg = recordExportTargetBeans.get(j).getRn() - base;
                    if (!isThreshold) {
                        de_avg = de_avg / 20;
                    }
                    de_avg = de_avg > 0 ? de_avg : de_avg / 3;

                    Entry entry = new Entry(j + 1, de_avg);

                    recordExportTargetBeans.get(j).setDelta_Rn(de_avg);
                }
                exportTargetBeans.set(i, recordExportTargetBeans);
            }
        }
    }

    /**
     * Rebuilds all chart lists from the block set-up: each selected block's targets get one entry
     * in every list, in block then target order, which is the order the parse loops rely on. Only
     * blocks at indices 0 to size-2 are scanned, so the last block in the list never gets a
     * series.
     */
    public static void initChartViewData(List<BlockSetUpInfo> mBlockSetUpInfos){
        charts_qpcr_entry.clear();
        channel.clear();
        charts_cal_entry.clear();
        charts_melt_entry.clear();
        all_qpcr_datas.clear();
        all_melt_datas.clear();
        colors.clear();
        names.clear();

        //初始化数据
        for (int i = 0; i < mBlockSetUpInfos.size() - 1; i++) {
            if (mBlockSetUpInfos.get(i).getSelected()) {
                List<TargetSetUpInfo> targetSetUpInfoList = mBlockSetUpInfos.get(i).getTargetSetUpInfos();
                if (targetSetUpInfoList != null && targetSetUpInfoList.size() > 0) {
                    for (int j = 0; j < targetSetUpInfoList.size(); j++) {
                        colors.add(targetSetUpInfoList.get(j).getColor());
                        // The legend label is the 1-based block number plus the target name, so
                        // block index 2 gives hold:3, then a space and the name.
                        names.add("hold:" + (i + 1) + " " + targetSetUpInfoList.get(j).getTarget_name());
                        List<Entry> qpcr_deltas = new ArrayList<>();
                        charts_cal_entry.add(qpcr_deltas);

                        List<Entry> qpcr_datas = new ArrayList<>();
                        charts_qpcr_entry.add(qpcr_datas);

                        List<Integer> channels = new ArrayList<>();
                        channel.add(channels);


                        List<Entry> melt_datas = new ArrayList<>();
                        charts_melt_entry.add(melt_datas);

                        List<Long> all_data = new ArrayList<>();
                        all_qpcr_datas.add(all_data);

                        List<Long> all_melt_data = new ArrayList<>();
                        all_melt_datas.add(all_melt_data);
                    }
                }
            }
        }
    }

    /**
     * Unlike the chart init, this ignores selection: every target of blocks 0 to size-2 gets a row
     * list and a history list, and a block without targets still gets one empty row list but no
     * history list.
     */
    public static void initRecordData(List<BlockSetUpInfo> mBlockSetUpInfos){
        exportTargetBeans.clear();
        all_qpcr_datas.clear();

        //初始化数据
        for (int i = 0; i < mBlockSetUpInfos.size() - 1; i++) {
            List<TargetSetUpInfo> targetSetUpInfoList = mBlockSetUpInfos.get(i).getTargetSetUpInfos();
            if (targetSetUpInfoList != null && targetSetUpInfoList.size() > 0) {
                for (int j = 0; j < targetSetUpInfoList.size(); j++) {
                    List<RecordExportTargetBean> recordExportTargetBeans = new ArrayList<>();
                    exportTargetBeans.add(recordExportTargetBeans);

                    List<Long> all_data = new ArrayList<>();
                    all_qpcr_datas.add(all_data);
                }
            }else {
                List<RecordExportTargetBean> recordExportTargetBeans = new ArrayList<>();
                exportTargetBeans.add(recordExportTargetBeans);
            }
        }
    }

    /**
     * Sizes the threshold lists for every target of blocks 0 to size-2, selected or not, in block
     * then target order; blocks without targets add nothing. getCT_result walks the blocks in the
     * same order, so its index lines up with these lists.
     */
    public static void initThresholdData(List<BlockSetUpInfo> mBlockSetUpInfos){
        thresholdData.clear();
        all_qpcr_datas.clear();
        thresholdData_cal.clear();

        //初始化数据
        for (int i = 0; i < mBlockSetUpInfos.size() - 1; i++) {
            List<TargetSetUpInfo> targetSetUpInfoList = mBlockSetUpInfos.get(i).getTargetSetUpInfos();
            if (targetSetUpInfoList != null && targetSetUpInfoList.size() > 0) {
                for (int j = 0; j < targetSetUpInfoList.size(); j++) {
                    List<RunningCurveBean> qpcr_thresholds = new ArrayList<>();
                    thresholdData.add(qpcr_thresholds);
                    List<Double> qpcr_cal = new ArrayList<>();
                    List<Long> all_data = new ArrayList<>();
                    thresholdData_cal.add(qpcr_cal);
                    all_qpcr_datas.add(all_data);

                }
            }
        }
    }

    /**
     * Derives one threshold per channel from the early delta values of all targets on that
     * channel; a channel that gets no pooled values keeps 0.0. It also fills thresholdData_cal,
     * which getCT_result reads afterwards, so it must run before the Ct scan.
     */
    private static Double[] getThresholdValue(List<BlockSetUpInfo> mBlockSetUpInfos, String[] all_qpcr_data) {
        int decimalPlaces = 3;
        NumberFormat nbf = NumberFormat.getNumberInstance(Locale.US);
        nbf.setMaximumFractionDigits(decimalPlaces);

        initThresholdData(mBlockSetUpInfos);
        int mQpcrChartList_index = 0;

        // Index n holds the threshold for channel n+1.
        Double[] Threshold_datas = new Double[4];
        Threshold_datas[0] = 0.0;
        Threshold_datas[1] = 0.0;
        Threshold_datas[2] = 0.0;
        Threshold_datas[3] = 0.0;
        // Pools rising-curve deltas per channel, target by target and cycle by cycle.
        List<List<Double>> channel_datas= new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            List<Double> channels = new ArrayList<>();
            channel_datas.add(channels);
        }

        // Only the first string is null-checked; lengths must be multiples of 192 with four
        // strings present, as in the chart path. Unlike the chart, blocks are not filtered by
        // selection here.
        if (all_qpcr_data[0] != null) {
            for (int z = 0; z < all_qpcr_data[0].length(); z += 192) {
                String su_qpcr_data_1 = all_qpcr_data[0].substring(z, z + 192);
                String su_qpcr_data_2 = all_qpcr_data[1].substring(z, z + 192);
                String su_qpcr_data_3 = all_qpcr_data[2].substring(z, z + 192);
                String su_qpcr_data_4 = all_qpcr_data[3].substring(z, z + 192);

                mQpcrChartList_index = 0;
                for (int i = 0; i < su_qpcr_data_1.length(); i += 8) {
                    BlockSetUpInfo blockSetUpInfo = mBlockSetUpInfos.get(i / 8);
                    List<TargetSetUpInfo> targetSetUpInfos = blockSetUpInfo.getTargetSetUpInfos();
                    if (targetSetUpInfos.size() > 0) {
                        for (int k = 0; k < targetSetUpInfos.size(); k++) {
                            TargetSetUpInfo targetSetUpInfo = targetSetUpInfos.get(k);
                            RunningCurveBean runningCurveBean = new RunningCurveBean();
                            long target_data = 0;
                            if (targetSetUpInfo.getTarget_genes() <= 7) {
                                if (targetSetUpInfo.getTarget_genes() < 2) {
                                    //通道1
                                    target_data = Long.parseLong(su_qpcr_data_1.substring(i, i + 8), 16);
                                    runningCurveBean.setChannel(1);
                                } else {
                                    //通道2
                                    target_data = Long.parseLong(su_qpcr_data_2.substring(i, i + 8), 16);
                                    runningCurveBean.setChannel(2);
                                }
                            } else {
                                if (targetSetUpInfo.getTarget_genes() < 10){
                                    //通道3
                                    target_data = Long.parseLong(su_qpcr_data_3.substring(i, i + 8), 16);
                                    runningCurveBean.setChannel(3);
                                }else {
                                    //通道4
                                    target_data = Long.parseLong(su_qpcr_data_4.substring(i, i + 8), 16);
                                    runningCurveBean.setChannel(4);
                                }
                            }
                            // Same five-point integer moving average; the channel is kept on the
                            // bean for the scaling step below.
                            List<Long> qpcr_datas = all_qpcr_datas.get(mQpcrChartList_index);
                            long avg = target_data;
                            if (qpcr_datas.size() < 5){
                                for (int l = 0; l < qpcr_datas.size() ; l++) {
                                    avg += qpcr_datas.get(l);
                                }
                                avg /= qpcr_datas.size() + 1;

                            } else {
                                for (int l = qpcr_datas.size() - 4; l < qpcr_datas.size(); l++) {
                                    avg += qpcr_datas.get(l);
                                }
                                avg /= 5;
                            }

                            qpcr_datas.add(target_data);

                            runningCurveBean.setIndex_value(avg);

                            thresholdData.get(mQpcrChartList_index).add(runningCurveBean);

                            all_qpcr_datas.set(mQpcrChartList_index, qpcr_datas);

                            mQpcrChartList_index++;
                        }
                    }
                }
            }
            for (int i = 0; i < thresholdData.size(); i++) {
                List<RunningCurveBean> qpcr_thresholds = thresholdData.get(i);
                // min starts at 1,000,000,000 instead of the first value, so it only drops when a
                // point is lower than that.
                long min = 1000000000;
                long max = 0;
                boolean isThreshold = false;
                for (int j = 0; j < qpcr_thresholds.size(); j++) {
                    if (max < qpcr_thresholds.get(j).getIndex_value()) {
                        max = qpcr_thresholds.get(j).getIndex_value();
                    }
                    if (min > qpcr_thresholds.get(j).getIndex_value()) {
                        min = qpcr_thresholds.get(j).getIndex_value();
                    }
                }
                for (int j = 0; j < qpcr_thresholds.size(); j++) {
                    double value_avg = qpcr_thresholds.get(j).getIndex_value() / 2;
                    if ((max - min) > (value_avg)) {
                        isThreshold = true;
                    }
                }

                // Delta from the first cycle: negatives are divided by 3, and channels 2 to 4 are
                // tripled and then divided by 3 again when negative. So -90 gives -30 on every
                // channel, while 100 gives 100 on channel 1 and 300 on channels 2 to 4. de_avg is
                // a double, so these divisions keep fractions.
                for (int j = 0; j < qpcr_thresholds.size(); j++) {
                    long base = qpcr_thresholds.get(0).getIndex_value();
                    double de_avg = qpcr_thresholds.get(j).getIndex_value() - base;
                    de_avg = de_avg > 0 ? de_avg : de_avg / 3;
                    if (qpcr_thresholds.get(j).getChannel() > 1){
                        de_avg = de_avg * 3;
                        de_avg = de_avg > 0 ? de_avg : de_avg / 3;
                    }
                    // Rounds to at most 3 decimals through the US-locale formatter. Grouping
                    // commas are stripped so parseDouble accepts values of 1000 and above.
                    de_avg = Double.parseDouble(nbf.format(de_avg).replaceAll(",", ""));

                    // Flat curves feed neither the channel pool nor the Ct lists; only curves that
                    // pass the rising test reach the else branch.
                    if (!isThreshold) {
                        de_avg = de_avg / 20;
                    }else {
                        int channel = qpcr_thresholds.get(j).getChannel();
                        if (channel == 1){
                            channel_datas.get(0).add(de_avg);
                        } else if (channel == 2){
                            channel_datas.get(1).add(de_avg);
                        } else if (channel == 3){
                            channel_datas.get(2).add(de_avg);
                        } else if (channel == 4){
                            channel_datas.get(3).add(de_avg);
                        }

                        // Only deltas strictly between -500 and 1500 are kept for Ct
                        // interpolation, whereas the channel pool above takes every value.
                        if (de_avg < 1500 && de_avg > -500) {
                            thresholdData_cal.get(i).add(de_avg);
                        }
                    }

                }
            }
        }
        List<Double> datas1;
        // For each channel, skips the first two pooled values, takes up to the next ten (positions
        // 2 to 11) and sets the threshold to mean + 10 × population standard deviation; ten values
        // alternating 8 and 12 give 10 + 10 × 2 = 30. With two or fewer pooled values the list is
        // empty, the mean is 0/0, and the threshold becomes NaN.
        for (int i = 0; i < channel_datas.size(); i++) {
            List<Double> datas = channel_datas.get(i);
            datas1 = new ArrayList<>();
            if (datas.size() > 0){
                int num = 12;
                if (datas.size() < 12){
                    num = datas.size();
                }
                for (int j = 2; j < num; j++) {
                    datas1.add(datas.get(j));
                }

                double a = Mean(datas1);
                double b = POP_STD_dev(datas1);
                Threshold_datas[i] = a + 10 * b;
            }
        }


        return Threshold_datas;
    }

    private static double Sum(List<Double> data){
        double result = 0;
        for (int i = 0; i < data.size(); i++) {
            result += data.get(i);
        }
        return result;
    }

    /**
     * An empty list gives 0.0/0, which is NaN rather than an exception.
     */
    private static double Mean(List<Double> data){
        return Sum(data) / data.size();
    }

    /**
     * Population variance: squared deviations divided by n, so 8 and 12 give (4+4)/2 = 4.
     */
    private static double POP_Variance(List<Double> data){
        double result = 0;
        double mea = Mean(data);
        for (int i = 0; i < data.size(); i++) {
            result += Math.pow(data.get(i) - mea,2);
        }
        result /= data.size();
        return result;
    }

    private static double POP_STD_dev(List<Double> data){
        return Math.sqrt(POP_Variance(data));
    }

    /**
     * Sample variance divides by n-1 and recomputes the mean for each element; a single value
     * gives 0.0/0, which is NaN.
     */
    private static double Sample_Variance(List<Double> data){
        double result = 0;
        for (int i = 0; i < data.size(); i++) {
            result += Math.pow(data.get(i) - Mean(data),2);
        }
        result /= (data.size() - 1);
        return result;
    }

    private static double Sample_STD_dev(List<Double> data){
        return Math.sqrt(Sample_Variance(data));
    }

    /**
     * Writes Ct and its threshold into each target's set-up object and returns the same list it
     * was given. A target whose channel threshold is not positive, NaN included, or whose delta
     * list is empty keeps whatever Ct values it already had.
     */
    public static synchronized List<BlockSetUpInfo> getCT_result(List<BlockSetUpInfo> mBlockSetUpInfos, String[] all_qpcr_data) {

        int decimalPlaces = 3;
        NumberFormat nbf = NumberFormat.getNumberInstance(Locale.US);
        nbf.setMaximumFractionDigits(decimalPlaces);

        //基线阈值
        Double[] thresholdValue = getThresholdValue(mBlockSetUpInfos, all_qpcr_data);

        // Counts every target of blocks 0 to size-2, as initThresholdData did, so index n matches
        // the n-th list in thresholdData_cal.
        int mQpcrChartList_index = 0;
        for (int i = 0; i < mBlockSetUpInfos.size() - 1; i++) {
            List<TargetSetUpInfo> targetSetUpInfoList = mBlockSetUpInfos.get(i).getTargetSetUpInfos();
            if (targetSetUpInfoList != null && targetSetUpInfoList.size() > 0) {
                for (int j = 0; j < targetSetUpInfoList.size(); j++) {

                    List<Double> qpcr_data = thresholdData_cal.get(mQpcrChartList_index);
                    TargetSetUpInfo targetSetUpInfo = targetSetUpInfoList.get(j);
                    double threshold;
                    // Same gene-to-channel mapping as the parse loops.
                    if (targetSetUpInfo.getTarget_genes() <= 7) {
                        if (targetSetUpInfo.getTarget_genes() < 2) {
                            threshold = thresholdValue[0];
                        } else {
                            threshold = thresholdValue[1];
                        }
                    } else {
                        if (targetSetUpInfo.getTarget_genes() < 10){
                            threshold = thresholdValue[2];
                        }else {
                            threshold = thresholdValue[3];
                        }
                    }

                    // A NaN threshold also fails this test. The threshold is rounded to three
                    // decimals before the scan, and the rounded value is the one stored.
                    if (threshold > 0 && qpcr_data.size() > 0){
                        threshold = Double.parseDouble(nbf.format(threshold).replaceAll(",", ""));

                        double CT = 0;

                        // Looks for pairs where the curve reaches the threshold from at or below;
                        // with several crossings the last one wins, because the loop does not stop
                        // early.
                        for (int k = 1; k < qpcr_data.size(); k++) {
                            if (qpcr_data.get(k - 1) <= threshold && qpcr_data.get(k) >= threshold){
                                //y = k * x^2 + b
                                double k1 = (qpcr_data.get(k) - qpcr_data.get(k - 1)) / (Math.pow(k + 1,2) - Math.pow(k,2));
                                double b = qpcr_data.get(k) - Math.pow(k + 1,2) * k1;

                                double x = (threshold - b) / k1;
                                CT = Math.sqrt(x);
                            }
                        }
                        String CT_String = "";
                        // No crossing leaves Ct at 0, which blanks both strings; otherwise Ct is
                        // rounded to three decimals and the threshold is stored through Double's
                        // own string form.
                        if (CT <= 0){
                            targetSetUpInfoList.get(j).setCt_Threshold(CT_String);
                            targetSetUpInfoList.get(j).setCt(CT_String);

                        } else {
                            CT_String = nbf.format(CT).replaceAll(",", "");
                            targetSetUpInfoList.get(j).setCt_Threshold(threshold + "");
                            targetSetUpInfoList.get(j).setCt(CT_String);
                        }
                    }
                    // Advances for every target, skipped ones included, to stay aligned with
                    // thresholdData_cal.
                    mQpcrChartList_index++;
                }
                // Stores back the same list object that was read, which was edited in place.
                mBlockSetUpInfos.get(i).setTargetSetUpInfos(targetSetUpInfoList);
            }
        }
        return mBlockSetUpInfos;
    }
}
