/*
 * Checks the Config activity that the home screen opens for a placed widget. The form is prefilled
 * from SharedPreferencesManager, and OK writes every field back, redraws the widget through
 * AppWidgetManager and finishes with RESULT_OK carrying the widget id. A rejected commands list
 * shows an alert, stores nothing and keeps the activity open. A launch without a widget id
 * finishes at once as cancelled, and the first menu item opens an about dialog.
 */
package com.telmenex.homeautomation.socketcontrolwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class ConfigTest extends PlacedWidgetTestBase {

    @Test
    public void okStoresTheFormUpdatesTheWidgetAndReturnsItsId() {
        // Values stored before Config opens, so the assertions below prove the form reads them
        // back.
        preferences.setWidgetName(widgetId, "Lamp");
        preferences.setButtonLayout(widgetId, 3);
        Config config = openConfig(true);
        EditText name = config.findViewById(R.id.editTextName);
        Spinner layout = config.findViewById(R.id.spinnerButtonLayout);
        assertEquals("Lamp", name.getText().toString());
        // No delay was stored for this widget, so the field shows the text of the default string
        // resource.
        assertEquals(context.getString(R.string.config_delay_interval_default),
                ((EditText) config.findViewById(R.id.editTextDelayInterval)).getText().toString());
        assertEquals(3, layout.getSelectedItemPosition());

        name.setText("TV");
        ((EditText) config.findViewById(R.id.editTextDelayInterval)).setText("250");
        ((EditText) config.findViewById(R.id.editTextCommandsList)).setText("localhost:5555/ON\nlocalhost:5555/OFF");
        ((CheckBox) config.findViewById(R.id.checkBoxButtonVibrate)).setChecked(false);
        ((CheckBox) config.findViewById(R.id.checkBoxButtonBeep)).setChecked(true);
        ((CheckBox) config.findViewById(R.id.checkBoxSendNewline)).setChecked(false);
        // Position 5 differs from the prefilled 3, so the saved layout can only come from this
        // selection.
        layout.setSelection(5);
        config.findViewById(R.id.okconfig).performClick();

        assertEquals("TV", preferences.getWidgetName(widgetId));
        assertEquals(250, preferences.getDelayInterval(widgetId));
        assertEquals("localhost:5555/ON\nlocalhost:5555/OFF", preferences.getCommandsList(widgetId));
        assertFalse(preferences.getButtonVibrationEnabled(widgetId));
        assertTrue(preferences.getButtonBeepEnabled(widgetId));
        assertFalse(preferences.getSendNewlineEnabled(widgetId));
        assertEquals(5, preferences.getButtonLayout(widgetId));
        // The shadow manager keeps the last view applied to this id, so this label reflects the
        // redraw Config did on OK.
        TextView label = shadowOf(appWidgetManager).getViewFor(widgetId).findViewById(R.id.textView);
        assertEquals("TV", label.getText().toString());
        ShadowActivity shadow = shadowOf(config);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The -1 fallback makes a missing extra fail the check instead of matching by chance.
        assertEquals(widgetId, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(config.isFinishing());
    }

    @Test
    public void anEmptyDelayIsSavedAsTheDefault() {
        Config config = openConfig(true);
        ((EditText) config.findViewById(R.id.editTextDelayInterval)).setText("");
        config.findViewById(R.id.okconfig).performClick();
        // An empty field is stored as the default, which is an int here and is compared as text
        // because the resource holds a string.
        assertEquals(context.getString(R.string.config_delay_interval_default),
                Integer.toString(preferences.getDelayInterval(widgetId)));
        assertTrue(config.isFinishing());
    }

    @Test
    public void anInvalidListOrNoWidgetIdSavesNothing() {
        Config config = openConfig(true);
        ((EditText) config.findViewById(R.id.editTextCommandsList)).setText("localhost/ON");
        config.findViewById(R.id.okconfig).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.config_commands_list_alert_title), shadowOf(alert).getTitle());
        // Null shows that nothing at all was written for this widget, not even the other fields.
        assertNull(preferences.getCommandsList(widgetId));
        assertFalse(config.isFinishing());

        // Without EXTRA_APPWIDGET_ID, Config ends during setup and returns RESULT_CANCELED.
        Config withoutId = openConfig(false);
        assertTrue(withoutId.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(withoutId).getResultCode());
    }

    @Test
    public void aboutShowsTheVersionInItsTitle() {
        Config config = openConfig(true);
        // clickMenuItem(0) runs the first options menu entry, which opens the about dialog.
        assertTrue(shadowOf(config).clickMenuItem(0));
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        // The expected title is the app name followed by " v1.0", so a different version name
        // fails this check.
        assertEquals(context.getString(R.string.app_name) + " v1.0", shadowOf(about).getTitle());
    }
}
