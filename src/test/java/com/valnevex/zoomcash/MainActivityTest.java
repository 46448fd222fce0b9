/*
 * Runs MainActivity under Robolectric against a fresh StubServer for each test, listening on the
 * port in the http.proxyPort system property, and checks both menu screens end to end. open builds
 * the activity and picks a menu item. waitUntil polls while draining the main looper, so results
 * posted back from background requests can land. submit fills the contact form and returns the
 * text of the next Response Message dialog.
 */
package com.valnevex.zoomcash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;
    private MainActivity activity;

    @Before
    public void startServer() throws Exception {
        Path messages = Paths.get("target", "test-messages.txt");
        // Removing the file lets a test check that nothing was recorded, and keeps lines from
        // earlier tests out of the exact content check.
        Files.deleteIfExists(messages);
        // Integer.getInteger gives null when the property is unset, and unboxing it to the int
        // port then throws, so the run must define http.proxyPort.
        server = new StubServer(Integer.getInteger("http.proxyPort"), messages);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Starts MainActivity and picks a menu item from the toolbar's own menu.
    private View open(int itemId) {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns false when no item has this id or nothing handles it, so
        // a bad id fails here rather than at the fragment lookup.
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // commit only schedules the transaction; the second idle runs it, or the container would
        // still be empty.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private String title() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 seconds. On timeout it returns quietly and leaves
        // the assertions that follow to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void menuOpensEachScreenAndBackKeyReturnsToMain() {
        int[] items = {R.id.howtowork, R.id.contactus};
        String[] titles = {"How to work", "Contact Us"};
        for (int i = 0; i < items.length; i++) {
            View screen = open(items[i]);
            assertEquals(titles[i], title());
            // Back goes to the fragment's view, and the test expects this to start MainActivity
            // again.
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(MainActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void howToWorkShowsTheServersTextInTheWebView() throws Exception {
        WebView webView = open(R.id.howtowork).findViewById(R.id.webView);
        // The WebView is only loaded after the server's reply arrives, so the test waits for a
        // loadDataWithBaseURL call.
        waitUntil(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/howtowork.txt")), StandardCharsets.UTF_8).trim();
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html.startsWith("<html><p style=\""));
        // Only the wrapper's two ends are checked, so the paragraph's style can change. The text
        // is the stub data file's trimmed text, the same text StubServer serves.
        assertTrue(html.endsWith(">" + text + "</p></html>"));
    }

    @Test
    public void howToWorkWithNoJsonReplyLeavesTheWebViewEmpty() throws Exception {
        // With the server stopped the request gets no reply, which RequestHandler turns into an
        // empty string.
        server.stop();
        WebView webView = open(R.id.howtowork).findViewById(R.id.webView);
        waitUntil(() -> ShadowAlertDialog.getLatestDialog() != null && !ShadowAlertDialog.getLatestDialog().isShowing());
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(webView).getLastLoadDataWithBaseURL());
        assertEquals("How to work", title());
    }

    private String submit(View form, String name, String email, String mobile, String message) throws Exception {
        ((EditText) form.findViewById(R.id.name)).setText(name);
        ((EditText) form.findViewById(R.id.email)).setText(email);
        ((EditText) form.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.message)).setText(message);
        // Remembering the previous dialog stops a second submit from matching the dialog left by
        // the first one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(R.id.submitBtn).performClick();
        // A new dialog alone is not enough: it must also carry the Response Message title.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().equals("Response Message"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void contactUsSendsTheFormAndThanks() throws Exception {
        // The stub's reply has other wording, so this checks the message the app itself shows.
        assertEquals("Request Successfully Sent. Thanks...", submit(open(R.id.contactus), "Asha Rao", "asha@example.com", "9876543210", "Where is my payout?"));
        // The stub writes one tab-separated line for each message it accepts, so this also shows
        // that all four fields arrived under the names the stub reads.
        assertEquals("Asha Rao\tasha@example.com\t9876543210\tWhere is my payout?\n",
                new String(Files.readAllBytes(server.messages), StandardCharsets.UTF_8));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactUsWithAnEmptyFieldAsksToTryAgainAndSendsOnTheNextSubmit() throws Exception {
        View form = open(R.id.contactus);
        // The stub records nothing when a field is empty, so the file stays absent whether or not
        // the app sent the form at all.
        assertEquals("Try Again after sometime...", submit(form, "Asha Rao", "asha@example.com", "", "Where is my payout?"));
        assertFalse(Files.exists(server.messages));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The same form is reused after the first dialog is dismissed. submit's check against the
        // previous dialog keeps that dismissed dialog from ending the wait.
        assertEquals("Request Successfully Sent. Thanks...", submit(form, "Asha Rao", "asha@example.com", "9876543210", "Where is my payout?"));
    }
}
