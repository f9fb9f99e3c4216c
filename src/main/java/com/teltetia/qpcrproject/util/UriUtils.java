/*
 * Central constants for the update server endpoints and the external-storage folders used for
 * downloads, uploads and the machine number.
 */
package com.teltetia.qpcrproject.util;

import android.os.Environment;

public class UriUtils {

    public static final String fileName = "Micgene242_Android";
    public static final String MachineNoFileName = "/machineNo.txt";
    /**
     * The server base comes from the qpcr.update.server system property, with a built-in default.
     * The property is read once when this class initializes, so it must be set before then. Every
     * endpoint below is this base plus a servlet path.
     */
    public static final String serverIP = System.getProperty("qpcr.update.server", "https://www.update-server.example");
    public static final String getDriversVersionUrl = serverIP+"/UploadServlet/GetDriversInfo";//获取硬件信息连接
    public static final String appGetNewVersionUrl = serverIP+"/UploadServlet/GetAppInfo";
    public static final String downLoad = serverIP+"/UploadServlet/downloadfile?filename=";
    public static final String serverUrl = serverIP+"/UploadServlet/servlet/LoginServlet";

    /**
     * These paths are resolved once at class load from the external storage root. Each ends in a
     * slash so a file name can be appended directly.
     */
    public static final String downLoadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/teltetiaDown/";
    public static final String saveDataPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/teltetiaUpload/";
    public static final String saveMachineNoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Micgene242/";
}
