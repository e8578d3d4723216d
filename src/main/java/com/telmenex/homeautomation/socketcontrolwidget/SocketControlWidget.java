/*
 * Home-screen and lock-screen app widget whose button sends the socket commands stored for that
 * widget instance. updateAppWidget reads per-widget settings from SharedPreferencesManager,
 * chooses a layout and button background, and binds two pending intents: one opens Config and one
 * broadcasts ACTION_BUTTON_PRESSED back to this provider. onReceive catches that broadcast,
 * optionally vibrates and beeps, then hands the stored command list to SocketConnectionManager.
 * The send result comes back later as a Message to the shared static handler, which shows a toast
 * with the failure count. onDeleted removes the stored settings of removed widgets.
 */
package com.telmenex.homeautomation.socketcontrolwidget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.telmenex.homeautomation.socketcontrolwidget.tools.NotificationHelper;

import java.net.ConnectException;

public class SocketControlWidget extends AppWidgetProvider {
    /**
     * Action set on the button's broadcast intent and matched in onReceive to tell a button press
     * apart from the framework's own widget broadcasts.
     */
    public static String ACTION_BUTTON_PRESSED = "ButtonPressed";
    /**
     * Scheme of the data URI attached to both pending intents; the widget id in that URI keeps
     * each widget's intents distinct.
     */
    private static final String URI_SCHEME = "SCW";
    static String strWidgetText = "";
    /**
     * Static and replaced on every button press by setupShowResultHandler; the
     * SocketConnectionManager built right after receives this reference and later sends its result
     * message to it.
     */
    private static Handler showResultHandler;


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        // Perform this loop procedure for each App Widget that belongs to this provider
        final int N = appWidgetIds.length;
        // Each id is rebuilt independently, so one update pass covers all instances the framework
        // lists.
        for (int i=0; i<N; i++) {
            int appWidgetId = appWidgetIds[i];
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Stays INVALID_APPWIDGET_ID when the intent carries no extras, which makes the check
        // below skip the send path.
        int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        Bundle extras = intent.getExtras();
        
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        
        // Both conditions are needed: the framework's update and delete broadcasts also reach this
        // method and may carry a widget id, but only the button intent has ACTION_BUTTON_PRESSED.
        if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID  &&  intent.getAction().equals(ACTION_BUTTON_PRESSED)) {
        	doVibrateAndBeepIfSelected(context, mAppWidgetId);
			sendSocketCommands(context, mAppWidgetId);
		}
        // Called for every intent, button presses included, so AppWidgetProvider still dispatches
        // the standard broadcasts to onUpdate and onDeleted.
        super.onReceive(context, intent);
    }

    
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    	SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            // Without this, settings of removed widgets would stay in the preferences under ids
            // that no longer exist.
            sharedPreferencesManager.deleteAllSharedPreferencesForWidget(appWidgetIds[i]);
        }
    	super.onDeleted(context, appWidgetIds);
    }
    
    
	private void sendSocketCommands(Context context, int mAppWidgetId) {
		// Must run before the SocketConnectionManager is constructed, because the manager keeps
		// the handler reference it is given and posts the result there after the background task
		// ends.
		setupShowResultHandler(context);

		String commandsList;
		int delayInterval;
    	boolean sendNewline;
    	
    	SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
    	// All three settings are keyed by the widget id, so each widget instance sends its own
    	// list with its own delay and newline mode.
    	commandsList = sharedPreferencesManager.getCommandsList(mAppWidgetId);
    	delayInterval = sharedPreferencesManager.getDelayInterval(mAppWidgetId);
    	sendNewline = sharedPreferencesManager.getSendNewlineEnabled(mAppWidgetId);
		
		// Returns at once; the failure count arrives asynchronously through showResultHandler.
		try {
			new SocketConnectionManager(showResultHandler).sendCommands(commandsList, delayInterval, sendNewline, context);
		} catch (ConnectException e) {
			// Reached only when no network is connected at press time; then no socket is opened
			// and no result message follows.
			Toast.makeText(context, R.string.warning_network_unavailable, Toast.LENGTH_SHORT).show();
		}
	}
	

	/**
	 * Do the following, if selected in Config Activity:
	 * Let the Button Wdget Vibrate one time.
	 * Play beep sound after button press.
	 * @param context Context of the calling source
	 * @param mAppWidgetId Widget-ID to select the right configuration
	 */
	private void doVibrateAndBeepIfSelected(Context context, int mAppWidgetId) {
		// Feedback runs before the send, so the user feels or hears the press even when sending
		// fails.
		SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);
		
    	if (sharedPreferencesManager.getButtonVibrationEnabled(mAppWidgetId)) {
    		NotificationHelper.vibrateOnce(context);
    	}
    	if (sharedPreferencesManager.getButtonBeepEnabled(mAppWidgetId)) {
    		NotificationHelper.playBeepSound(context);
    	}
		
	}
	
	/**
	 * Initialize a new handler which shows the result of the sending as a toast
	 * @param context Context for showing the toasts
	 */
	private static void setupShowResultHandler(final Context context) {
		// The no-argument Handler binds to the looper of the calling thread; onReceive runs on the
		// main thread, so toasts are shown there.
		showResultHandler = new Handler() {
			public void handleMessage(Message msg) {
				// what 0 is the code onPostExecute sets; arg1 holds the number of failed commands.
				if (msg.what == 0) {
				  if (msg.arg1 == 0) {
					Toast.makeText(context, (R.string.ok), Toast.LENGTH_SHORT).show();
				  } else if (msg.arg1 == 1) {
					// Singular form for exactly one failure; for example, three failures take the
					// plural branch and show "3 " plus the plural warning text.
					Toast.makeText(context, Integer.toString(msg.arg1) + " " + context.getString(R.string.warning_send_failed), Toast.LENGTH_SHORT).show();
				  } else {
					Toast.makeText(context, Integer.toString(msg.arg1) + " " + context.getString(R.string.warning_send_failed_plural), Toast.LENGTH_SHORT).show();
				  }
				}
			}
		};
	}
	

	/**
	 * Builds a fresh RemoteViews for one widget id and pushes it whole, so every visible property
	 * and both click handlers must be set here on each call.
	 */
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int mAppWidgetId) {
        RemoteViews updateViews = getRemoteViewsOfActualWidgetCategory(context, appWidgetManager, mAppWidgetId);
        
        SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(context);

        // Set widget name
        updateViews.setTextViewText(R.id.textView, sharedPreferencesManager.getWidgetName(mAppWidgetId));

        // Set Background of the Button
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(context, R.array.config_spinner_button_layout, android.R.layout.simple_spinner_item);
        // getButtonLayout is an index into the config_spinner_button_layout array; its label is
        // then compared with the config_button_layout_* strings, so those strings must match the
        // array entries exactly. If no branch matches, the layout's default background remains.
        String selectedItem = spinnerAdapter.getItem(sharedPreferencesManager.getButtonLayout(mAppWidgetId)).toString();
        
        if(context.getString(R.string.config_button_layout_clear_l).equals(selectedItem)) {
            updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_clear_big);
        } else	if(context.getString(R.string.config_button_layout_clear_m).equals(selectedItem)) {
            updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_clear_medium);
        } else	if(context.getString(R.string.config_button_layout_clear_s).equals(selectedItem)) {
            updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_clear_small);	
        } else	if(context.getString(R.string.config_button_layout_power_l).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_power_big);
        } else	if(context.getString(R.string.config_button_layout_power_m).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_power_medium);
        } else	if(context.getString(R.string.config_button_layout_plus_l).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_plus_big);	
        } else	if(context.getString(R.string.config_button_layout_plus_m).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_plus_medium);		
        } else	if(context.getString(R.string.config_button_layout_minus_l).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_minus_big);
        } else	if(context.getString(R.string.config_button_layout_minus_m).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_minus_medium);
        } else	if(context.getString(R.string.config_button_layout_on_l).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_on_big);
        } else	if(context.getString(R.string.config_button_layout_on_m).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_on_medium);
        } else	if(context.getString(R.string.config_button_layout_off_l).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_off_big);
        } else	if(context.getString(R.string.config_button_layout_off_m).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_off_medium);
        } else	if(context.getString(R.string.config_button_layout_up_l).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_up_big);	
        } else	if(context.getString(R.string.config_button_layout_up_m).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_up_medium);		
        } else	if(context.getString(R.string.config_button_layout_down_l).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_down_big);
        } else	if(context.getString(R.string.config_button_layout_down_m).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_down_medium);
        } else	if(context.getString(R.string.config_button_layout_left_l).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_left_big);
        } else	if(context.getString(R.string.config_button_layout_left_m).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_left_medium);
        } else	if(context.getString(R.string.config_button_layout_right_l).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_right_big);
        } else	if(context.getString(R.string.config_button_layout_right_m).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_right_medium);	
        } else	if(context.getString(R.string.config_button_layout_volup_l).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_volup_big);
        } else	if(context.getString(R.string.config_button_layout_volup_m).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_volup_medium);
        } else	if(context.getString(R.string.config_button_layout_voldown_l).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_voldown_big);
        } else	if(context.getString(R.string.config_button_layout_voldown_m).equals(selectedItem)) {
        	updateViews.setInt(R.id.button, "setBackgroundResource", R.drawable.button_voldown_medium);
        }
        
        Uri pendingIntentUri = Uri.withAppendedPath(Uri.parse(URI_SCHEME + "://widget/id/"), String.valueOf(mAppWidgetId));
        
        // Bind a Pending Intent for starting the configurationActivity with a click on the WidgetText.
        setPendingIntentForConfigActivity(context, mAppWidgetId, updateViews, pendingIntentUri);
        
        // Bind a Pending Intent for sending a Socket-Command with a click on the Button. 
        setPendingIntentForActionButton(context, mAppWidgetId, updateViews, pendingIntentUri);
        
        // Tell the AppWidgetManager to perform an update on the current app widget
        appWidgetManager.updateAppWidget(mAppWidgetId, updateViews);
    }

	/**
	 * Uses the keyguard layout only when the host reports the keyguard category; below API 16 or
	 * without options the home-screen layout is kept.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private static RemoteViews getRemoteViewsOfActualWidgetCategory(Context context, AppWidgetManager appWidgetManager, int mAppWidgetId) {
		int layoutId = R.layout.widget_button;
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Bundle options = appWidgetManager.getAppWidgetOptions(mAppWidgetId);
            if (options != null) {
                // A missing category value defaults to home screen, so only an explicit keyguard
                // category switches layouts.
                if (options.getInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY, AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN) == AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD) {
                	layoutId = R.layout.widget_button_keyguard;
                }
            }
        }

		return new RemoteViews(context.getPackageName(), layoutId);
	}

	private static void setPendingIntentForConfigActivity(Context context, int mAppWidgetId, RemoteViews updateViews, Uri data) {
		Intent intentOfConfigActivity;
        PendingIntent pendingIntentOfConfigActivity;
		// Create an Intent to launch the Config activity
        intentOfConfigActivity = new Intent(context, Config.class);
        intentOfConfigActivity.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        intentOfConfigActivity.setData(data);
        // Request code 0 is shared by all widgets; PendingIntent matching compares action, data
        // and component but not extras, so the per-widget data URI is what stops
        // FLAG_CANCEL_CURRENT from replacing another widget's intent.
        pendingIntentOfConfigActivity = PendingIntent.getActivity(context, 0, intentOfConfigActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        updateViews.setOnClickPendingIntent(R.id.textView, pendingIntentOfConfigActivity);
	}


	private static void setPendingIntentForActionButton(Context context, int mAppWidgetId, RemoteViews updateViews, Uri data) {
		Intent intentOfWidgetButton;
		PendingIntent pendingIntentOfWidgetButton;
		// Create an Intent broadcast to this widget provider
        intentOfWidgetButton = new Intent(context, SocketControlWidget.class);
        // The action is what onReceive tests; the explicit component sends the broadcast to this
        // provider.
        intentOfWidgetButton.setAction(ACTION_BUTTON_PRESSED);
        intentOfWidgetButton.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        intentOfWidgetButton.setData(data);
        // Same matching rule as the config intent: the data URI keeps each widget's broadcast
        // separate.
        pendingIntentOfWidgetButton = PendingIntent.getBroadcast(context, 0, intentOfWidgetButton, PendingIntent.FLAG_CANCEL_CURRENT);	
        updateViews.setOnClickPendingIntent(R.id.button, pendingIntentOfWidgetButton);
	}
}
