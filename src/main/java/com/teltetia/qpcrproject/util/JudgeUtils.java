/*
 * Holds app-wide state in static fields reached through static getters and setters. It keeps the
 * TCP address, acceptor, connection flag, WiFi scan results, WiFi admin and machine number; the
 * run flags for pcr, melt, running and stop; the current page, user and template model; the cycle
 * and volume settings; and the target, sample, block, run-condition and template setup lists. Any
 * caller may read or replace a value at any time, and no method synchronizes access or checks the
 * value it is given. Setters store the reference passed in and getters hand back that same object,
 * so a list changed through one caller is seen by every other.
 */
package com.teltetia.qpcrproject.util;

import android.net.wifi.ScanResult;
import android.util.Log;

import com.teltetia.qpcrproject.bean.template.TemplatePropertiesBean;
import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.greendao.run_condition.TemperatureStageInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.BlockSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.SampleSetUpInfo;
import com.teltetia.qpcrproject.greendao.sample_setup.TargetSetUpInfo;
import com.teltetia.qpcrproject.wifi.WifiAdmin;

import java.util.List;

public class JudgeUtils {

    /**
     * Reads is_stop_qpcr, which is declared further down and starts false.
     */
    public static boolean isIs_stop_qpcr() {
        return is_stop_qpcr;
    }

    public static void setIs_stop_qpcr(boolean is_stop_qpcr) {
        JudgeUtils.is_stop_qpcr = is_stop_qpcr;
    }


    /**
     * Public, so code can change it directly as well as through setIsDebug; starts false.
     */
    public static boolean isDebug = false;
    /*
    tcp需要的数据
     */
    private static List<ScanResult> resultList;
    /**
     * The selected scan result, the WiFi admin and the machine number stay null until their
     * setters run.
     */
    private static ScanResult result;
    private static WifiAdmin mWifiAdmin;
    private static String machineNo;

    /*
    获取Fragment页面数据
     */
    private static int view_page_index;
    /**
     * Page index and page name are ints that start at 0 until set.
     */
    private static int push_page_name;
    /**
     * Starts as an empty string, so getUser_name returns "" rather than null before any login sets
     * it.
     */
    private static String user_name = "";
    private static int template_model;
    /**
     * Cycle count and volume are kept as strings with defaults "40" and "12"; callers that need
     * numbers must parse them, and the setters accept any text.
     */
    private static String run_cycle = "40";
    private static String run_volume = "12";
    /**
     * Each setup list is null until its setter is called, so getters return null before then.
     */
    private static List<TargetSetUpInfo> targetSetUpInfos;
    private static List<SampleSetUpInfo> sampleSetUpInfos;
    private static List<BlockSetUpInfo> blockSetUpInfos;

    private static List<RunConditionChartInfo> runConditionChartInfo;
    private static TemplatePropertiesInfo templatePropertiesInfo;
    private static TemperatureStageInfo temperatureStageInfo;
    private static List<TemplatePropertiesBean> templatePropertiesBeanList;

    /**
     * Starts false and changes only through setIsDriversInstalling.
     */
    private static boolean isDriversInstalling = false;


    public static boolean isIsTcpConnect() {
        return isTcpConnect;
    }

    public static void setIsTcpConnect(boolean isTcpConnect) {
        JudgeUtils.isTcpConnect = isTcpConnect;
    }

    /**
     * Starts false; only setIsTcpConnect changes it.
     */
    private static boolean isTcpConnect = false;

    public static String getAcceptor() {
        return acceptor;
    }

    public static void setAcceptor(String acceptor) {
        JudgeUtils.acceptor = acceptor;
    }

    /**
     * Starts empty, like tcp_address, so both getters return "" rather than null before a
     * connection sets them.
     */
    private static String acceptor = "";

    public static boolean isIs_pcr() {
        return is_pcr;
    }

    public static void setIs_pcr(boolean is_pcr) {
        JudgeUtils.is_pcr = is_pcr;
    }

    public static boolean isIs_melt() {
        return is_melt;
    }

    public static void setIs_melt(boolean is_melt) {
        JudgeUtils.is_melt = is_melt;
    }

    /**
     * Both flags start false and are changed only through their setters.
     */
    private static boolean is_pcr = false;
    private static boolean is_melt = false;

    public static boolean isIs_running() {
        return is_running;
    }

    public static void setIs_running(boolean is_running) {
        JudgeUtils.is_running = is_running;
    }

    /**
     * Starts false; only setIs_running changes it.
     */
    private static boolean is_running = false;

    public static String getTcp_address() {
        return tcp_address;
    }

    public static void setTcp_address(String tcp_address) {
        JudgeUtils.tcp_address = tcp_address;
    }

    private static String tcp_address = "";
    /**
     * Defaults to Log.INFO, an android.util.Log priority constant; setDebuggerLevel accepts any
     * int without checking it is a valid priority.
     */
    private static int debuggerLevel = Log.INFO;
    private static boolean is_stop_qpcr = false;

    public static int getDebuggerLevel() {
        return debuggerLevel;
    }

    public static void setDebuggerLevel(int debuggerLevel) {
        JudgeUtils.debuggerLevel = debuggerLevel;
    }


    public static boolean isIsDriversInstalling() {
        return isDriversInstalling;
    }

    public static void setIsDriversInstalling(boolean isDriversInstalling) {
        JudgeUtils.isDriversInstalling = isDriversInstalling;
    }


    public static String getMachineNo() {
        return machineNo;
    }

    public static void setMachineNo(String machineNo) {
        JudgeUtils.machineNo = machineNo;
    }


    /**
     * Returns the stored list itself, not a copy, so callers share and can modify it.
     */
    public static List<ScanResult> getResultList() {
        return resultList;
    }

    public static void setResultList(List<ScanResult> resultList) {
        JudgeUtils.resultList = resultList;
    }

    public static ScanResult getResult() {
        return result;
    }

    public static void setResult(ScanResult result) {
        JudgeUtils.result = result;
    }

    public static WifiAdmin getmWifiAdmin() {
        return mWifiAdmin;
    }

    public static void setmWifiAdmin(WifiAdmin mWifiAdmin) {
        JudgeUtils.mWifiAdmin = mWifiAdmin;
    }


    public static int getPush_page_name() {
        return push_page_name;
    }

    public static void setPush_page_name(int push_page_name) {
        JudgeUtils.push_page_name = push_page_name;
    }

    public static int getView_page_index() {
        return view_page_index;
    }

    public static void setView_page_index(int view_page_index) {
        JudgeUtils.view_page_index = view_page_index;
    }

    public static String getUser_name() {
        return user_name;
    }

    public static void setUser_name(String user_name) {
        JudgeUtils.user_name = user_name;
    }

    public static int getTemplate_model() {
        return template_model;
    }

    public static void setTemplate_model(int template_model) {
        JudgeUtils.template_model = template_model;
    }

    public static String getRun_cycle() {
        return run_cycle;
    }

    public static void setRun_cycle(String run_cycle) {
        JudgeUtils.run_cycle = run_cycle;
    }

    public static String getRun_volume() {
        return run_volume;
    }

    public static void setRun_volume(String run_volume) {
        JudgeUtils.run_volume = run_volume;
    }

    /**
     * Returns the stored list object or null; it is not copied.
     */
    public static List<TargetSetUpInfo> getTargetSetUpInfos() {
        return targetSetUpInfos;
    }

    public static List<BlockSetUpInfo> getBlockSetUpInfos() {
        return blockSetUpInfos;
    }

    public static void setBlockSetUpInfos(List<BlockSetUpInfo> blockSetUpInfos) {
        JudgeUtils.blockSetUpInfos = blockSetUpInfos;
    }

    public static void setTargetSetUpInfos(List<TargetSetUpInfo> targetSetUpInfos) {
        JudgeUtils.targetSetUpInfos = targetSetUpInfos;
    }

    public static List<SampleSetUpInfo> getSampleSetUpInfos() {
        return sampleSetUpInfos;
    }

    public static void setSampleSetUpInfos(List<SampleSetUpInfo> sampleSetUpInfos) {
        JudgeUtils.sampleSetUpInfos = sampleSetUpInfos;
    }

    /**
     * Like the other list getters, hands back the stored reference or null.
     */
    public static List<RunConditionChartInfo> getRunConditionChartInfo() {
        return runConditionChartInfo;
    }

    public static void setRunConditionChartInfo(List<RunConditionChartInfo> runConditionChartInfo) {
        JudgeUtils.runConditionChartInfo = runConditionChartInfo;
    }

    /**
     * Null until setTemplatePropertiesBeanList has been called.
     */
    public static List<TemplatePropertiesBean> getTemplatePropertiesBeanList() {
        return templatePropertiesBeanList;
    }

    public static void setTemplatePropertiesBeanList(List<TemplatePropertiesBean> templatePropertiesBeanList) {
        JudgeUtils.templatePropertiesBeanList = templatePropertiesBeanList;
    }

    /**
     * Returns the stored record or null if none has been set.
     */
    public static TemplatePropertiesInfo getTemplatePropertiesInfo() {
        return templatePropertiesInfo;
    }

    public static void setTemplatePropertiesInfo(TemplatePropertiesInfo templatePropertiesInfo) {
        JudgeUtils.templatePropertiesInfo = templatePropertiesInfo;
    }

    public static TemperatureStageInfo getTemperatureStageInfo() {
        return temperatureStageInfo;
    }

    public static void setTemperatureStageInfo(TemperatureStageInfo temperatureStageInfo) {
        JudgeUtils.temperatureStageInfo = temperatureStageInfo;
    }

    /**
     * Reports the same public field that callers can also read directly.
     */
    public static boolean isDebug() {
        return isDebug;
    }

    public static void setIsDebug(boolean isDebug) {
        JudgeUtils.isDebug = isDebug;
    }

}
