package com.telmenex.homeautomation.socketcontrolwidget;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

/**
 * The configuration screen for the widget.
 */
public class Config extends Activity {

    /**
     * Set in setupButtonOk before the intent is read; the click listener below uses it.
     */
    Button configOkButton;
    /**
     * Stays INVALID_APPWIDGET_ID until readAppWidgetIdFromIntentIfPresent finds an id. Every
     * preference key and the returned result use this value.
     */
    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    private View.OnClickListener configOkButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = Config.this;
            // On an invalid commands list only the alert is shown. Nothing is saved and the screen
            // stays open, so the user can correct the text.
            if (editTextCommandsListIsNotValid()) {
                showInvalidCommandsListAlert(context);
            } else {
                SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(
                        Config.this);
                // Save all configuration settings for the widget that is
                // currently configured
                saveAllConfigurationSettingsForWidget(sharedPreferencesManager);

                // Push widget update to surface
                AppWidgetManager appWidgetManager = AppWidgetManager
                        .getInstance(context);
                // This runs after all settings are stored, so the pushed update follows the values
                // just saved.
                SocketControlWidget.updateAppWidget(context, appWidgetManager,
                        mAppWidgetId);

                // Make sure we pass back the original appWidgetId
                setupIntentAndSetResultValue();
                // setResult must come before finish() so that RESULT_OK, and not the earlier
                // RESULT_CANCELED, reaches the widget host.
                finish();
            }
        }

        /**
         * this method checks if the edittext control of the commands list is
         * valid
         * 
         * @return true if the commands list is not valid
         */
        private boolean editTextCommandsListIsNotValid() {
            EditText editTextCommandsList = (EditText) Config.this
                    .findViewById(R.id.editTextCommandsList);

            // Validation uses the same raw text that is later stored, with no trimming or other
            // change in between.
            return !SocketConnectionManager
                    .isListOfCommandsValid(editTextCommandsList.getText()
                            .toString());
        }

        private void showInvalidCommandsListAlert(Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.config_commands_list_alert_title)
                    .setMessage(R.string.config_commands_list_alert_message)
                    .setPositiveButton("ok", null);
            builder.create().show();
        }

        /**
         * This method saves all configuration settings in the editTexts of the
         * configuration page
         */
        private void saveAllConfigurationSettingsForWidget(
                SharedPreferencesManager sharedPreferencesManager) {
            // Save the widget name
            EditText editTextButtonName = (EditText) Config.this
                    .findViewById(R.id.editTextName);
            sharedPreferencesManager.setWidgetName(mAppWidgetId,
                    editTextButtonName.getText().toString());

            // Save the delay interval
            EditText editTextDelayInterval = (EditText) Config.this
                    .findViewById(R.id.editTextDelayInterval);
            int delayInterval;
            try {
                delayInterval = Integer.parseInt(editTextDelayInterval
                        .getText().toString());
            } catch (NumberFormatException e) {
                // An empty field or a number too large for an int gets the
                // layout's default delay
                delayInterval = Integer.parseInt(Config.this
                        .getString(R.string.config_delay_interval_default));
            }
            sharedPreferencesManager.setDelayInterval(mAppWidgetId, delayInterval);

            // Save the commands list string
            EditText editTextCommandsList = (EditText) Config.this
                    .findViewById(R.id.editTextCommandsList);
            sharedPreferencesManager.setCommandsList(mAppWidgetId,
                    editTextCommandsList.getText().toString());

            // Save if the button should vibrate upon click
            CheckBox checkBoxButtonVibrate = (CheckBox) Config.this
                    .findViewById(R.id.checkBoxButtonVibrate);
            sharedPreferencesManager.setButtonVibrationEnabled(mAppWidgetId,
                    checkBoxButtonVibrate.isChecked());

            // Save if the button should beep upon click
            CheckBox checkBoxButtonBeep = (CheckBox) Config.this
                    .findViewById(R.id.checkBoxButtonBeep);
            sharedPreferencesManager.setButtonBeepEnabled(mAppWidgetId,
                    checkBoxButtonBeep.isChecked());

            // Save if a newline should be sent after each command
            CheckBox checkBoxSendNewline = (CheckBox) Config.this
                    .findViewById(R.id.checkBoxSendNewline);
            sharedPreferencesManager.setSendNewlineEnabled(mAppWidgetId,
                    checkBoxSendNewline.isChecked());

            // Save the button layout of the widget
            Spinner spinnerButtonLayout = (Spinner) Config.this
                    .findViewById(R.id.spinnerButtonLayout);
            // Stores the spinner position, not a label. Reordering config_spinner_button_layout
            // changes what the stored numbers mean for existing widgets.
            sharedPreferencesManager.setButtonLayout(mAppWidgetId,
                    spinnerButtonLayout.getSelectedItemPosition());
        }

        private void setupIntentAndSetResultValue() {
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    mAppWidgetId);
            // This replaces the RESULT_CANCELED result set in onCreate.
            setResult(RESULT_OK, resultValue);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the configuration screen
        setContentView(R.layout.config);

        // The OK button gets its listener before the widget id is read. The listener reads
        // mAppWidgetId only when clicked, so by then the id is set.
        setupButtonOk();

        // Read appWidgetId from intent (if present)
        readAppWidgetIdFromIntentIfPresent();

        // set Activity result to canceled for the case the user aborts the
        // config screen by pressing the back button
        setAppWidgetIdAndResult();

        // finish() does not end onCreate, so the steps below still run with the id as read.
        cancelIfAppWidgetIdIsInvalid();

        // This runs before the spinner has an adapter. For that reason the spinner selection
        // inside it is posted and not set directly.
        setExistingSettingsOfWidget();

        // Init spinner (settings of dropdown and selectable values are being
        // read from strings of resource xml)
        Spinner spinner = (Spinner) findViewById(R.id.spinnerButtonLayout);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.config_spinner_button_layout,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 0 must match the case 0 in onOptionsItemSelected.
        menu.add(0, 0, 0, R.string.options_menu_about);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items other than "about" report false and are not passed to super.
        boolean handled = false;
        switch (item.getItemId()) {
        case 0:
            showAboutDialog();
            handled = true;
            break;
        }
        return handled;
    }

    private void showAboutDialog() {
        // Show app version in about dialog title
        String versionName = "";
        try {
            // If the package lookup fails, versionName stays "" and the title ends with a trailing
            // space.
            versionName = "v"
                    + getPackageManager()
                            .getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The title is shown without a version then
        }

        new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(getString(R.string.app_name) + " " + versionName)
                .setMessage(
                        Html.fromHtml(getString(R.string.about_dialog_message)))
                .setCancelable(true)
                .setNeutralButton("Back",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).create().show();
    }

    /**
     * Fills the form from stored settings. When nothing is stored for a field, the layout default
     * stays.
     */
    private void setExistingSettingsOfWidget() {
        final SharedPreferencesManager sharedPreferencesManager = new SharedPreferencesManager(
                this);
        // Load previously set widget name
        EditText editTextButtonName = (EditText) this
                .findViewById(R.id.editTextName);
        String widgetName = sharedPreferencesManager
                .getWidgetName(mAppWidgetId);
        // null means no name was stored for this widget yet.
        if (widgetName != null) {
            editTextButtonName.setText(widgetName);
        }

        // Load previously set delay interval
        EditText editTextDelayInterval = (EditText) this
                .findViewById(R.id.editTextDelayInterval);
        int delayInterval = sharedPreferencesManager
                .getDelayInterval(mAppWidgetId);
        // Integer.MIN_VALUE is the "not stored" value returned by getDelayInterval, so it is never
        // shown as a delay.
        if (delayInterval != Integer.MIN_VALUE) {
            editTextDelayInterval.setText(Integer.toString(delayInterval));
        }

        // Load previously set commands list
        EditText editTextCommandsList = (EditText) this
                .findViewById(R.id.editTextCommandsList);
        String commandsList = sharedPreferencesManager
                .getCommandsList(mAppWidgetId);
        if (commandsList != null) {
            editTextCommandsList.setText(commandsList);
        }

        // Load previously set vibration control of the button
        CheckBox checkBoxButtonVibrate = (CheckBox) this
                .findViewById(R.id.checkBoxButtonVibrate);
        // The checkboxes always get a value, because the getters fall back to the defaults in
        // SharedPreferencesManager.
        checkBoxButtonVibrate.setChecked(sharedPreferencesManager
                .getButtonVibrationEnabled(mAppWidgetId));

        // Load previously set beep control of the button
        CheckBox checkBoxButtonBeep = (CheckBox) this
                .findViewById(R.id.checkBoxButtonBeep);
        checkBoxButtonBeep.setChecked(sharedPreferencesManager
                .getButtonBeepEnabled(mAppWidgetId));

        // Load previously set "send newline" property
        CheckBox checkBoxSendNewline = (CheckBox) this
                .findViewById(R.id.checkBoxSendNewline);
        checkBoxSendNewline.setChecked(sharedPreferencesManager
                .getSendNewlineEnabled(mAppWidgetId));

        // Load previously selected button layout
        final Spinner spinnerButtonLayout = (Spinner) this
                .findViewById(R.id.spinnerButtonLayout);
        // The spinner selection has to be set delayed to enforce loading the
        // choices initially
        spinnerButtonLayout.post(new Runnable() {
            // Runs after onCreate has attached the adapter, so the stored position refers to
            // loaded entries.
            public void run() {
                spinnerButtonLayout
                        .setSelection(sharedPreferencesManager
                                .getButtonLayout(mAppWidgetId));
            }
        });
    }

    private void setupButtonOk() {
        configOkButton = (Button) findViewById(R.id.okconfig);
        configOkButton.setOnClickListener(configOkButtonOnClickListener);
    }

    private void cancelIfAppWidgetIdIsInvalid() {
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
    }

    private void readAppWidgetIdFromIntentIfPresent() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A missing extras bundle or a missing key both leave the id as INVALID_APPWIDGET_ID.
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
    }

    private void setAppWidgetIdAndResult() {
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        // Set early so that leaving with back reports a cancel for this widget id.
        setResult(RESULT_CANCELED, resultValue);
    }

}
