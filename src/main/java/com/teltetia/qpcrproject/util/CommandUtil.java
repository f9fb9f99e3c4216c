/*
 * Builds and parses the hex-string frames exchanged with a qPCR instrument and PC peers, and
 * converts run conditions between chart objects and the instrument's stage-record encoding. Each
 * public builder writes the fields it needs (LENGTH, MOTOR, ORDER, PARAMETER, CHECK and the
 * package counters) into instance state and then calls GET_COMMAND or GET_RESULT. Those two
 * concatenate the header, a rolling serial number, those fields, six device-ID bytes, a 16-bit
 * checksum and the 0D0A terminator. The reply helpers instead read fixed offsets of a received
 * frame and echo its serial, order and package numbers. SET_PARA_DATA encodes run-condition lists
 * into chunks sent as numbered packages, and getRunConditionChartInfoLists decodes the same
 * records back, chaining each step's start temperature from the previous step's end temperature.
 */
package com.teltetia.qpcrproject.util;

import android.text.TextUtils;

import com.teltetia.qpcrproject.greendao.TemplatePropertiesInfo;
import com.teltetia.qpcrproject.greendao.run_condition.RunConditionChartInfo;
import com.teltetia.qpcrproject.greendao.run_condition.TemperatureStageInfo;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One shared instance holds every frame field, the serial counter and the parse state, and no
 * method synchronizes. A builder's field writes and its GET_COMMAND call must therefore not
 * interleave with another builder's.
 */
public class CommandUtil {
    /**
     * Created lazily by getInstance.
     */
    private static CommandUtil mCommandUtil;

    /**
     * Frame start marker. Both checksum routines leave it out of the sum; GET_RESULT starts
     * summing at hex index 4 for this reason.
     */
    private String HEADER = "BBCC";
    /**
     * Rolling frame serial. It is read and advanced only through GET_SERIAL_NUMBER and starts at 0
     * as an int field.
     */
    private int NUMBER;
    /**
     * Frame-type byte placed right after the serial in GET_COMMAND; GET_RESULT puts RESULT in that
     * slot instead.
     */
    private String COMMAND = "F0";
    /**
     * Hex text of the whole frame's byte count. SET_PARA_DATA and DIAGNOSTIC_TEST compute it as 20
     * fixed bytes plus the parameter bytes, so 21 means a one-byte parameter.
     */
    private String LENGTH;
    /**
     * Terminator appended after the checksum. Together with the two checksum bytes it forms the
     * trailing 8 hex characters that GetSubstringData drops.
     */
    private String END = "0D0A";
    /**
     * Frame-type codes for the third byte of a frame. ACK is used by the reply helpers and RESULT
     * by GET_RESULT.
     */
    private String CMD = "F0";
    private String ACK = "F1";
    private String DATA = "F2";
    private String RESULT = "F3";
    private String INFO = "F4";
    private String WARNING = "F5";
    private String LOG = "F6";
    /**
     * Endpoint codes. ANDROID is always written as the sender byte, and one of the others fills
     * the target (MOTOR) slot.
     */
    private String QPCR = "A1";
    private String STUDENT_PC = "A2";
    private String TEACHER_PC = "A3";
    private String ANDROID = "A4";
    private String MORE_STUDENT_PC = "AA";
    private String MORE_QPCR = "AB";
    /**
     * Written six times after the package counters, and therefore counted six times in every
     * checksum.
     */
    private String DEVICE_ID = "FF";
    /**
     * Order codes for the ORDER slot. Several share values with the frame-type codes (F1 to F3)
     * but sit in a different byte of the frame.
     */
    private String GET_QPCR_DATA = "F1";
    private String SET_PARA_DATA = "F2";
    private String HEARTBEAT = "F3";
    private String GET_TEMPERATURE = "F4";
    private String SEARCH_QPCR = "F5";
    private String TCP_CONNECTED = "5E";
    private String QPCR_DISCONNECT = "F6";
    private String GET_QPCR_CACHE_DATA = "F7";
    private String QUERY_CURRENTLY_CYCLE = "F8";
    private String COMMAND_QPCR_CYCLE = "F9";
    private String TCP_RE_CONNECTED = "FC";
    private String GET_QPCR_MELT_DATA = "FD";
    private String DIAGNOSTIC_TEST = "FE";
    private String GET_VERSIONS = "FF";

    /**
     * Order codes for firmware transfer and for data arriving from a PC.
     */
    private String START_UPDATA_FIRMWARE = "E1";
    private String UPDATING_FIRMWARE = "E2";
    private String STOPUPDATA_FIRMWARE = "E3";
    private String PC_TO_ANDROID_DATA_TEMPLATE = "E4";
    private String PC_TO_ANDROID_DATA_TARGET = "E5";
    private String PC_TO_ANDROID_DATA_SAMPLE = "E6";
    private String PC_TO_ANDROID_DATA_BLOCK = "E7";


    /**
     * Per-frame working fields. Each builder overwrites them before GET_COMMAND reads them, so
     * their values reflect the last frame built.
     */
    private String SERIAL_NUMBER;
    private String MOTOR;
    private String ORDER;
    private int TOTAL_NUMBER_OF_PACKAGES;
    private int CURRENT_PACKAGE_NO;
    /**
     * Status byte codes. EMPTY_PARAMETERS is the single 00 parameter byte used by frames without a
     * payload, which is why those frames set LENGTH to 21 and CHECK to 0.
     */
    private String CHECKSUM_WRONG = "06";
    private String UPGRADE_FAILED = "97";
    private String FLASH_WRITE_FAIL = "98";
    private String EMPTY_PARAMETERS = "00";
    private String PARAMETER;
    /**
     * Byte sum of PARAMETER, precomputed by each builder and added into GET_CHECK together with
     * the header fields.
     */
    private int CHECK;
    /**
     * Reused output buffer, cleared at the start of every GET_COMMAND and GET_RESULT. Callers must
     * keep the returned String rather than the buffer.
     */
    private StringBuilder src = new StringBuilder();
    /**
     * Start temperature for the next parsed step. Each parsed step sets it to its own end
     * temperature, and it is not reset between parse calls.
     */
    private double start_tem = 26;
    /**
     * Group of the previous parsed record (0 hold, 1 PCR, 2 melt, -1 none). It decides whether the
     * next record extends the last chart entry.
     */
    private int value_index = -1;


    /**
     * Double-checked creation of the shared instance. Later calls return the same object with
     * whatever state it has accumulated.
     */
    public static CommandUtil getInstance() {
        if (mCommandUtil == null) {
            synchronized (CommandUtil.class) {
                if (mCommandUtil == null) {
                    mCommandUtil = new CommandUtil();
                }
            }
        }
        return mCommandUtil;
    }

    public String getHEADER() {
        return HEADER;
    }

    public void setHEADER(String HEADER) {
        this.HEADER = HEADER;
    }

    public int getNUMBER() {
        return NUMBER;
    }

    public void setNUMBER(int NUMBER) {
        this.NUMBER = NUMBER;
    }

    public String getCOMMAND() {
        return COMMAND;
    }

    public void setCOMMAND(String COMMAND) {
        this.COMMAND = COMMAND;
    }

    public String getLENGTH() {
        return LENGTH;
    }

    public void setLENGTH(String LENGTH) {
        this.LENGTH = LENGTH;
    }

    public String getEND() {
        return END;
    }

    public void setEND(String END) {
        this.END = END;
    }

    public String getCMD() {
        return CMD;
    }

    public void setCMD(String CMD) {
        this.CMD = CMD;
    }

    public String getACK() {
        return ACK;
    }

    public void setACK(String ACK) {
        this.ACK = ACK;
    }

    public String getDATA() {
        return DATA;
    }

    public void setDATA(String DATA) {
        this.DATA = DATA;
    }

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String RESULT) {
        this.RESULT = RESULT;
    }

    public String getINFO() {
        return INFO;
    }

    public void setINFO(String INFO) {
        this.INFO = INFO;
    }

    public String getWARNING() {
        return WARNING;
    }

    public void setWARNING(String WARNING) {
        this.WARNING = WARNING;
    }

    public String getLOG() {
        return LOG;
    }

    public void setLOG(String LOG) {
        this.LOG = LOG;
    }

    public String getQPCR() {
        return QPCR;
    }

    public void setQPCR(String QPCR) {
        this.QPCR = QPCR;
    }

    public String getSTUDENT_PC() {
        return STUDENT_PC;
    }

    public void setSTUDENT_PC(String STUDENT_PC) {
        this.STUDENT_PC = STUDENT_PC;
    }

    public String getTEACHER_PC() {
        return TEACHER_PC;
    }

    public void setTEACHER_PC(String TEACHER_PC) {
        this.TEACHER_PC = TEACHER_PC;
    }

    public String getANDROID() {
        return ANDROID;
    }

    public void setANDROID(String ANDROID) {
        this.ANDROID = ANDROID;
    }

    public String getMORE_STUDENT_PC() {
        return MORE_STUDENT_PC;
    }

    public void setMORE_STUDENT_PC(String MORE_STUDENT_PC) {
        this.MORE_STUDENT_PC = MORE_STUDENT_PC;
    }

    public String getMORE_QPCR() {
        return MORE_QPCR;
    }

    public void setMORE_QPCR(String MORE_QPCR) {
        this.MORE_QPCR = MORE_QPCR;
    }

    public String getDEVICE_ID() {
        return DEVICE_ID;
    }

    public void setDEVICE_ID(String DEVICE_ID) {
        this.DEVICE_ID = DEVICE_ID;
    }

    public String getGET_QPCR_DATA() {
        return GET_QPCR_DATA;
    }

    public void setGET_QPCR_DATA(String GET_QPCR_DATA) {
        this.GET_QPCR_DATA = GET_QPCR_DATA;
    }

    public String getSET_PARA_DATA() {
        return SET_PARA_DATA;
    }

    public void setSET_PARA_DATA(String SET_PARA_DATA) {
        this.SET_PARA_DATA = SET_PARA_DATA;
    }

    public String getGET_QPCR_MELT_DATA() {
        return GET_QPCR_MELT_DATA;
    }

    public void setGET_QPCR_MELT_DATA(String GET_QPCR_MELT_DATA) {
        this.GET_QPCR_MELT_DATA = GET_QPCR_MELT_DATA;
    }

    public String getDIAGNOSTIC_TEST() {
        return DIAGNOSTIC_TEST;
    }

    public void setDIAGNOSTIC_TEST(String DIAGNOSTIC_TEST) {
        this.DIAGNOSTIC_TEST = DIAGNOSTIC_TEST;
    }

    public String getHEARTBEAT() {
        return HEARTBEAT;
    }

    public void setHEARTBEAT(String HEARTBEAT) {
        this.HEARTBEAT = HEARTBEAT;
    }

    public String getGET_TEMPERATURE() {
        return GET_TEMPERATURE;
    }

    public void setGET_TEMPERATURE(String GET_TEMPERATURE) {
        this.GET_TEMPERATURE = GET_TEMPERATURE;
    }

    public String getSEARCH_QPCR() {
        return SEARCH_QPCR;
    }

    public void setSEARCH_QPCR(String SEARCH_QPCR) {
        this.SEARCH_QPCR = SEARCH_QPCR;
    }

    public String getTCP_CONNECTED() {
        return TCP_CONNECTED;
    }

    public void setTCP_CONNECTED(String TCP_CONNECTED) {
        this.TCP_CONNECTED = TCP_CONNECTED;
    }

    public String getQPCR_DISCONNECT() {
        return QPCR_DISCONNECT;
    }

    public void setQPCR_DISCONNECT(String QPCR_DISCONNECT) {
        this.QPCR_DISCONNECT = QPCR_DISCONNECT;
    }

    public String getGET_QPCR_CACHE_DATA() {
        return GET_QPCR_CACHE_DATA;
    }

    public void setGET_QPCR_CACHE_DATA(String GET_QPCR_CACHE_DATA) {
        this.GET_QPCR_CACHE_DATA = GET_QPCR_CACHE_DATA;
    }

    public String getQUERY_CURRENTLY_CYCLE() {
        return QUERY_CURRENTLY_CYCLE;
    }

    public void setQUERY_CURRENTLY_CYCLE(String QUERY_CURRENTLY_CYCLE) {
        this.QUERY_CURRENTLY_CYCLE = QUERY_CURRENTLY_CYCLE;
    }

    public String getCOMMAND_QPCR_CYCLE() {
        return COMMAND_QPCR_CYCLE;
    }

    public void setCOMMAND_QPCR_CYCLE(String COMMAND_QPCR_CYCLE) {
        this.COMMAND_QPCR_CYCLE = COMMAND_QPCR_CYCLE;
    }

    public String getTCP_RE_CONNECTED() {
        return TCP_RE_CONNECTED;
    }

    public void setTCP_RE_CONNECTED(String TCP_RE_CONNECTED) {
        this.TCP_RE_CONNECTED = TCP_RE_CONNECTED;
    }

    public String getEMPTY_PARAMETERS() {
        return EMPTY_PARAMETERS;
    }

    public void setEMPTY_PARAMETERS(String EMPTY_PARAMETERS) {
        this.EMPTY_PARAMETERS = EMPTY_PARAMETERS;
    }

    public String getGET_VERSIONS() {
        return GET_VERSIONS;
    }

    public void setGET_VERSIONS(String GET_VERSIONS) {
        this.GET_VERSIONS = GET_VERSIONS;
    }


    public String getSTART_UPDATA_FIRMWARE() {
        return START_UPDATA_FIRMWARE;
    }

    public void setSTART_UPDATA_FIRMWARE(String START_UPDATA_FIRMWARE) {
        this.START_UPDATA_FIRMWARE = START_UPDATA_FIRMWARE;
    }

    public String getUPDATING_FIRMWARE() {
        return UPDATING_FIRMWARE;
    }

    public void setUPDATING_FIRMWARE(String UPDATING_FIRMWARE) {
        this.UPDATING_FIRMWARE = UPDATING_FIRMWARE;
    }

    public String getSTOPUPDATA_FIRMWARE() {
        return STOPUPDATA_FIRMWARE;
    }

    public void setSTOPUPDATA_FIRMWARE(String STOPUPDATA_FIRMWARE) {
        this.STOPUPDATA_FIRMWARE = STOPUPDATA_FIRMWARE;
    }

    public String getPC_TO_ANDROID_DATA_TEMPLATE() {
        return PC_TO_ANDROID_DATA_TEMPLATE;
    }

    public void setPC_TO_ANDROID_DATA_TEMPLATE(String PC_TO_ANDROID_DATA_TEMPLATE) {
        this.PC_TO_ANDROID_DATA_TEMPLATE = PC_TO_ANDROID_DATA_TEMPLATE;
    }

    public String getPC_TO_ANDROID_DATA_TARGET() {
        return PC_TO_ANDROID_DATA_TARGET;
    }

    public void setPC_TO_ANDROID_DATA_TARGET(String PC_TO_ANDROID_DATA_TARGET) {
        this.PC_TO_ANDROID_DATA_TARGET = PC_TO_ANDROID_DATA_TARGET;
    }

    public String getPC_TO_ANDROID_DATA_SAMPLE() {
        return PC_TO_ANDROID_DATA_SAMPLE;
    }

    public void setPC_TO_ANDROID_DATA_SAMPLE(String PC_TO_ANDROID_DATA_SAMPLE) {
        this.PC_TO_ANDROID_DATA_SAMPLE = PC_TO_ANDROID_DATA_SAMPLE;
    }

    public String getPC_TO_ANDROID_DATA_BLOCK() {
        return PC_TO_ANDROID_DATA_BLOCK;
    }

    public void setPC_TO_ANDROID_DATA_BLOCK(String PC_TO_ANDROID_DATA_BLOCK) {
        this.PC_TO_ANDROID_DATA_BLOCK = PC_TO_ANDROID_DATA_BLOCK;
    }

    public String getCHECKSUM_WRONG() {
        return CHECKSUM_WRONG;
    }

    public void setCHECKSUM_WRONG(String CHECKSUM_WRONG) {
        this.CHECKSUM_WRONG = CHECKSUM_WRONG;
    }

    public String getUPGRADE_FAILED() {
        return UPGRADE_FAILED;
    }

    public void setUPGRADE_FAILED(String UPGRADE_FAILED) {
        this.UPGRADE_FAILED = UPGRADE_FAILED;
    }

    public String getFLASH_WRITE_FAIL() {
        return FLASH_WRITE_FAIL;
    }

    public void setFLASH_WRITE_FAIL(String FLASH_WRITE_FAIL) {
        this.FLASH_WRITE_FAIL = FLASH_WRITE_FAIL;
    }

    /**
     * Returns the live buffer, whose contents are replaced by the next GET_COMMAND or GET_RESULT
     * call.
     */
    public StringBuilder getSrc() {
        return src;
    }

    public void setSrc(StringBuilder src) {
        this.src = src;
    }

    public int getCHECK() {
        return CHECK;
    }

    public void setCHECK(int CHECK) {
        this.CHECK = CHECK;
    }

    public String getMOTOR() {
        return MOTOR;
    }

    public void setMOTOR(String MOTOR) {
        this.MOTOR = MOTOR;
    }

    public String getORDER() {
        return ORDER;
    }

    public void setORDER(String ORDER) {
        this.ORDER = ORDER;
    }

    public int getTOTAL_NUMBER_OF_PACKAGES() {
        return TOTAL_NUMBER_OF_PACKAGES;
    }

    public void setTOTAL_NUMBER_OF_PACKAGES(int TOTAL_NUMBER_OF_PACKAGES) {
        this.TOTAL_NUMBER_OF_PACKAGES = TOTAL_NUMBER_OF_PACKAGES;
    }

    public int getCURRENT_PACKAGE_NO() {
        return CURRENT_PACKAGE_NO;
    }

    public void setCURRENT_PACKAGE_NO(int CURRENT_PACKAGE_NO) {
        this.CURRENT_PACKAGE_NO = CURRENT_PACKAGE_NO;
    }

    public String getPARAMETER() {
        return PARAMETER;
    }

    public void setPARAMETER(String PARAMETER) {
        this.PARAMETER = PARAMETER;
    }

    public String getSERIAL_NUMBER() {
        return SERIAL_NUMBER;
    }


    /**
     * Extracts the parameter field of a received frame. It skips 32 hex characters (the 16 fixed
     * bytes from the header to the sixth device ID) and drops the trailing 8 (checksum and 0D0A).
     * For a 21-byte frame of 42 characters this returns characters 32 to 34, the single parameter
     * byte. A string shorter than 40 characters throws.
     */
    public String GetSubstringData(String src) {
        return src.substring(32, src.length() - 8);
    }

    public void setSERIAL_NUMBER(String SERIAL_NUMBER) {
        this.SERIAL_NUMBER = SERIAL_NUMBER;
    }


    /**
     * Returns the current counter as hex and then advances it, wrapping after 98, so the sequence
     * runs 0, 1, ..., 98, 0. A value above 98 set through setNUMBER is emitted once and then reset
     * to 0.
     */
    public String GET_SERIAL_NUMBER() {
        String number = NumberUtils.bytes2HexString(NumberUtils.intToBytes(NUMBER));
        if (NUMBER < 98) {
            NUMBER = NUMBER + 1;
        } else {
            NUMBER = 0;
        }
        return number;
    }

    /**
     * Converts an int to hex text through NumberUtils. It is used for the length byte, the package
     * counters, volume, cycle counts and firmware offsets.
     */
    public String GET_LENGTH(int value) {
        return NumberUtils.bytes2HexString(NumberUtils.intToBytes(value));
    }

    //校验值
    public String GET_CHECK(int value) {
        // Sums every byte after the header: the serial, the parameter sum passed as value, both
        // package counters, the frame type, length, sender, target, six device IDs and the order.
        // For HEARTBEAT with serial 00 this is 0+0+1+1+0xF0+0x15+0xA4+0xA1+6*0xFF+0xF3 = 2361.
        int check = GET_VALUE(SERIAL_NUMBER) + value + TOTAL_NUMBER_OF_PACKAGES + CURRENT_PACKAGE_NO +
                GET_VALUE(COMMAND) +
                GET_VALUE(LENGTH) + GET_VALUE(ANDROID) + GET_VALUE(MOTOR) + GET_VALUE(DEVICE_ID) * 6 + GET_VALUE(ORDER);

        // Only the low 16 bits survive, emitted high byte first. For example, 2361 becomes high
        // byte 0x09 and low byte 0x39, and larger sums lose their upper bits.
        String check_h = NumberUtils.bytes2HexString(NumberUtils.intToBytes((check & 0xFF00) >> 8));
        String check_l = NumberUtils.bytes2HexString(NumberUtils.intToBytes(check & 0xFF));
        return check_h + check_l;
    }

    /**
     * Two-byte big-endian hex of the low 16 bits of value, the same split GET_CHECK uses. It also
     * encodes step hold times in seconds, so a time over 65535 s keeps only its low 16 bits.
     */
    public String GET_VALUE_CHECK(int value) {

        String check_h = NumberUtils.bytes2HexString(NumberUtils.intToBytes((value & 0xFF00) >> 8));
        String check_l = NumberUtils.bytes2HexString(NumberUtils.intToBytes(value & 0xFF));
        return check_h + check_l;
    }

    /**
     * Four-byte big-endian hex of value, most significant byte first.
     */
    public String GET_VALUE_CHECK_4(int value) {
        String check_0 = NumberUtils.bytes2HexString(NumberUtils.intToBytes((value & 0xFF000000) >> 24));
        String check_1 = NumberUtils.bytes2HexString(NumberUtils.intToBytes((value & 0x00FF0000) >> 16));
        String check_2 = NumberUtils.bytes2HexString(NumberUtils.intToBytes((value & 0xFF00) >> 8));
        String check_3 = NumberUtils.bytes2HexString(NumberUtils.intToBytes(value & 0xFF));
        return check_0 + check_1 + check_2 + check_3;
    }

    /**
     * Single byte made from bits 8 to 15 of value.
     */
    public String GET_CHECK_HIGH(int value) {
        return NumberUtils.bytes2HexString(NumberUtils.intToBytes((value & 0xFF00) >> 8));
    }

    /**
     * Single byte made from bits 0 to 7 of value.
     */
    public String GET_CHECK_LOWER(int value) {
        return NumberUtils.bytes2HexString(NumberUtils.intToBytes(value & 0xFF));
    }

    /**
     * Parses hex text. Parsing as a long lets values up to FFFFFFFF through before the cast, where
     * anything above 7FFFFFFF becomes a negative int; non-hex text throws NumberFormatException.
     */
    public int GET_VALUE(String value) {
        return (int) Long.parseLong(value, 16);
    }

    /**
     * Parses decimal text, unlike GET_VALUE.
     */
    public int GET_VALUE1(String value) {
        return Integer.parseInt(value);
    }

    /**
     * Assembles the command frame from the fields the caller set: header, fresh serial, frame
     * type, length, sender, target, order, package total and index, six device IDs, parameter,
     * checksum and terminator. The serial must be taken before GET_CHECK runs, because the
     * checksum reads SERIAL_NUMBER.
     */
    public String GET_COMMAND() {
        src.delete(0, src.length());
        SERIAL_NUMBER = GET_SERIAL_NUMBER();
        src.append(HEADER);
        src.append(SERIAL_NUMBER);
        src.append(COMMAND);
        src.append(LENGTH);
        src.append(ANDROID);
        src.append(MOTOR);
        src.append(ORDER);
        src.append(GET_LENGTH(TOTAL_NUMBER_OF_PACKAGES));
        src.append(GET_LENGTH(CURRENT_PACKAGE_NO));
        src.append(DEVICE_ID);
        src.append(DEVICE_ID);
        src.append(DEVICE_ID);
        src.append(DEVICE_ID);
        src.append(DEVICE_ID);
        src.append(DEVICE_ID);
        src.append(PARAMETER);
        // CHECK must already hold the byte sum of PARAMETER; GET_CHECK adds the header bytes to
        // it.
        src.append(GET_CHECK(CHECK));
        src.append(END);
        // Uppercasing keeps the hex digits consistent whatever case the parameter or NumberUtils
        // produced.
        return src.toString().toUpperCase();
    }

    /**
     * 获取qPCR实时数据
     *
     * @return
     */
    public String GET_QPCR_DATA() {
        // 21 is 20 fixed bytes plus the one-byte 00 placeholder parameter, whose sum is 0.
        LENGTH = GET_LENGTH(21);
        MOTOR = QPCR;
        ORDER = GET_QPCR_DATA;
        // PARAMETER must be set even for empty frames, because GET_COMMAND always appends it and
        // would otherwise reuse the previous frame's value.
        PARAMETER = EMPTY_PARAMETERS;
        CHECK = 0;
        // Single-frame requests are package 1 of 1.
        TOTAL_NUMBER_OF_PACKAGES = 1;
        CURRENT_PACKAGE_NO = 1;
        return GET_COMMAND();
    }

    /**
     * 获取熔解阶段实时数据
     *
     * @param value
     * @return
     */
    public String GET_QPCR_MELT_DATA(String value) {
        // LENGTH stays 21, so value is expected to be one byte (two hex characters); its byte sum
        // goes into CHECK.
        LENGTH = GET_LENGTH(21);
        MOTOR = QPCR;
        ORDER = GET_QPCR_MELT_DATA;
        PARAMETER = value;
        CHECK = 0;
        // Sums the parameter two hex characters at a time; an odd-length string throws on the last
        // substring.
        for (int i = 0; i < PARAMETER.length(); i += 2) {
            CHECK = CHECK + GET_VALUE(PARAMETER.substring(i, i + 2));
        }
        TOTAL_NUMBER_OF_PACKAGES = 1;
        CURRENT_PACKAGE_NO = 1;
        return GET_COMMAND();
    }


    /**
     * 发送停止
     *
     * @return
     */
    public String STOP_FOR_QPCR() {
        // The two-byte parameter 02 0F gives LENGTH 22 and CHECK 0x02 + 0x0F = 17.
        LENGTH = GET_LENGTH(22);
        MOTOR = QPCR;
        ORDER = SET_PARA_DATA;
        PARAMETER = "020F";
        CHECK = 0;
        for (int i = 0; i < PARAMETER.length(); i += 2) {
            CHECK = CHECK + GET_VALUE(PARAMETER.substring(i, i + 2));
        }
        TOTAL_NUMBER_OF_PACKAGES = 1;
        CURRENT_PACKAGE_NO = 1;
        return GET_COMMAND();
    }

    /**
     * 发送停止
     *
     * @return
     */
    public String STOP_FOR_PC() {
        // Same stop frame as STOP_FOR_QPCR, but with TEACHER_PC in the target slot.
        LENGTH = GET_LENGTH(22);
        MOTOR = TEACHER_PC;
        ORDER = SET_PARA_DATA;
        PARAMETER = "020F";
        CHECK = 0;
        for (int i = 0; i < PARAMETER.length(); i += 2) {
            CHECK = CHECK + GET_VALUE(PARAMETER.substring(i, i + 2));
        }
        TOTAL_NUMBER_OF_PACKAGES = 1;
        CURRENT_PACKAGE_NO = 1;
        return GET_COMMAND();
    }

    /**
     * 配置参数
     *
     * @return
     */
    public List<String> SET_PARA_DATA(List<RunConditionChartInfo> information) {
        // Each chunk from GET_RunCondition_DATA becomes one frame, numbered 1 to n with n as the
        // package total.
        List<String> data = GET_RunCondition_DATA(information);
        List<String> strings = new ArrayList<>();
        for (int s = 0; s < data.size(); s++) {
            // A chunk is closed once it passes 400 hex characters, and the largest record is 28
            // characters, so a chunk holds at most 428. That gives LENGTH at most 214 + 20 = 234.
            LENGTH = GET_LENGTH((data.get(s).length() / 2 + 20));
            MOTOR = QPCR;
            ORDER = SET_PARA_DATA;
            TOTAL_NUMBER_OF_PACKAGES = data.size() ;
            CURRENT_PACKAGE_NO = s + 1;
            PARAMETER = data.get(s);
            int check = 0;
            for (int i = 0; i < PARAMETER.length(); i += 2) {
                check = check + GET_VALUE(PARAMETER.substring(i, i + 2));
            }

            // CHECK is recomputed for every chunk, because GET_CHECK folds it into that frame's
            // checksum.
            CHECK = check;

            String command = GET_COMMAND();

            strings.add(command);
        }
        return strings;
    }

    /**
     * Decodes a stage-record hex string back into chart entries, consuming one record per loop
     * pass. Records 02, 05 and 07 take 18 hex characters, and 09 takes 28. A 04 prefix carries a
     * one-byte cycle count and comes before a 05 record. An empty string yields an empty list.
     */
    public List<RunConditionChartInfo> getRunConditionChartInfoLists(String information, TemplatePropertiesInfo data, int volume) {
        List<RunConditionChartInfo> datas = new ArrayList<>();
        int cycle = 0;
        if (information.length() > 0) {
            String type = "";
            int index = 0;
            boolean is_continuous = false;
            // Reset so that the first record always starts a new chart entry.
            value_index = -1;
            int length = information.length();
            // 逐段解析，每段按阶段类型截取固定长度
            while (information.length() > 0) {
                length = information.length();
                type = information.substring(0, 2);
                // 02 is a hold step: type byte, 4-byte float temperature, marker byte 03, 2-byte
                // time and a camera byte.
                if (TextUtils.equals(type, "02")) {
                    index = 18;
                    if (value_index != 0) {
                        is_continuous = false;
                    } else {
                        is_continuous = true;
                    }
                    value_index = 0;
                } else if (TextUtils.equals(type, "04")) {
                    type = "05";
                    cycle = GET_VALUE(information.substring(2, 4));
                    information = information.substring(4, length);
                    length = information.length();
                    index = 18;
                    if (value_index != 1) {
                        is_continuous = false;
                    } else {
                        is_continuous = true;
                    }
                    value_index = 1;
                } else if (TextUtils.equals(type, "05")) {
                    index = 18;
                    if (value_index != 1) {
                        is_continuous = false;
                    } else {
                        is_continuous = true;
                    }
                    value_index = 1;
                } else if (TextUtils.equals(type, "07")) {
                    index = 18;
                    if (value_index != 2) {
                        is_continuous = false;
                    } else {
                        is_continuous = true;
                    }
                    value_index = 2;
                } else if (TextUtils.equals(type, "09")) {
                    // 09 is a melt step with a rate: temperature float, rate float, marker bytes
                    // 01 08, time and camera, 14 bytes in all. It shares group 2 with 07, so 07
                    // and 09 records in a row merge into one Melt Stage entry.
                    index = 28;
                    if (value_index != 2) {
                        is_continuous = false;
                    } else {
                        is_continuous = true;
                    }
                    value_index = 2;
                }
                LogUtil.D("sssss", "re_data:" + information);
                // A record in the same group as the previous one is appended to the last entry's
                // step list. Otherwise a new entry is created, carrying the template's experiment
                // name and number and the volume.
                if (is_continuous) {
                    RunConditionChartInfo data2 = datas.get(datas.size() - 1);
                    data2.setCycles(cycle);
                    datas.set(datas.size() - 1, getRunConditionChartInfo(type, information.substring(2, index), is_continuous, data2));
                } else {

                    RunConditionChartInfo data2 = new RunConditionChartInfo();
                    data2.setCycles(cycle);
                    data2.setExperiment_name(data.getExperiment_name());
                    data2.setExperiment_no(data.getExperiment_no());
                    data2.setVolume(volume);
                    datas.add(getRunConditionChartInfo(type, information.substring(2, index), is_continuous, data2));
                }
                // Drops the consumed record. index counts the type byte too, which is why payloads
                // are taken from character 2.
                information = information.substring(index, length);
            }
        }
        // Every entry ends up with the last cycle count seen, or 0 if no 04 prefix occurred.
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setCycles(cycle);
        }
        return datas;
    }

    /**
     * Maps the record type to a stage name. The decoded step is added to the entry's existing list
     * for a continuing group, or to a fresh list otherwise.
     */
    private RunConditionChartInfo getRunConditionChartInfo(String type, String information, boolean is_continuous, RunConditionChartInfo runConditionChartInfo) {
        String experiment_type = "";
        if (TextUtils.equals(type, "02")) {
            experiment_type = ("Hold Stage");
        } else if (TextUtils.equals(type, "05")) {
            experiment_type = ("PCR Stage");
        } else if (TextUtils.equals(type, "07")) {
            experiment_type = ("Melt Stage");
        } else if (TextUtils.equals(type, "09")) {
            experiment_type = ("Melt Stage");
        }
        List<TemperatureStageInfo> datas;
        if (is_continuous) {
            datas = runConditionChartInfo.getStageInfos();
        } else {
            datas = new ArrayList<>();
        }
        datas.add(getTemperatureStageInfo(type, information));
        runConditionChartInfo.setStageInfos(datas);
        runConditionChartInfo.setStage_name(experiment_type);
        return runConditionChartInfo;
    }

    /**
     * Decodes one record payload with the type byte removed. Temperatures and rates are
     * 8-character floats read through NumberUtils.Hex2Float. The time field holds total seconds,
     * split into hours, minutes and seconds: 0x0E10 = 3600 gives 1 h 0 min 0 s, and 0x005A = 90
     * gives 0 h 1 min 30 s. Camera byte 01 sets the camera switch on.
     */
    private TemperatureStageInfo getTemperatureStageInfo(String type, String information) {
        TemperatureStageInfo data = new TemperatureStageInfo();
        double value = 27;
        // The start temperature is the previous step's end temperature, carried in start_tem
        // across records and calls.
        data.setTemperature_start(start_tem);
        if (TextUtils.equals(type, "02")) {
            data.setStageType("Hold Stage");
            value = NumberUtils.Hex2Float(information.substring(0, 8));
            int value_min = Integer.parseInt(information.substring(10, 14), 16);
            String camera = information.substring(14, 16);
            data.setTemperature_end(value);
            int hour = value_min / 3600;
            int min = (value_min - hour * 60 * 60) / 60;
            int seconds = value_min - hour * 60 * 60 - min * 60;
            data.setTemperatureTime_hour(hour);
            data.setTemperatureTime_min(min);
            data.setTemperatureTime_seconds(seconds);
            data.setIs_melt_rate(false);
            if (TextUtils.equals(camera, "01")) {
                data.setCameraSwitch(true);
            }
        } else if (TextUtils.equals(type, "05")) {
            data.setStageType("PCR Stage");
            value = NumberUtils.Hex2Float(information.substring(0, 8));
            int value_min = Integer.parseInt(information.substring(10, 14), 16);
            String camera = information.substring(14, 16);
            data.setTemperature_end(value);
            int hour = value_min / 3600;
            int min = (value_min - hour * 60 * 60) / 60;
            int seconds = value_min - hour * 60 * 60 - min * 60;
            data.setTemperatureTime_hour(hour);
            data.setTemperatureTime_min(min);
            data.setTemperatureTime_seconds(seconds);
            data.setIs_melt_rate(false);
            if (TextUtils.equals(camera, "01")) {
                data.setCameraSwitch(true);
            }
        } else if (TextUtils.equals(type, "07")) {
            data.setStageType("Melt Stage");
            value = NumberUtils.Hex2Float(information.substring(0, 8));
            int value_min = Integer.parseInt(information.substring(10, 14), 16);
            String camera = information.substring(14, 16);
            data.setTemperature_end(value);
            int hour = value_min / 3600;
            int min = (value_min - hour * 60 * 60) / 60;
            int seconds = value_min - hour * 60 * 60 - min * 60;
            data.setTemperatureTime_hour(hour);
            data.setTemperatureTime_min(min);
            data.setTemperatureTime_seconds(seconds);
            data.setIs_melt_rate(false);
            if (TextUtils.equals(camera, "01")) {
                data.setCameraSwitch(true);
            }
        } else if (TextUtils.equals(type, "09")) {
            data.setStageType("Melt Stage");
            value = NumberUtils.Hex2Float(information.substring(0, 8));
            double value_speed = NumberUtils.Hex2Float(information.substring(8, 16));
            // The 09 payload is longer, so time and camera sit at offsets 20 and 24 instead of 10
            // and 14.
            int value_min = Integer.parseInt(information.substring(20, 24), 16);
            String camera = information.substring(24, 26);
            data.setTemperature_end(value);
            int hour = value_min / 3600;
            int min = (value_min - hour * 60 * 60) / 60;
            int seconds = value_min - hour * 60 * 60 - min * 60;
            data.setTemperatureTime_hour(hour);
            data.setTemperatureTime_min(min);
            data.setTemperatureTime_seconds(seconds);
            // Rounds the rate to at most two decimals in the US locale, for example 0.123
            // becomes 0.12. Commas are stripped so that a grouping separator does not reach
            // parseDouble.
            NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
            nf.setMaximumFractionDigits(2);
            String ss = nf.format(value_speed);
            ss = ss.replaceAll(",", "");
            data.setMelt_rate(Double.parseDouble(ss));
            data.setIs_melt_rate(true);
            if (TextUtils.equals(camera, "01")) {
                data.setCameraSwitch(true);
            }
        }
        // Passes this step's end temperature on as the next step's start.
        start_tem = value;
        return data;
    }


    /**
     * Encodes chart entries into stage-record hex, the inverse of getRunConditionChartInfoLists,
     * split into chunks for SET_PARA_DATA. It first resets and then sets JudgeUtils flags: one for
     * whether any PCR step has its camera switch on, one for whether any melt step exists.
     */
    private List<String> GET_RunCondition_DATA(List<RunConditionChartInfo> information) {
        JudgeUtils.setIs_pcr(false);
        JudgeUtils.setIs_melt(false);

        List<String> datas = new ArrayList<>();
        // Volume defaults to 12 for an empty list; otherwise it comes from the first entry only.
        // The stream opens with 000F followed by the volume.
        int volume = 12;
        if (information.size() > 0) {
            volume = information.get(0).getVolume();
        }
        double value = 0;
        String camera = "";
        String command = "000F" + GET_LENGTH(volume);
        int is_pcr = 0;
        for (int j = 0; j < information.size(); j++) {
            List<TemperatureStageInfo> infos = information.get(j).getStageInfos();
            boolean is_execute = infos != null;
            // For a non-null list the test passes only when the list has steps, so entries without
            // steps add nothing.
            if (is_execute == (infos.size() > 0)) {
                if (TextUtils.equals(information.get(j).getStage_name(), "Hold Stage")) {
                    for (int i = 0; i < infos.size(); i++) {
                        value = infos.get(i).getTemperature_end();
                        if (infos.get(i).isCameraSwitch()) {
                            camera = "01";
                        } else {
                            camera = "00";
                        }
                        // Hold record: 02, the temperature as 32-bit float hex, marker 03, the
                        // hold time in seconds as two bytes, and the camera byte. For example, 1
                        // min 30 s encodes as 005A.
                        String camera_value = "02" + NumberUtils.numToHex32((float) value) + "03" + GET_VALUE_CHECK(infos.get(i).getTemperatureTime_hour() * 60 * 60 + infos.get(i).getTemperatureTime_min() * 60 + infos.get(i).getTemperatureTime_seconds()) + camera;
                        command += camera_value;
                        // Checking the size only after a whole record keeps records from splitting
                        // across chunks. A chunk passes 400 hex characters (200 bytes) before it
                        // is closed.
                        if (command.length() > 400) {
                            datas.add(command);
                            command = "";
                        }
                    }
                } else if (TextUtils.equals(information.get(j).getStage_name(), "PCR Stage")) {

                    // Only the first PCR entry emits the 04 cycle prefix, using that entry's cycle
                    // count. Later PCR entries add 05 records under the same prefix.
                    if (is_pcr == 0) {
                        command += "04" + GET_LENGTH(information.get(j).getCycles());
                        is_pcr += 1;
                    }
                    for (int i = 0; i < infos.size(); i++) {
                        value = infos.get(i).getTemperature_end();
                        if (infos.get(i).isCameraSwitch()) {
                            camera = "01";
                            // Records for JudgeUtils readers that at least one PCR step has its
                            // camera switch on.
                            JudgeUtils.setIs_pcr(true);
                        } else {
                            camera = "00";
                        }

                        String camera_value = "05" + NumberUtils.numToHex32((float) value) + "06" + GET_VALUE_CHECK(infos.get(i).getTemperatureTime_hour() * 60 * 60 + infos.get(i).getTemperatureTime_min() * 60 + infos.get(i).getTemperatureTime_seconds()) + camera;
                        command += camera_value;
                        if (command.length() > 400) {
                            datas.add(command);
                            command = "";
                        }
                    }
                } else if (TextUtils.equals(information.get(j).getStage_name(), "Melt Stage")) {
                    for (int i = 0; i < infos.size(); i++) {
                        JudgeUtils.setIs_melt(true);

                        value = infos.get(i).getTemperature_end();
                        if (infos.get(i).isCameraSwitch()) {
                            camera = "01";
                        } else {
                            camera = "00";
                        }
                        String camera_value;
                        // Steps flagged with a melt rate become 14-byte 09 records carrying the
                        // rate as a second float; others become 9-byte 07 records.
                        if (infos.get(i).isIs_melt_rate()) {
                            camera_value = "09" + NumberUtils.numToHex32((float) value) + NumberUtils.numToHex32((float) infos.get(i).getMelt_rate()) + "0108" + GET_VALUE_CHECK(infos.get(i).getTemperatureTime_hour() * 60 * 60 + infos.get(i).getTemperatureTime_min() * 60 + infos.get(i).getTemperatureTime_seconds()) + camera;
                        } else {
                            camera_value = "07" + NumberUtils.numToHex32((float) value) + "08" + GET_VALUE_CHECK(infos.get(i).getTemperatureTime_hour() * 60 * 60 + infos.get(i).getTemperatureTime_min() * 60 + infos.get(i).getTemperatureTime_seconds()) + camera;
                        }
                        command += camera_value;
                        if (command.length() > 400) {
                            datas.add(command);
                            command = "";
                        }
                    }
                }
            }
        }
        // Keeps the final partial chunk. A list with no steps still yields one chunk holding only
        // the volume header.
        if (command.length() > 0) {
            datas.add(command);
        }

        for (int i = 0; i < datas.size(); i++) {
        }
        return datas;
    }


    /**
     * 发送心跳
     *
     * @return
     */
    public String HEARTBEAT() {
        // Payload-free frame built like GET_QPCR_DATA; only the order code differs.
        LENGTH = GET_LENGTH(21);
        MOTOR = QPCR;
        ORDER = HEARTBEAT;
        PARAMETER = EMPTY_PARAMETERS;
        CHECK = 0;
        TOTAL_NUMBER_OF_PACKAGES = 1;
        CURRENT_PACKAGE_NO = 1;
        return GET_COMMAND();
    }

    /**
     * 获取温度
     *
     * @return
     */
    public String GET_TEMPERATURE() {
        // Same empty-parameter layout; only ORDER selects the temperature query.
        LENGTH = GET_LENGTH(21);
        MOTOR = QPCR;
        ORDER = GET_TEMPERATURE;
        PARAMETER = EMPTY_PARAMETERS;
        CHECK = 0;
        TOTAL_NUMBER_OF_PACKAGES = 1;
        CURRENT_PACKAGE_NO = 1;
        return GET_COMMAND();
    }

    /**
     * 搜索qPCR设备
     *
     * @return
     */
    public String SEARCH_QPCR(String ipAddress) {
        // LENGTH 24 means a four-byte parameter, so ipAddress must be eight hex characters; their
        // byte sum becomes CHECK.
        LENGTH = GET_LENGTH(24);
        MOTOR = QPCR;
        ORDER = SEARCH_QPCR;
        PARAMETER = ipAddress;
        CHECK = 0;
        TOTAL_NUMBER_OF_PACKAGES = 1;
        CURRENT_PACKAGE_NO = 1;
        for (int i = 0; i < PARAMETER.length(); i += 2) {
            CHECK = CHECK + GET_VALUE(PARAMETER.substring(i, i + 2));
        }
        return GET_COMMAND();
    }

    /**
     * TCP连接
     *
     * @return
     */
    public String TCP_CONNECTED() {
        LENGTH = GET_LENGTH(21);
        MOTOR = QPCR;
        ORDER = TCP_CONNECTED;
        PARAMETER = EMPTY_PARAMETERS;
        CHECK = 0;
        TOTAL_NUMBER_OF_PACKAGES = 1;
        CURRENT_PACKAGE_NO = 1;
        return GET_COMMAND();
    }

    /**
     * TCP重连
     *
     * @return
     */
    public String TCP_RE_CONNECTED() {
        // Empty-parameter frame that differs from TCP_CONNECTED only in its order code.
        LENGTH = GET_LENGTH(21);
        MOTOR = QPCR;
        ORDER = TCP_RE_CONNECTED;
        PARAMETER = EMPTY_PARAMETERS;
        CHECK = 0;
        TOTAL_NUMBER_OF_PACKAGES = 1;
        CURRENT_PACKAGE_NO = 1;
        return GET_COMMAND();
    }

    /**
     * 断开TCP连接
     *
     * @return
     */
    public String QPCR_DISCONNECT() {
        LENGTH = GET_LENGTH(21);
        MOTOR = QPCR;
        ORDER = QPCR_DISCONNECT;
        PARAMETER = EMPTY_PARAMETERS;
        CHECK = 0;
        TOTAL_NUMBER_OF_PACKAGES = 1;
        CURRENT_PACKAGE_NO = 1;
        return GET_COMMAND();
    }

    /**
     * 获取qPCR缓存数据
     *
     * @return
     */
    public String GET_QPCR_CACHE_DATA(String channel, String cycle, String hole, String standby) {
        // LENGTH 24 allows four parameter bytes in total across channel, cycle, hole and standby,
        // concatenated in that order.
        LENGTH = GET_LENGTH(24);
        MOTOR = QPCR;
        ORDER = GET_QPCR_CACHE_DATA;
        PARAMETER = channel + cycle + hole + standby;
        CHECK = 0;
        for (int i = 0; i < PARAMETER.length(); i += 2) {
            CHECK = CHECK + GET_VALUE(PARAMETER.substring(i, i + 2));
        }
        TOTAL_NUMBER_OF_PACKAGES = 1;
        CURRENT_PACKAGE_NO = 1;
        return GET_COMMAND();
    }

    /**
     * 查询当前循环数
     *
     * @return
     */
    public String QUERY_CURRENTLY_CYCLE() {
        LENGTH = GET_LENGTH(21);
        MOTOR = QPCR;
        ORDER = QUERY_CURRENTLY_CYCLE;
        PARAMETER = EMPTY_PARAMETERS;
        CHECK = 0;
        TOTAL_NUMBER_OF_PACKAGES = 1;
        CURRENT_PACKAGE_NO = 1;
        return GET_COMMAND();
    }

    /**
     * PC命令循环足够
     *
     * @return
     */
    public String COMMAND_QPCR_CYCLE() {
        // Addressed to TEACHER_PC rather than to the instrument.
        LENGTH = GET_LENGTH(21);
        MOTOR = TEACHER_PC;
        ORDER = COMMAND_QPCR_CYCLE;
        PARAMETER = EMPTY_PARAMETERS;
        CHECK = 0;
        TOTAL_NUMBER_OF_PACKAGES = 1;
        CURRENT_PACKAGE_NO = 1;
        return GET_COMMAND();
    }

    /**
     * 测试方法
     *
     * @return
     */
    public String DIAGNOSTIC_TEST(String message) {
        // A first byte of 01 turns JudgeUtils debug mode on, and any other value turns it off,
        // before the frame is built.
        String status = message.substring(0, 2);
        if (status.equals("01")) {
            JudgeUtils.setIsDebug(true);
        } else {
            JudgeUtils.setIsDebug(false);
        }
        // LENGTH follows the message size; a 3-byte message of 6 characters gives 23.
        LENGTH = GET_LENGTH((message.length() / 2 + 20));
        MOTOR = QPCR;
        ORDER = DIAGNOSTIC_TEST;
        TOTAL_NUMBER_OF_PACKAGES = 1;
        CURRENT_PACKAGE_NO = 1;
        PARAMETER = message;
        CHECK = 0;
        for (int i = 0; i < PARAMETER.length(); i += 2) {
            CHECK = CHECK + GET_VALUE(PARAMETER.substring(i, i + 2));
        }
        return GET_COMMAND();
    }

    /**
     * 获取版本
     *
     * @return
     */
    public String GET_VERSIONS() {
        LENGTH = GET_LENGTH(21);
        MOTOR = QPCR;
        ORDER = GET_VERSIONS;
        TOTAL_NUMBER_OF_PACKAGES = 1;
        CURRENT_PACKAGE_NO = 1;
        PARAMETER = EMPTY_PARAMETERS;
        CHECK = 0;
        return GET_COMMAND();
    }

    /**
     * 开始升级
     *
     * @return
     */
    public String START_UPDATA_FIRMWARE(String message) {
        // LENGTH is fixed at 50, that is 20 fixed bytes plus 30 parameter bytes, so message is
        // expected to be 60 hex characters.
        LENGTH = GET_LENGTH(50);
        MOTOR = QPCR;
        ORDER = START_UPDATA_FIRMWARE;
        PARAMETER = message;
        CHECK = 0;
        for (int i = 0; i < PARAMETER.length(); i += 2) {
            CHECK = CHECK + GET_VALUE(PARAMETER.substring(i, i + 2));
        }
        return GET_COMMAND();
    }

    /**
     * 升级包
     *
     * @return
     */
    public String UPDATING_FIRMWARE(int location, int size, String message) {
        // LENGTH counts the location and size bytes plus size message bytes, so message must hold
        // exactly size bytes (2*size hex characters).
        LENGTH = GET_LENGTH(size + 22);
        MOTOR = QPCR;
        ORDER = UPDATING_FIRMWARE;
        PARAMETER = GET_LENGTH(location) + GET_LENGTH(size) + message;
        // location and size enter CHECK directly as numbers, alongside the byte sum of message.
        CHECK = location + size;
        for (int i = 0; i < message.length(); i += 2) {
            CHECK = CHECK + GET_VALUE(message.substring(i, i + 2));
        }
        return GET_COMMAND();
    }

    /**
     * 停止升级
     *
     * @return
     */
    public String STOPUPDATA_FIRMWARE() {
        LENGTH = GET_LENGTH(21);
        MOTOR = QPCR;
        ORDER = STOPUPDATA_FIRMWARE;
        PARAMETER = EMPTY_PARAMETERS;
        CHECK = 0;
        TOTAL_NUMBER_OF_PACKAGES = 1;
        CURRENT_PACKAGE_NO = 1;
        return GET_COMMAND();
    }

    /**
     * 发送回复结果
     * return
     */
    public String SendResponseResult(String data) {
        // Builds an ACK frame for a received frame. It echoes the serial (hex 4 to 6), the order
        // (14 to 16) and both package bytes (16 to 20), and addresses the reply to the frame's
        // sender byte (10 to 12). The 21 in the sum is the LENGTH value. Unlike GET_COMMAND, it
        // neither advances NUMBER nor uppercases the result.
        LENGTH = GET_LENGTH(21);
        String serial_number = data.substring(4, 6);
        String custom = data.substring(10, 12);
        String command = data.substring(14, 16);
        String total_number = data.substring(16, 18);
        String current_number = data.substring(18, 20);
        String parm = "00";
        int check = GET_VALUE(serial_number) + GET_VALUE(ACK) + 21 + GET_VALUE(ANDROID) + GET_VALUE(custom) + GET_VALUE(command) + GET_VALUE(total_number) + GET_VALUE(current_number) + GET_VALUE(DEVICE_ID) * 6;
        return HEADER + serial_number + ACK + LENGTH + ANDROID + custom + command + total_number + current_number + DEVICE_ID + DEVICE_ID + DEVICE_ID + DEVICE_ID + DEVICE_ID + DEVICE_ID + parm + GET_VALUE_CHECK(check) + END;
    }

    /**
     * 发送回复命令
     * return
     */
    public String SendTcpAck(String data) {
        // Same ACK as SendResponseResult, but always addressed to QPCR instead of the received
        // sender.
        LENGTH = GET_LENGTH(21);
        String serial_number = data.substring(4, 6);
        String command = data.substring(14, 16);
        String total_number = data.substring(16, 18);
        String current_number = data.substring(18, 20);
        String parm = "00";
        int check = GET_VALUE(serial_number) + GET_VALUE(ACK) + 21 + GET_VALUE(ANDROID) + GET_VALUE(QPCR) + GET_VALUE(command) + GET_VALUE(total_number) + GET_VALUE(current_number) + GET_VALUE(DEVICE_ID) * 6;
        return HEADER + serial_number + ACK + LENGTH + ANDROID + QPCR + command + total_number + current_number + DEVICE_ID + DEVICE_ID + DEVICE_ID + DEVICE_ID + DEVICE_ID + DEVICE_ID + parm + GET_VALUE_CHECK(check) + END;
    }

    /**
     * 发送命令
     * return
     */
    public String SendTcpCommand(String data) {
        // Re-sends a received frame's order, package numbers and parameter to QPCR under a new
        // serial and checksum. LENGTH is the received frame's byte count, so 44 hex characters
        // give 22.
        LENGTH = GET_LENGTH(data.length() / 2);
        // Advances the counter once before GET_COMMAND takes its own serial, so the frame's serial
        // is two steps past the previous frame's.
        GET_SERIAL_NUMBER();
        String command = data.substring(14, 16);
        String total_number = data.substring(16, 18);
        String current_number = data.substring(18, 20);
        // Extracts the parameter with the same offsets as GetSubstringData.
        PARAMETER = data.substring(32, data.length() - 8);
        MOTOR = QPCR;
        ORDER = command;
        CHECK = 0;
        for (int i = 0; i < PARAMETER.length(); i += 2) {
            CHECK = CHECK + GET_VALUE(PARAMETER.substring(i, i + 2));
        }
        TOTAL_NUMBER_OF_PACKAGES = GET_VALUE(total_number);
        CURRENT_PACKAGE_NO = GET_VALUE(current_number);
        return GET_COMMAND();
    }


    /**
     * 发送回复
     * return
     */
    public String SendResult(String data) {
        // Result frame whose ORDER slot carries the given code, with an empty parameter.
        LENGTH = GET_LENGTH(21);
        MOTOR = QPCR;
        ORDER = data;
        PARAMETER = EMPTY_PARAMETERS;
        CHECK = 0;
        TOTAL_NUMBER_OF_PACKAGES = 1;
        CURRENT_PACKAGE_NO = 1;
        return GET_RESULT();
    }

    /**
     * 获取回复
     */
    public String GET_RESULT() {

        // Same layout as GET_COMMAND, but with RESULT as the frame type. The checksum is computed
        // from the assembled text itself rather than from the fields.
        src.delete(0, src.length());
        SERIAL_NUMBER = GET_SERIAL_NUMBER();
        src.append(HEADER);
        src.append(SERIAL_NUMBER);
        src.append(RESULT);
        src.append(LENGTH);
        src.append(ANDROID);
        src.append(MOTOR);
        src.append(ORDER);
        src.append(GET_LENGTH(TOTAL_NUMBER_OF_PACKAGES));
        src.append(GET_LENGTH(CURRENT_PACKAGE_NO));
        src.append(DEVICE_ID);
        src.append(DEVICE_ID);
        src.append(DEVICE_ID);
        src.append(DEVICE_ID);
        src.append(DEVICE_ID);
        src.append(DEVICE_ID);
        src.append(PARAMETER);
        int check = 0;
        // Sums each two-character byte from index 4, skipping only the header, so the parameter's
        // bytes are included without relying on CHECK.
        for (int i = 4; i < src.length(); i += 2) {
            check = check + GET_VALUE(src.substring(i, i + 2));
        }
        src.append(GET_VALUE_CHECK(check));
        src.append(END);
        return src.toString().toUpperCase();
    }

}
