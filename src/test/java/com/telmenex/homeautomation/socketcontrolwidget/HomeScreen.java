/*
 * Runs as a JUnit test only so that it gets a Robolectric environment, and it asserts nothing.
 */
package com.telmenex.homeautomation.socketcontrolwidget;

import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, not a test: plays the home screen's part on Robolectric. It places the widget, opens
 * Config for it, fills the form from the system properties name, delay, commands, sendNewline and
 * layout (unset ones keep the form's defaults), presses OK, prints the widget's label, taps the
 * button and prints the toast. Run: mvn -q test -Dtest=HomeScreen -Dcommands=localhost:5555/ON
 */
public class HomeScreen extends PlacedWidgetTestBase {

    @Test
    public void start() throws InterruptedException {
        Config config = openConfig(true);
        fill(config, R.id.editTextName, "name");
        fill(config, R.id.editTextDelayInterval, "delay");
        fill(config, R.id.editTextCommandsList, "commands");
        // Boolean.getBoolean is true only for the text "true", ignoring case, so any other value
        // that is set unticks the box.
        if (System.getProperty("sendNewline") != null) {
            ((CheckBox) config.findViewById(R.id.checkBoxSendNewline)).setChecked(Boolean.getBoolean("sendNewline"));
        }
        // Integer.getInteger gives null for a value that is not a number, and unboxing that null
        // throws NullPointerException.
        if (System.getProperty("layout") != null) {
            ((Spinner) config.findViewById(R.id.spinnerButtonLayout)).setSelection(Integer.getInteger("layout"));
        }
        config.findViewById(R.id.okconfig).performClick();
        // Config stays open when OK is refused, so the latest alert's title is printed as the
        // reason and the tap is skipped.
        if (!config.isFinishing()) {
            System.out.println("alert: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            return;
        }
        TextView label = shadowOf(appWidgetManager).getViewFor(widgetId).findViewById(R.id.textView);
        System.out.println("widget: " + label.getText());
        // If no new toast appears within the 60-second bound, this prints the latest earlier toast
        // or null.
        System.out.println("toast: " + tapButtonAndWaitForToast());
    }

    /**
     * An unset property leaves the field as Config prefilled it.
     */
    private static void fill(Config config, int field, String property) {
        if (System.getProperty(property) != null) {
            ((EditText) config.findViewById(field)).setText(System.getProperty(property));
        }
    }
}
