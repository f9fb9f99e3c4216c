/*
 * Collects static constants shared across the app: positions of fields inside a command frame,
 * timing values, action and extra key strings, event codes for switching main-screen states, and
 * numeric user-role levels. The class holds no instance state, and DARK_ROOM_DOOR_PASE is the only
 * non-final field, so any code that reassigns it changes the value for every reader.
 */
package com.teltetia.qpcrproject.util;

public class ParameterUtil {

	
	/**
	 * Fixed command frame length; every field index below is smaller than it, the largest being
	 * 32.
	 */
	public static final int  COMMAND_FRAME_BASE_LENGTH = 42;
	public static final int  COMMAND_FRAME_SERIAL_INDEX = 4;					//指令帧序号索引
	public static final int  COMMAND_FRAME_TYPE_INDEX = 6;						//指令帧类型索引
	public static final int  COMMAND_FRAME_LENGTH_INDEX = 8;					//指令帧长度索引
	/**
	 * Offset 10 is followed by the command index at 14, the only four-position gap among these
	 * indexes, which otherwise step by two.
	 */
	public static final int  COMMAND_FRAME_SEND_MOTOR_INDEX = 10;				//指令帧发送马达时候的索引
	public static final int  COMMAND_FRAME_COMMAND_INDEX = 14;					//指令信息索引
	public static final int  COMMAND_FRAME_TOTAL_PACKETS_INDEX = 16;			//指令总包数索引
	public static final int  COMMAND_FRAME_CURRENT_PACKETS_INDEX = 18;			//指令的当前包数索引
	/**
	 * Shares offset 16 with COMMAND_FRAME_TOTAL_PACKETS_INDEX, so both names address the same
	 * position and changing one does not move the other.
	 */
	public static final int  COMMAND_FRAME_STATUS_INDEX = 16;					//指令的状态索引
	public static final int  COMMAND_FRAME_CURRENT_PACKETS_PARAMETER = 32;		//指令帧接收当前包数参数字段
	

	/**
	 * The products evaluate to 6000 and 5000, while TIME4 is 10000 and TIME5 is 60000.
	 */
	public static final int   TIME2 = 1000 * 1 * 6;								//S1
	public static final int   TIME3 = 1000 * 1 * 5;								//S2
	public static final int   TIME4 = 10000;
	public static final int   TIME5 = 6000 * 10;

	/**
	 * Reverse-domain key strings under com.teltetia.project, which differs from this package's
	 * name; sender and receiver must use these exact strings for them to match.
	 */
	public static final String ACTION_DATA_AVAILABLE = "com.teltetia.project.ACTION_DATA_AVAILABLE";
	public static final String EXTRA_DATA 			 = "com.teltetia.project.EXTRA_DATA";
	public static final String EXTRA_WARNING 		 = "com.teltetia.project.EXTRA_WARNING";
	public static final String EXTRA_TEMPERATURE_VALUE1 = "com.teltetia.project.EXTRA_TEMPERATURE_VALUE1";
	public static final String EXTRA_TEMPERATURE_VALUE2 = "com.teltetia.project.EXTRA_TEMPERATURE_VALUE2";
	public static final String EXTRA_TEMPERATURE_VALUE3 = "com.teltetia.project.EXTRA_TEMPERATURE_VALUE3";
	
	
	/*===主工程常量===*/

	public static int DARK_ROOM_DOOR_PASE = 850;
	/**
	 * The bottom-side pair and the function selectors reuse the values 0 and 1, so they are
	 * separate value spaces and must not be compared with each other.
	 */
	public static final int MAIN_BOTTOM_RIGHT = 0;
	public static final int MAIN_BOTTOM_LEFT = 1;
	public static final int MAIN_FUNCTION_SETUP = 0;
	public static final int MAIN_FUNCTION_START = 1;
	public static final int MAIN_FUNCTION_LOG = 2;
	public static final int MAIN_FUNCTION_DEBUG = 3;

	/**
	 * Event codes run from 0xA1 to 0xB6, with 0xAE and 0xB0 left unassigned; each value is
	 * distinct, so no two events can be mistaken for one another.
	 */
	public static final int NEXT_CACHE_DATA_EVENT_NEXT = 0X00a1;
	public static final int NEXT_CACHE_DATA_EVENT_BACK = 0X00A3;
	public static final int MAIN_CHANGE_EVENT_SAVE_SUCCESS = 0x00A2;
	public static final int MAIN_CHANGE_EVENT_START = 0X00A4;
	public static final int MAIN_CHANGE_EVENT_COMPLETE = 0X00A5;
	public static final int MAIN_CHANGE_EVENT_NEW = 0X00A6;
	public static final int MAIN_CHANGE_EVENT_LOGIN = 0X00A7;
	public static final int MAIN_CHANGE_EVENT_DIAGNOSTIC = 0X00A8;
	public static final int MAIN_CHANGE_EVENT_LOAD_TEMPLATE= 0X00A9;
	public static final int MAIN_CHANGE_EVENT_RECORD = 0X00AA;
	public static final int MAIN_CHANGE_EVENT_SETUP = 0X00AB;
	public static final int MAIN_CHANGE_EVENT_COME_BACK = 0X00AC;
	public static final int MAIN_CHANGE_EVENT_COME_BACK_D = 0X00AD;
	public static final int MAIN_CHANGE_EVENT_COME_BACK_S = 0X00AF;
	public static final int MAIN_CHANGE_EVENT_COME_BACK_R = 0X00b1;
	public static final int MAIN_CHANGE_EVENT_COME_BACK_L = 0X00b2;
	public static final int RUNNING_STATE_COMPLETE        = 0X00b3;
	
	
	public static final int TO_ENTER_DEBUG_MODE          = 0X00b4;//进入debug模式
	public static final int EXIT_THE_DEBUG_MODEL          = 0X00b5;//退出debug模式
	
	/**
	 * Role levels: general user is 0, administrators are 1 to 3, and 4 to 6 are debugger grades,
	 * with Undebugger at 4 below Low_Level_Debugger at 5 and Advanced_Level_Debugger at 6.
	 */
	public static final int Third_Level_Admin = 3;	
	public static final int General_User = 0;
	public static final int First_Level_Admin = 1;	
	public static final int Second_Level_Admin = 2;
	public static final int Low_Level_Debugger = 5;	
	public static final int Advanced_Level_Debugger = 6;	
	public static final int Undebugger = 4;	
	/**
	 * Continues the event-code sequence after EXIT_THE_DEBUG_MODEL at 0xB5, not the role levels it
	 * is declared beside.
	 */
	public static final int RUNNING_STATE_STOP_QPCR = 0X00B6;
}
