/*
 * Drives the agreement dialog that Main shows after its launch delay when the remote switch allows
 * it. Each test starts from a clean state, serves the switch file over HTTP from a folder,
 * launches Main, advances the main looper two seconds and then polls until a dialog appears.
 * Dialog views are found by resource name through LoadResourceUtil. The checks cover the Unity
 * player's pause state, the stored first-launch flag, the intents started for each document link
 * and both exits of the tip dialog. tearDown stops the activity and the server; the last test
 * calls it itself between launches so each body gets a new activity and server.
 */
package candy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import candy.utils.LoadResourceUtil;
import candy.utils.SharedPreferencesUtil;

import cloud.example.CloudServer;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    private CloudServer server;
    private ActivityController<Main> controller;
    private Main main;

    @Before
    public void setUp() throws Exception {
        // freshInstall clears the static preference holder and the cached identifiers so an
        // earlier test's first-launch flag does not leak in; ShadowDialog.reset keeps
        // getLatestDialog null until this test shows a dialog.
        Launch.freshInstall();
        ShadowDialog.reset();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Walking the controller through pause, stop and destroy runs Main's own lifecycle
            // teardown before the next launch.
            controller.pause().stop().destroy();
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Starts Main and lets the 2 s before the remote switch pass. */
    private void launchMain() {
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        // Idling the paused looper for two seconds of virtual time lets Main's delayed check run;
        // the HTTP answer is then waited for in real time by Launch.await.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private Dialog showAgreementDialog() throws Exception {
        // The server has to run before launch, because it also sets the port property that https
        // requests to the switch host are routed to.
        server = CloudServer.start(new File("stubs/cloud/example"));
        launchMain();
        Launch.await(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    private <T extends View> T view(Dialog dialog, String name) {
        // These names must match the view ids in the dialog's layout, since getId resolves them in
        // the app's package.
        return dialog.findViewById(LoadResourceUtil.getInstance().getId(main, name));
    }

    private boolean unityPaused() {
        ViewGroup content = main.findViewById(android.R.id.content);
        // The Unity player is the first child of the content view, as LaunchTest also checks.
        return ((UnityPlayer) content.getChildAt(0)).isPaused();
    }

    @Test
    public void switchOnPausesUnityAndShowsTheAgreement() throws Exception {
        Dialog dialog = showAgreementDialog();

        assertTrue(dialog.isShowing());
        assertTrue(unityPaused());
        assertEquals("隐私协议指引", this.<TextView>view(dialog, "dialog_title").getText().toString());
        assertEquals("同意", this.<TextView>view(dialog, "dialog_agree_button").getText().toString());
        TextView links = view(dialog, "dialog_all_protocol");
        assertEquals(View.VISIBLE, links.getVisibility());
        // The three document titles sit in one TextView, each covered by its own clickable span,
        // which the link test reads.
        assertEquals("《使用条款》《隐私协议》《儿童隐私保护》", links.getText().toString());
    }

    @Test
    public void agreeClosesTheDialogStoresTheFlagAndResumesUnity() throws Exception {
        Dialog dialog = showAgreementDialog();

        // performClick runs the button's listener synchronously, so the state can be asserted
        // right after it.
        view(dialog, "dialog_agree_button").performClick();

        assertFalse(dialog.isShowing());
        assertFalse(unityPaused());
        // The flag goes false once the user agrees; the last test relies on that to skip the
        // fetch.
        assertFalse(SharedPreferencesUtil.getInstance(main).getFirstFlag());
    }

    @Test
    public void eachLinkOpensItsUrlAsButtonAndAsSpan() throws Exception {
        Dialog dialog = showAgreementDialog();
        String[] buttons = {"dialog_user_button", "dialog_privacy_button", "dialog_children_button"};
        String[] urls = {"https://resources.example/docs/user_license.html",
                "https://resources.example/docs/privacy.html",
                "https://resources.example/docs/children_privacy.html"};
        TextView links = view(dialog, "dialog_all_protocol");
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        // The loop below assumes spans[i] corresponds to buttons[i] and urls[i].
        assertEquals(3, spans.length);

        for (int i = 0; i < 3; i++) {
            view(dialog, buttons[i]).performClick();
            spans[i].onClick(links);
            // The button click and the span click each start one ACTION_VIEW intent, so two
            // identical intents are queued and read back before the next link is tried.
            for (int click = 0; click < 2; click++) {
                Intent intent = shadowOf(main).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(urls[i], intent.getDataString());
            }
        }
        // Opening a link leaves the agreement dialog showing.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void disagreeShowsTheTipWhoseButtonsLookAgainOrExit() throws Exception {
        Dialog agreement = showAgreementDialog();

        view(agreement, "dialog_disagree_button").performClick();
        // The tip is a second dialog, so getLatestDialog now returns it.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertFalse(agreement.isShowing());
        assertTrue(tip.isShowing());
        assertEquals("温馨提示", this.<TextView>view(tip, "dialog_title").getText().toString());
        // The tip uses the same view names as the agreement dialog but hides the link row.
        assertEquals(View.GONE, view(tip, "dialog_all_protocol").getVisibility());

        view(tip, "dialog_agree_button").performClick();
        // Agreeing in the tip shows the same agreement dialog object again rather than a new one,
        // and disagreeing again brings back the same tip object.
        assertSame(agreement, ShadowDialog.getLatestDialog());
        assertTrue(agreement.isShowing());

        view(agreement, "dialog_disagree_button").performClick();
        assertSame(tip, ShadowDialog.getLatestDialog());
        view(tip, "dialog_disagree_button").performClick();
        // Disagreeing in the tip finishes Main without clearing the first-launch flag, so the next
        // launch asks again.
        assertTrue(main.isFinishing());
        assertTrue(SharedPreferencesUtil.getInstance(main).getFirstFlag());
    }

    @Test
    public void switchOffBadOrMissingShowsNothing() throws Exception {
        // A zero enable, a missing enable, an entry under another name and unparsable text must
        // all count as off.
        String[] bodies = {"[{\"name\":\"userAgree\",\"enable\":0}]", "[{\"name\":\"userAgree\"}]",
                "[{\"name\":\"other\",\"enable\":1}]", "not json"};
        for (String body : bodies) {
            server = Launch.serveSwitch(body);
            launchMain();
            Launch.settle();
            assertNull(body, ShadowDialog.getLatestDialog());
            // tearDown is called directly so each body gets its own server and Main.
            tearDown();
        }
        // No file at ConfigUrl: the server answers 404.
        server = CloudServer.start(new File("no-such-folder"));
        launchMain();
        Launch.settle();
        assertNull(ShadowDialog.getLatestDialog());
        tearDown();
        // Once agreed, a later launch fetches nothing even with the switch on.
        SharedPreferencesUtil.getInstance(main).putFirstFlag(false);
        server = CloudServer.start(new File("stubs/cloud/example"));
        launchMain();
        Launch.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
