/*
 * Reads and writes small app settings through Android SharedPreferences, keeping each setting
 * group in its own private preference file: language, saved user login, update package name,
 * server ip and port, admin password and state flag, and a Bluetooth device index. Paired setters
 * and getters must use the same file and key names, so a getter returns its default (an empty
 * string, or -1 for the index) until the matching setter has run. All writes go through commit.
 * getParam reads from the fixed share_date file by the default's type, while putValues writes into
 * whatever file the caller names.
 */
package com.teltetia.qpcrproject.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltetia.qpcrproject.bean.UserBean;

public class SharedPreferencesUtils {

	private static final String FILE_NAME = "share_date";
	/**
	 * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
	 * 
	 * @param context
	 * @param key
	 * @param defaultObject
	 * @return
	 */
	public static Object getParam(Context context, String key,
			Object defaultObject) {
		// The default's simple class name picks the typed getter, so a null default throws
		// NullPointerException here, and the stored value must have the default's type; for
		// example getParam(ctx, key, 0) reads with getInt and returns an Integer.
		String type = defaultObject.getClass().getSimpleName();
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);

		if ("String".equals(type)) {
			return sp.getString(key, (String) defaultObject);
		} else if ("Integer".equals(type)) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if ("Boolean".equals(type)) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if ("Float".equals(type)) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if("Long".equals(type)){
			return sp.getLong(key, (Long) defaultObject);
		}

		// Reached for any other default type, such as Double, so callers must handle a null
		// result.
		return null;
	}

	public static void setLanguage(Context context,String language) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"language", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("language", language);
		// commit blocks until the write is done and returns a success flag, which is ignored here.
		editor.commit();
	}

	public static String getLanguage(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"language", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Returns an empty string until setLanguage has stored a value.
		return sharedPreferences.getString("language", "");
	}

	public static void setUser(Context context, UserBean bean) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"teltetia_user", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("user", bean.getUser());
		editor.putString("password", bean.getPassword());
		editor.commit();
	}

	public static UserBean getUser(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"teltetia_user", Context.MODE_PRIVATE);
		String user = sharedPreferences.getString("user", "");
		String password = sharedPreferences.getString("password", "");
		// Never returns null: with nothing stored, both user and password are empty strings.
		return new UserBean(user, password);
	}
	
	public static void setApkName(Context context, String name) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"updateApk", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("apkName", name);
		LogUtil.D("SharedPrefe setApkName", name);
		editor.commit();
	}

	public static String getApkName(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"updateApk", Context.MODE_PRIVATE);
		return sharedPreferences.getString("apkName", "");
	}
	
	public static void setServerAddress(Context context, String ip, String port) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"serverAddress", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("ip", ip);
		editor.putString("port", port);
		LogUtil.D("setServerAddress", ip+":"+port);
		editor.commit();
	}

	public static String getServerAddress(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"serverAddress", Context.MODE_PRIVATE);
		// Joins ip and port with a colon, so with nothing stored the result is just ":".
		String address = sharedPreferences.getString("ip", "")+":"+sharedPreferences.getString("port", "");
		LogUtil.D("getServerAddress", address);
		return address;
	}
	/*************************获取管理员权限********************************************/
	public static boolean getSharedPreference(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences(
				"yuanqi", Context.MODE_PRIVATE);
		String password = sharedpreferences.getString("password", "");
		String state = sharedpreferences.getString("state", "");
		// Grants access only when the stored password equals the qpcr.admin.password system
		// property and state is the string "true"; if that property is not set, getProperty yields
		// null and the equals check fails.
		if (password.equals(System.getProperty("qpcr.admin.password"))&&state.equals("true")) {
			return true;
		}
		return false;

	}
	/*************************设置管理员，存储密码********************************************/
	public static void setAdminPreference(String password,String state,Context context){
		SharedPreferences sp = context.getSharedPreferences(
				"yuanqi", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("password", password);
		edit.putString("state", state);
		edit.commit();	
	}
	public static String getAdminPreference(Context context){
		SharedPreferences sharedpreferences = context.getSharedPreferences(
				"yuanqi", Context.MODE_PRIVATE);
		String password = sharedpreferences.getString("password", "");
		String state = sharedpreferences.getString("state", "");
		// The two values are joined with a comma, so an unset pair reads as "," and a password
		// containing a comma cannot be split back unambiguously.
		return password+","+state;
	}
	
	public static void putValues(String fileName, Context context, ContentValue... contentValues) {
		// One editor serves the whole loop and commit runs after each put, so each value is
		// written on its own commit, and a repeated key ends up with its last value.
		SharedPreferences.Editor sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
		
		// Values that are not String, Integer, Long or Boolean, including Float and null, match no
		// branch and are skipped without error.
		for (ContentValue contentValue : contentValues) {
			if (contentValue.value instanceof String) {
				sp.putString(contentValue.key,  contentValue.value.toString()).commit();
			}
			if (contentValue.value instanceof Integer) {
				// The Integer makes a round trip through its string form; for example 42 becomes
				// "42" and parses back to 42.
				sp.putInt(contentValue.key, Integer.parseInt(contentValue.value.toString())).commit();
			}
			if (contentValue.value instanceof Long) {
				sp.putLong(contentValue.key, Long.parseLong(contentValue.value.toString())).commit();
			}
			if (contentValue.value instanceof Boolean) {
				sp.putBoolean(contentValue.key, Boolean.parseBoolean(contentValue.value.toString())).commit();
			}
		}
	}
	
	
	
	/**
	 * Key and value pair consumed by putValues, which reads the package-private fields directly.
	 */
	public static class ContentValue {
		String key;
		Object value;
		
		public ContentValue(String key, Object value) {
			this.key = key;
			this.value = value;
		}
	}
	
	/*************************获取蓝牙序号********************************************/
	public static int getBluetoothDeviceIndex(Context context) {
		SharedPreferences sharedpreferences = context.getSharedPreferences("BluetoothDeviceIndex", Context.MODE_PRIVATE);
		// -1 means no device index has been saved yet.
		return sharedpreferences.getInt("BluetoothDeviceIndex", -1);

	}
	
	/*************************设置蓝牙序号********************************************/
	public static void setBluetoothDeviceIndex(Context context, int value){
		SharedPreferences sp = context.getSharedPreferences(
				"BluetoothDeviceIndex", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("BluetoothDeviceIndex", value);
		edit.commit();	
	}

}
