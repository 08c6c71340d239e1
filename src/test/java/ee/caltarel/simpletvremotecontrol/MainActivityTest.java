/*
 * Runs MainActivity under Robolectric with a TvStandIn on loopback, opened before each test and
 * closed after it. LAN discovery and the remote protocol therefore go over real sockets, while IR
 * sends land in ShadowConsumerIrManager. The click and pick helpers drain the paused main looper
 * so handlers and fragment transactions finish before the assertions. await instead polls with
 * real sleeps for work on other threads. Stored preferences last for one test only, since
 * Robolectric resets app state between tests.
 */
package ee.caltarel.simpletvremotecontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.presets.ProfileConfig;
import app.util.PreferencesStore;
import app.util.RemoteUtils;
import stubs.ShadowConsumerIrManager;
import stubs.TvStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // The TV stand-in answers discovery at once, so no discovery is left waiting for its timeout.
    private TvStandIn tv;
    private MainActivity activity;

    @Before
    public void startTv() throws IOException {
        // Bound before the activity starts so that discovery finds it; tests that need a denying
        // TV, or none, close this one first.
        tv = new TvStandIn(false);
    }

    @After
    public void stopTv() throws IOException {
        // Frees the fixed ports 1900 and 55000 so that the next test's TvStandIn can bind them.
        tv.close();
    }

    private void start() {
        // setup() takes the activity through create, start and resume to a visible window, which
        // also puts in the first brand's remote.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void pickBrand(int group) {
        ((Spinner) activity.findViewById(R.id.spinnerBrands)).setSelection(group);
        // setSelection takes effect only on the next layout; idling delivers onItemSelected and
        // commits the fragment swap.
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String modeText() {
        return ((TextView) activity.findViewById(R.id.buttonMode)).getText().toString();
    }

    private RemoteControlFragment remote() {
        return (RemoteControlFragment) activity.getSupportFragmentManager().findFragmentById(R.id.remote);
    }

    private ShadowConsumerIrManager irBlaster() {
        return Shadow.extract(activity.getSystemService(Context.CONSUMER_IR_SERVICE));
    }

    /** An installed app that takes an intent. */
    private static ResolveInfo app(String name) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = name;
        app.activityInfo.name = name;
        return app;
    }

    private static void idle() {
        // Runs what is queued on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the background tasks run, and the main looper take their results, until done. The
     * looper's clock, which discovery's timeout reads, keeps pace with the real one.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 50 ms, about 20 s, which is longer than RemoteConnection's 10 s
        // timeouts.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startsOnTheFirstBrandInItsStoredMode() {
        start();
        Spinner brands = activity.findViewById(R.id.spinnerBrands);
        // Three profile groups give three brands, listed in group order.
        assertEquals(3, brands.getCount());
        assertEquals("Samsung", brands.getSelectedItem());
        assertEquals("Sony", brands.getItemAtPosition(2));
        assertEquals(0, remote().group);
        assertEquals(ProfileConfig.CATEGORY_SAMSUNG, remote().category);
        assertEquals("LAN mode", modeText());
    }

    @Test
    public void modeButtonSwitchesLanAndIrInSamsungAndLgOnly() {
        start();
        click(R.id.buttonMode);
        assertEquals("IR mode", modeText());
        // The mode is stored per brand group, here group 0.
        assertEquals(ProfileConfig.CATEGORY_OTHERS, PreferencesStore.getTvCategory(activity, 0));

        pickBrand(1);
        assertEquals("LAN mode", modeText());
        assertNull(activity.findViewById(R.id.buttonNr1)); // the limited tv_lg remote
        // In LG's LAN mode, Vol+ leaves the IR blaster unused.
        click(R.id.buttonVolPlus);
        assertTrue(irBlaster().patterns.isEmpty());
        click(R.id.buttonMode);
        assertEquals("IR mode", modeText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonNr1).getVisibility());

        pickBrand(2);
        RemoteControlFragment sony = remote();
        click(R.id.buttonMode);
        // Sony has no LAN mode, so the button keeps the same fragment and the same text.
        assertSame(sony, remote());
        assertEquals("IR mode", modeText());

        pickBrand(0);
        // Back on Samsung, the IR mode chosen earlier in this test is read back from preferences.
        assertEquals("IR mode", modeText());
    }

    @Test
    public void irKeyVibratesAndTransmitsTheModelsCode() {
        start();
        pickBrand(2);
        click(R.id.buttonPower);
        // Each IR key press asks for a 250 ms vibration.
        assertEquals(250, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Sony SIRC power (command 21, device 1) at 40 kHz: a 2400 us leader, 1200 us ones, 600 us zeroes.
        assertEquals(Arrays.asList(40244), irBlaster().frequencies);
        // After the leader pair, a mark of 1152 is a one and a mark of 576 is a zero, least
        // significant bit first. The first seven marks, 1,0,1,0,1,0,0, give 21, and the next five,
        // 1,0,0,0,0, give 1. The last space stretches to 25032 to pad the frame.
        assertArrayEquals(new int[] {2304, 576, 1152, 576, 576, 576, 1152, 576, 576, 576, 1152, 576, 576, 576, 576, 576,
                1152, 576, 576, 576, 576, 576, 576, 576, 576, 25032}, irBlaster().patterns.get(0));
    }

    @Test
    public void helpDialogHasTheLanSectionForSamsungOnly() {
        start();
        click(R.id.buttonHelp);
        // Samsung, which has a LAN mode, gets that section.
        assertTrue(helpText().contains("LAN mode"));
        pickBrand(2);
        click(R.id.buttonHelp);
        assertTrue(helpText().contains("IR mode"));
        assertFalse(helpText().contains("LAN mode"));
    }

    private String helpText() {
        // The alert's view is one TextView holding the whole help text.
        return ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString();
    }

    @Test
    public void settingsSaveStoresAndRebuildsCancelChangesNothing() {
        start();
        click(R.id.buttonMode); // Samsung in IR mode

        shadowOf(activity).clickMenuItem(R.id.menu_item_settings);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) settings.findViewById(R.id.modeCheckBox)).setChecked(true);
        RemoteControlFragment before = remote();
        // Neutral closes without saving: the same fragment stays and the ticked box is not stored.
        settings.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertSame(before, remote());
        assertFalse(PreferencesStore.isModeHidden(activity, 0));

        shadowOf(activity).clickMenuItem(R.id.menu_item_settings);
        settings = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) settings.findViewById(R.id.modeCheckBox)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.infoCheckBox)).setChecked(true);
        ((Spinner) settings.findViewById(R.id.spinnerTelevisionModels)).setSelection(1);
        // Positive stores the choices and rebuilds the remote, so a new fragment with child 1
        // appears.
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(before, remote());
        assertEquals(1, remote().child);
        assertEquals(1, PreferencesStore.getTvModel(activity, 0));
        assertEquals(ProfileConfig.CATEGORY_OTHERS, remote().category);
        for (int id : new int[] {R.id.buttonMode, R.id.buttonHelp, R.id.buttonInfo, R.id.buttonGuide,
                R.id.buttonExit, R.id.buttonSmart, R.id.buttonHdmi}) {
            // INVISIBLE, not GONE, so the hidden keys keep their place in the layout.
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }

        // The second model's Vol+ is Samsung32 address 7, command 7, and its inverse.
        click(R.id.buttonVolPlus);
        assertEquals(Arrays.asList(38028), irBlaster().frequencies);
        int[] pattern = irBlaster().patterns.get(0);
        assertEquals(4446, pattern[0]);
        int frame = 0;
        // Samsung32 carries each bit in the space after its mark. From index 3, every second entry
        // is a space, and a space over 1000 us is a one, least significant bit first.
        for (int bit = 0; bit < 32; bit++) {
            if (pattern[3 + 2 * bit] > 1000) frame |= 1 << bit;
        }
        // Read from the low byte up, 0xF8070707 is address 07, 07, then command 07, then the
        // inverted command F8.
        assertEquals(0xF8070707, frame);
    }

    @Test
    public void privacyPolicyOpensAndCancelCloses() {
        start();
        shadowOf(activity).clickMenuItem(R.id.action_privacy);
        // This is not an android.app.AlertDialog, so it is taken from ShadowDialog.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The policy TextView is the first child of the dialog's custom container.
        TextView policy = (TextView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertTrue(policy.getText().toString().contains("Opt-out Option"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void facebookPageOpensTheAppOrElseTheWebPage() {
        start();
        shadowOf(activity).clickMenuItem(R.id.open_fb_page);
        // By default Robolectric does not check that an activity resolves the intent, so the fb:
        // link counts as opened.
        assertEquals(Uri.parse("fb://page/" + RemoteUtils.FACEBOOK_PAGE_ID), shadowOf(activity).getNextStartedActivity().getData());

        Uri page = Uri.parse("http://touch.facebook.com/pages/x/" + RemoteUtils.FACEBOOK_PAGE_ID);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), app("browser"));
        // With checks on, the fb: intent finds no app, and the activity falls back to the web page
        // that the added browser resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.open_fb_page);
        assertEquals(page, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void shareItemSharesTheAppsLink() {
        // Registered before start so that the share provider has a target when the menu is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(RemoteUtils.createShareIntent(), app("mail"));
        start();
        ShareActionProvider provider = (ShareActionProvider) MenuItemCompat.getActionProvider(
                shadowOf(activity).getOptionsMenu().findItem(R.id.menu_item_share));
        SubMenu targets = shadowOf(activity).getOptionsMenu().addSubMenu("Share");
        provider.onPrepareSubMenu(targets);
        // Picks the first listed target, which starts the share intent with the app's text.
        targets.performIdentifierAction(0, 0);
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(RemoteUtils.createShareIntent().getStringExtra(Intent.EXTRA_TEXT), shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void samsungLanKeysReachTheTvByName() throws InterruptedException {
        start();
        // Keys are pressed only after the TV has seen a handshake, so a connection exists.
        await(() -> tv.authentications > 0);
        click(R.id.buttonVolPlus);
        click(R.id.buttonNr1);
        click(R.id.buttonPower);
        await(() -> tv.keys.size() == 3);
        // The TV records names in press order, and Power arrives as KEY_POWEROFF.
        assertEquals(Arrays.asList("KEY_VOLUP", "KEY_1", "KEY_POWEROFF"), tv.keys);
    }

    @Test
    public void lanKeyBeforeAnyConnectionIsRefused() throws Exception {
        tv.close(); // discovery finds no TV
        start();
        // Pressing a LAN key with no connection shows a toast instead of sending.
        click(R.id.buttonVolPlus);
        await(() -> "Could not establish connection between smartphone and your TV.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tvThatDeniesTheConnection() throws Exception {
        tv.close();
        // This one answers every handshake with the deny payload, which RemoteConnection turns
        // into ConnectionDeniedException.
        tv = new TvStandIn(true);
        start();
        await(() -> "Connection denied".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tvThatGoesAwayAfterConnecting() throws Exception {
        start();
        await(() -> tv.authentications > 0);
        // Closing drops the established socket, so the next key's send or answer fails.
        tv.close();
        click(R.id.buttonVolPlus);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Connection lost."));
        // The key never reached the TV.
        assertTrue(tv.keys.isEmpty());
    }
}
