package com.telmenex.homeautomation.socketcontrolwidget;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Places one SocketControlWidget on the Robolectric home screen before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlacedWidgetTestBase {

    protected Context context;
    protected AppWidgetManager appWidgetManager;
    protected SharedPreferencesManager preferences;
    protected int widgetId;

    @Before
    public void placeWidget() {
        context = RuntimeEnvironment.getApplication();
        appWidgetManager = AppWidgetManager.getInstance(context);
        preferences = new SharedPreferencesManager(context);
        widgetId = shadowOf(appWidgetManager).createWidget(SocketControlWidget.class, R.layout.widget_button);
    }
}
