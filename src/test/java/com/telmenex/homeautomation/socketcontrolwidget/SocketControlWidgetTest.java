/*
 * Calls SocketControlWidget.onUpdate directly and reads back the view the shadow AppWidgetManager
 * holds for the widget. It checks that the stored name and layout choose the label, the button
 * background and the orientation, and that a tap on the name opens Config for this id. It also
 * checks that the keyguard host category switches to the horizontal layout, and that a deletion
 * broadcast clears the widget's stored settings.
 */
package com.telmenex.homeautomation.socketcontrolwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SocketControlWidgetTest extends PlacedWidgetTestBase {

    private View updatedView() {
        // Drives an update the way the system's update broadcast would, then returns the view the
        // manager now shows for this id.
        new SocketControlWidget().onUpdate(context, appWidgetManager, new int[] {widgetId});
        return shadowOf(appWidgetManager).getViewFor(widgetId);
    }

    @Test
    public void updateShowsTheNameAndLayoutAndANameTapOpensConfig() {
        preferences.setWidgetName(widgetId, "Lamp");
        // For layout 5 the assertions below expect the button_power_medium background in a
        // vertical LinearLayout.
        preferences.setButtonLayout(widgetId, 5);
        View view = updatedView();
        TextView label = view.findViewById(R.id.textView);
        assertEquals("Lamp", label.getText().toString());
        assertEquals(R.drawable.button_power_medium,
                shadowOf(view.findViewById(R.id.button).getBackground()).getCreatedFromResId());
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) view).getOrientation());

        label.performClick();
        // The label's click fires its pending intent, and getNextStartedActivity returns the
        // activity intent it started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName(context, Config.class), started.getComponent());
        assertEquals(widgetId, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        Bundle options = new Bundle();
        // With the keyguard host category in the options, the next update must build the keyguard
        // layout.
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY, AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD);
        appWidgetManager.updateAppWidgetOptions(widgetId, options);
        // widget_button_keyguard is the horizontal one of the two layouts.
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) updatedView()).getOrientation());
    }

    @Test
    public void deletingTheWidgetRemovesItsSettings() {
        preferences.setWidgetName(widgetId, "Lamp");
        preferences.setCommandsList(widgetId, "localhost:5555/ON");
        preferences.setButtonLayout(widgetId, 5);
        // The broadcast is addressed to the provider class, like the one the host sends when the
        // widget is removed; idling the main looper then delivers it.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setClass(context, SocketControlWidget.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(preferences.getWidgetName(widgetId));
        assertNull(preferences.getCommandsList(widgetId));
        // Once its settings are removed, the widget's layout reads back as 0, the value
        // getButtonLayout gives for an unset id.
        assertEquals(0, preferences.getButtonLayout(widgetId));
    }
}
