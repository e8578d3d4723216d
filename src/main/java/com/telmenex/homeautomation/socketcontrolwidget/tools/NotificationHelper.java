/*
 * Gives static helpers for brief user feedback: a short vibration from the system vibrator, and a
 * beep played from a raw resource on a new thread. Neither helper keeps state between calls.
 */
package com.telmenex.homeautomation.socketcontrolwidget.tools;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.telmenex.homeautomation.socketcontrolwidget.R;

public class NotificationHelper {

    private static final int VIBRATION_DURATION = 15; //milli seconds

    /**
     * Vibrates once for VIBRATION_DURATION milliseconds.
     */
    public static void vibrateOnce(Context context) {

        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATION_DURATION);

    }

    public static void playBeepSound(final Context context) {
        // Each call starts its own thread and player, so repeated calls can overlap beeps.
        Thread t = new Thread() {
            @Override
            public void run() {
                MediaPlayer mp = MediaPlayer.create(context, R.raw.beep);
                // Release the player once the sound has played
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        player.release();
                    }
                });
                mp.start();
            }
        };
        t.start();
    }


}
