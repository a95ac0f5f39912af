package com.mibemex.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The app's settings, one SharedPreferences file (PrefsKeys.APP_PREFS) shared by every screen,
 * the widget and the alarms. Lists are kept in order as a JSON array.
 */
public class PreferencesManager {
	private static PreferencesManager sInstance;

	private final SharedPreferences prefs;

	private PreferencesManager(Context context) {
		prefs = context.getSharedPreferences(PrefsKeys.APP_PREFS, Context.MODE_PRIVATE);
	}

	public static synchronized PreferencesManager getInstance(Context context) {
		if (null == sInstance) {
			sInstance = new PreferencesManager(context.getApplicationContext());
		}
		return sInstance;
	}

	public boolean isContain(String key) {
		return prefs.contains(key);
	}

	public String getStringValue(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public void setStringValue(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	public int getIntValue(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public void setIntValue(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public boolean getBooleanValue(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void setBooleanValue(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	/**
	 * The stored list in the order it was stored; empty, never null, when nothing is stored.
	 */
	public ArrayList<String> getStringList(String key) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(prefs.getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void setStringList(String key, ArrayList<String> list) {
		prefs.edit().putString(key, new JSONArray(list).toString()).apply();
	}
}
