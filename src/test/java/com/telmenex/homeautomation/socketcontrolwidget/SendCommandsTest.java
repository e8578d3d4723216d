/*
 * Tests a tap on the widget's button against a loopback ServerSocket, which takes the device's
 * place. tapButton stores the commands, delay and newline flag through preferences and then waits
 * for the toast. received() takes the next queued connection and reads it until the sender closes
 * it, so each call yields one command. The tests cover the order and delay of commands, the CR/LF
 * and newline handling, failure counts, the no-network case, and the vibration and beep.
 */
package com.telmenex.homeautomation.socketcontrolwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A tap on the widget's button, with a ServerSocket on this machine playing the device. */
public class SendCommandsTest extends PlacedWidgetTestBase {

    private ServerSocket device;

    @Before
    public void startDevice() throws IOException {
        // Port 0 picks a free port, the backlog of 10 lets connections queue until accept runs,
        // and binding to loopback keeps the socket local.
        device = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        // With a 2-second timeout, accept throws SocketTimeoutException instead of blocking
        // forever, which the no-network test relies on.
        device.setSoTimeout(2000);
    }

    @After
    public void stopDevice() throws IOException {
        device.close();
    }

    private String line(String command) {
        // Builds one command line, for example "localhost:40123/ON" when the socket got port
        // 40123.
        return "localhost:" + device.getLocalPort() + "/" + command;
    }

    /** Configures the widget, taps its button and returns the toast that follows. */
    private String tapButton(String commands, int delay, boolean sendNewline) throws InterruptedException {
        preferences.setCommandsList(widgetId, commands);
        preferences.setDelayInterval(widgetId, delay);
        preferences.setSendNewlineEnabled(widgetId, sendNewline);
        return tapButtonAndWaitForToast();
    }

    private String received() throws IOException {
        try (Socket connection = device.accept()) {
            // readAllBytes returns only when the app closes its side, so the string is the whole
            // command as sent.
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aTapSendsEachCommandInOrderWithTheDelayAndToastsOk() throws Exception {
        long start = System.currentTimeMillis();
        // Two commands with a 300 ms delay: the whole tap must take at least 300 ms, and each
        // command arrives with "\n" added because sendNewline is true.
        assertEquals(context.getString(R.string.ok), tapButton(line("ON") + "\n" + line("OFF"), 300, true));
        assertTrue(System.currentTimeMillis() - start >= 300);
        assertEquals("ON\n", received());
        assertEquals("OFF\n", received());
    }

    @Test
    public void withoutNewlineTypedCrLfIsSentAndFailedLinesAreCounted() throws Exception {
        // The Java literal holds the typed text A\r\nB with real backslashes; the device receives
        // an actual CR LF, and no newline is appended.
        assertEquals(context.getString(R.string.ok), tapButton(line("A\\r\\nB"), 0, false));
        assertEquals("A\r\nB", received());

        // Once the socket is closed, connections to its port are refused, so each line counts as a
        // failure.
        device.close();
        String refused = line("ON");
        // One failed line gives "1 " plus the singular string, and two failed lines give "2 " plus
        // the plural one.
        assertEquals("1 " + context.getString(R.string.warning_send_failed), tapButton(refused, 0, true));
        assertEquals("2 " + context.getString(R.string.warning_send_failed_plural),
                tapButton(refused + "\n" + refused, 0, true));
    }

    @Test
    public void withoutNetworkNothingIsSent() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            // Every network the ConnectivityManager lists is marked DISCONNECTED, so the widget
            // sees no connection.
            shadowOf(connectivity).setNetworkInfo(network.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, network.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertEquals(context.getString(R.string.warning_network_unavailable), tapButton(line("ON"), 0, true));
        // received() must time out after 2 seconds; a connection that gets through fails the test.
        try {
            received();
            fail("a command was sent without a network");
        } catch (SocketTimeoutException expected) {
        }
    }

    @Test
    public void aTapVibratesAndBeepsWhenChosen() throws Exception {
        // Supplies media info for any source, so the shadow player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer[] beep = new ShadowMediaPlayer[1];
        // Captures the shadow of the player the widget creates, so its state can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beep[0] = shadow);
        preferences.setButtonVibrationEnabled(widgetId, true);
        preferences.setButtonBeepEnabled(widgetId, true);
        tapButton(line("ON"), 0, true);

        // The vibration requested on a tap lasts 15 ms.
        assertEquals(15, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Polls for up to 5 seconds, since the player may reach STARTED only after the toast has
        // appeared.
        long end = System.currentTimeMillis() + 5000;
        while ((beep[0] == null || beep[0].getState() != ShadowMediaPlayer.State.STARTED)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(ShadowMediaPlayer.State.STARTED, beep[0].getState());
        assertEquals(R.raw.beep, beep[0].getSourceResId());
        // Advancing the main looper by 2 seconds lets the playback complete, after which the
        // player must be released (END).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("released once played", ShadowMediaPlayer.State.END, beep[0].getState());
    }
}
