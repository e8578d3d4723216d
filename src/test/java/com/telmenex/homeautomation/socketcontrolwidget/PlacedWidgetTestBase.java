/*
 * Gives every test the same starting point: the application context, its AppWidgetManager, a
 * SharedPreferencesManager and the id of a freshly created widget. openConfig and
 * tapButtonAndWaitForToast both depend on placeWidget having run first, which the @Before
 * annotation guarantees. Both helpers drain the main looper so that work posted to it has finished
 * before the test reads results.
 */
package com.telmenex.homeautomation.socketcontrolwidget;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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
        // createWidget registers a widget of this provider with the widget_button layout and
        // returns a new id, so no test sees another test's widget.
        widgetId = shadowOf(appWidgetManager).createWidget(SocketControlWidget.class, R.layout.widget_button);
    }

    /** Opens Config as the home screen does, with this widget's id or without one. */
    protected Config openConfig(boolean withWidgetId) {
        Intent intent = new Intent(context, Config.class);
        if (withWidgetId) {
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        }
        // setup() takes the activity through create, start and resume before the test touches its
        // views.
        Config config = Robolectric.buildActivity(Config.class, intent).setup().get();
        // Runs the tasks Config posted to the main looper during startup, so the form and any
        // result are settled.
        shadowOf(Looper.getMainLooper()).idle();
        return config;
    }

    /** Taps the widget's button as a phone would and waits, bounded, for the toast that follows. */
    protected String tapButtonAndWaitForToast() throws InterruptedException {
        // The count is taken before the click, so only a toast raised by this tap ends the wait.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(appWidgetManager).getViewFor(widgetId).findViewById(R.id.button).performClick();
        long end = System.currentTimeMillis() + 60000;
        // Each round idles the main looper, so a toast posted to it can be shown, then sleeps 10
        // ms to let other threads progress.
        while (ShadowToast.shownToastCount() == toasts && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // After a timeout this is the toast that was latest before the tap, or null if there was
        // none.
        return ShadowToast.getTextOfLatestToast();
    }
}
