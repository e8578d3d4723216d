/*
 * Stores each widget's settings in one private preferences file, under keys that join a fixed
 * prefix to the widget id. Each setting has a getter, a setter and a delete method. Getters return
 * a default when no entry exists, and each write or delete is committed at once. The config screen
 * reads these values to fill its form and writes them back when the user confirms.
 * deleteAllSharedPreferencesForWidget wipes every key of a single widget.
 */
package com.telmenex.homeautomation.socketcontrolwidget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This class wraps the functionality of the shared preferences into an
 * intuitive access and provides default values for the parameters of the widgets
 */
public class SharedPreferencesManager {
    /**
     * Every instance opens this same file, so values written through one manager are seen by any
     * other manager created later, such as the config screen's save and a later read elsewhere.
     */
    public static final String PREFERENCES_NAME = "SocketControlWidgetPrefsFile";
    /**
     * A key is a prefix followed by the widget id, so "WIDGET_NAME_" with id 7 gives
     * "WIDGET_NAME_7"; this keeps the settings of several widgets apart within one file.
     */
    private static final String KEY_PREFIX_WIDGET_NAME = "WIDGET_NAME_";
    private static final String KEY_PREFIX_DELAY_INTERVAL = "DELAY_INTERVAL_";
    private static final String KEY_PREFIX_COMMANDS_LIST = "COMMANDS_LIST_";
    private static final String KEY_PREFIX_BUTTON_VIBRATE = "BUTTON_VIBRATE_";
    private static final String KEY_PREFIX_BUTTON_BEEP = "BUTTON_BEEP_";
    private static final String KEY_PREFIX_SEND_NEWLINE = "SEND_NEWLINE_";
    private static final String KEY_PREFIX_BUTTON_LAYOUT = "BUTTON_LAYOUT_";
    
    // Default values, applied when no entry in the shared prefs is found
    private static final boolean DEFAULT_SEND_NEWLINE = true;
    /**
     * Used by the boolean getters when a widget has no entry, so an unconfigured widget vibrates,
     * does not beep and sends a newline.
     */
    private static final boolean DEFAULT_BUTTON_VIBRATE = true;
    private static final boolean DEFAULT_BUTTON_BEEP = false;
    /**
     * The layout is stored as a list position (the config screen saves the spinner's selected
     * position), so this default selects the first entry.
     */
    private static final int DEFAULT_BUTTON_LAYOUT = 0;
    
    private SharedPreferences sharedPreferences;

    public SharedPreferencesManager(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_PRIVATE);
    }
    
    /**
     * Returns null when no name was saved, which lets the config screen keep its field's own text.
     */
    public String getWidgetName(int appWidgetId) {
        return sharedPreferences.getString(KEY_PREFIX_WIDGET_NAME + appWidgetId, null);
    }

    public void setWidgetName(int appWidgetId, String name) {
        saveSharedPreferencesString(KEY_PREFIX_WIDGET_NAME + appWidgetId, name);
    }
    
    public void deleteWidgetName(int appWidgetId) {
        removeSharedPreferencesKeyValuePair(KEY_PREFIX_WIDGET_NAME + appWidgetId);
    }

    /**
     * Integer.MIN_VALUE marks a missing interval, since 0 could be a real setting; the config
     * screen leaves its field untouched when it sees this value.
     */
    public int getDelayInterval(int appWidgetId) {
        return sharedPreferences.getInt(KEY_PREFIX_DELAY_INTERVAL + appWidgetId, Integer.MIN_VALUE);
    }

    public void setDelayInterval(int appWidgetId, int delayInterval) {
        saveSharedPreferencesInt(KEY_PREFIX_DELAY_INTERVAL + appWidgetId, delayInterval);
    }

    public void deleteDelayInterval(int appWidgetId) {
        removeSharedPreferencesKeyValuePair(KEY_PREFIX_DELAY_INTERVAL + appWidgetId);
    }

    /**
     * Returns null when absent, as the widget name does, so callers can tell an unsaved list from
     * an empty one.
     */
    public String getCommandsList(int appWidgetId) {
        return sharedPreferences.getString(KEY_PREFIX_COMMANDS_LIST + appWidgetId, null);
    }

    public void setCommandsList(int appWidgetId, String commandsList) {
        saveSharedPreferencesString(KEY_PREFIX_COMMANDS_LIST + appWidgetId, commandsList);
    }

    public void deleteCommandsList(int appWidgetId) {
        removeSharedPreferencesKeyValuePair(KEY_PREFIX_COMMANDS_LIST + appWidgetId);
    }

    public boolean getButtonVibrationEnabled(int appWidgetId) {
        return sharedPreferences.getBoolean(KEY_PREFIX_BUTTON_VIBRATE + appWidgetId,
                DEFAULT_BUTTON_VIBRATE);
    }

    public void setButtonVibrationEnabled(int appWidgetId, boolean buttonVibrationEnabled) {
        saveSharedPreferencesBoolean(KEY_PREFIX_BUTTON_VIBRATE + appWidgetId,
                buttonVibrationEnabled);
    }

    public void deleteButtonVibrationEnabled(int appWidgetId) {
        removeSharedPreferencesKeyValuePair(KEY_PREFIX_BUTTON_VIBRATE + appWidgetId);
    }
    
    public boolean getButtonBeepEnabled(int appWidgetId) {
        return sharedPreferences.getBoolean(KEY_PREFIX_BUTTON_BEEP + appWidgetId,
                DEFAULT_BUTTON_BEEP);
    }
    
    public void setButtonBeepEnabled(int appWidgetId, boolean buttonBeepEnabled) {
        saveSharedPreferencesBoolean(KEY_PREFIX_BUTTON_BEEP + appWidgetId,
                buttonBeepEnabled);
    }
    
    public void deleteButtonBeepEnabled(int appWidgetId) {
        removeSharedPreferencesKeyValuePair(KEY_PREFIX_BUTTON_BEEP + appWidgetId);
    }
    
    public boolean getSendNewlineEnabled(int appWidgetId) {
        return sharedPreferences.getBoolean(KEY_PREFIX_SEND_NEWLINE + appWidgetId,
                DEFAULT_SEND_NEWLINE);
    }
    
    public void setSendNewlineEnabled(int appWidgetId, boolean sendNewlineEnabled) {
        saveSharedPreferencesBoolean(KEY_PREFIX_SEND_NEWLINE + appWidgetId,
                sendNewlineEnabled);
    }
    
    public void deleteSendNewlineEnabled(int appWidgetId) {
        removeSharedPreferencesKeyValuePair(KEY_PREFIX_SEND_NEWLINE + appWidgetId);
    }
    
    /**
     * Unlike the delay interval, a missing layout cannot be told apart from a saved 0, because
     * both give position 0.
     */
    public int getButtonLayout(int appWidgetId) {
        return sharedPreferences.getInt(KEY_PREFIX_BUTTON_LAYOUT + appWidgetId,
                DEFAULT_BUTTON_LAYOUT);
    }

    public void setButtonLayout(int appWidgetId, int buttonLayout) {
        saveSharedPreferencesInt(KEY_PREFIX_BUTTON_LAYOUT + appWidgetId, buttonLayout);
    }

    public void deleteButtonLayout(int appWidgetId) {
        removeSharedPreferencesKeyValuePair(KEY_PREFIX_BUTTON_LAYOUT + appWidgetId);
    }
    
    /**
     * Each save helper opens its own editor and commits, which writes synchronously before the
     * setter returns.
     */
    private void saveSharedPreferencesString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private void saveSharedPreferencesInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }
    
    private void saveSharedPreferencesBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * After a key is removed, its getter falls back to its default again: null, Integer.MIN_VALUE
     * or the matching constant.
     */
    private void removeSharedPreferencesKeyValuePair(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }
    
    /**
     * Removes all seven per-widget keys, each with a separate commit; afterwards the getters
     * report the widget as unconfigured, and an id with no entries is left unchanged.
     */
    public void deleteAllSharedPreferencesForWidget(int appWidgetId) {
        deleteWidgetName(appWidgetId);
        deleteDelayInterval(appWidgetId);
        deleteCommandsList(appWidgetId);
        deleteButtonVibrationEnabled(appWidgetId);
        deleteButtonBeepEnabled(appWidgetId);
        deleteSendNewlineEnabled(appWidgetId);
        deleteButtonLayout(appWidgetId);
    }
}
