/*
 * Each test runs MainActivity's start against a fresh ApiServer whose host setUp saves as the
 * domain setting, with real service binding switched on. Tests wait on the splash's info text
 * through AppHost.until and reach the app's static state directly (TokenLoader, DomainManager,
 * AppInfo.Hosts, DLService, MyApplication) to trigger a step again or to check its result.
 * tearDown and the finally blocks undo the global changes the tests make: the server, the binding
 * property, RxJava's scheduler hooks, the default uncaught exception handler and some static
 * fields.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import app.api.AppInfo;
import app.domain.DomainManager;
import app.domain.TokenLoader;
import app.support.crash.CrashHandler;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privavel.activity.MainActivity;
import com.privavel.base.CrashConfig;
import com.privavel.base.MyApplication;
import com.privavel.bean.Buffering;
import com.privavel.bean.TVBusEvent;
import com.privavel.service.DLService;
import com.privavel.util.Configs;
import com.privavel.util.SharedPreferencesUtils;
import com.sun.live.R;
import com.umeng.umcrash.UMCrash;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;
import stub.server.ApiServer;

/** The start's jobs, each through the start as MyApplication and MainActivity join it. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    Application app;
    ApiServer server;
    /**
     * Saved before the app installs its CrashHandler, so tearDown can put the JVM-wide handler
     * back for later tests.
     */
    Thread.UncaughtExceptionHandler crashHandlerBefore;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = ApiServer.start();
        server.saveDomainSetting(app);
        AppHost.bindRealServices(true);
        crashHandlerBefore = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        server.stop();
        AppHost.bindRealServices(false);
        // Removes scheduler hooks such as the held io scheduler installed in the domain fallback
        // test.
        RxJavaPlugins.reset();
        Thread.setDefaultUncaughtExceptionHandler(crashHandlerBefore);
    }

    /**
     * Storage is granted before the build, so the start does not stop at the permission request
     * that the denial test drives.
     */
    MainActivity start() {
        AppHost.grantStorage(app);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    String info(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.text_info)).getText().toString();
    }

    /**
     * Runs the main looper for up to 10 s until the info text equals the given text exactly;
     * returns false on timeout.
     */
    boolean shows(final MainActivity activity, final String text) throws InterruptedException {
        return AppHost.until(() -> text.equals(info(activity)), 10000);
    }

    @Test
    public void startShowsTheSplashAndStopsAtTheRefusal() throws Exception {
        long before = System.currentTimeMillis();
        MainActivity activity = start();
        assertTrue(shows(activity, app.getString(R.string.dev_unactivate)));
        String version = ((TextView) activity.findViewById(R.id.version_info)).getText().toString();
        // Expects "Version: 1.0.", a number, a 0 or 1, four more dotted numbers, CRLF, then "MAC:"
        // with spaces and a word; for example "Version: 1.0.12.1.3.4.5.6\r\nMAC:  ab12" matches.
        assertTrue(version, version.matches("Version: 1\\.0\\.\\d+\\.[01](\\.\\d+){4}\r\nMAC: +\\w+"));
        SeekBar bar = activity.findViewById(R.id.sb_loading);
        int progress = bar.getProgress();
        // Two more seconds of looper time must move the loading bar, so its timer keeps running
        // after the text is shown.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(bar.getProgress() > progress);
        // getutc's time became the token the device check was signed with, and its message is kept
        long token = Long.parseLong(TokenLoader.token);
        // The token is a millisecond timestamp, so it must fall between the test's start and now.
        assertTrue(token >= before && token <= System.currentTimeMillis());
        assertEquals("ok", TokenLoader.serverMessage);
        assertTrue(server.requests.contains("POST /api5/desktop/v5/checkdev"));
        // The start has installed CrashHandler as the JVM-wide default handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    @Test
    public void deviceCheckAnswersAndFailuresShowOnTheSplash() throws Exception {
        MainActivity activity = start();
        assertTrue(shows(activity, app.getString(R.string.dev_unactivate)));
        // Status codes are paired by index with the text each must show; 9 is expected to show the
        // unknown text.
        int[] codes = {2, 3, 4, 5, 9};
        int[] texts = {R.string.dev_forbin, R.string.dev_expired, R.string.dev_abnormal, R.string.dev_regional_lockout, R.string.unknown};
        for (int i = 0; i < codes.length; i++) {
            server.refuseWith(codes[i]);
            // Runs the device check again on the same presenter with the current token, so each
            // new server answer reaches the open splash without a restart.
            DomainManager.requestTokenFor(activity.mMainPresenter, TokenLoader.token);
            assertTrue("status " + codes[i], shows(activity, app.getString(texts[i])));
        }
        // With the server stopped the request cannot connect, and the splash shows code 1001 with
        // two spaces after "Device".
        server.stop();
        DomainManager.requestTokenFor(activity.mMainPresenter, TokenLoader.token);
        assertTrue(info(activity), shows(activity, "Device  1001 NETWORK_ERROR"));
    }

    @Test
    public void deniedStoragePermissionOpensAppSettingsOrCloses() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // "never ask again": Android shows no rationale any more
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start asked for both storage permissions with request code 123, and the results
        // below must answer that code.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, asked.requestCode);
        // No rationale flag is set, so the denial counts as permanent: the app opens the settings
        // prompt activity with code 16061 instead of finishing.
        activity.onRequestPermissionsResult(123, asked.requestedPermissions, denied);
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(16061, settings.requestCode);
        assertFalse(activity.isFinishing());
        // Built from the recorded intent so its dialog can be clicked; the positive button must
        // open this package's details page.
        AppSettingsDialogHolderActivity holder = Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, settings.intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult details = shadowOf(holder).getNextStartedActivityForResult();
        assertEquals("package:" + app.getPackageName(), details.intent.getDataString());
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing()); // back without storage
        // denied once: the screen closes
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String perm : perms) {
            // The rationale flag for both permissions is what separates this case from the
            // permanent denial above.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(perm, true);
        }
        again.onRequestPermissionsResult(123, perms, denied);
        assertTrue(again.isFinishing());
    }

    @Test
    public void aClosedSplashStopsItsLoopAndEvents() {
        // The activity is finished and taken through pause, stop and destroy, then two looper
        // seconds let any pending timer tick run before the EventBus check.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().finish();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }

    @Test
    public void theCrashHandlerHandsOnToTheOneBeforeItAfterASecondStart() throws Exception {
        List<Throwable> handed = new ArrayList<>();
        // Plays the handler the host had installed before the app started.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed.add(e));
        start();
        assertTrue(AppHost.until(() -> Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler, 5000));
        start();
        // After a second start the handler's saved default is the handler itself, yet the crash
        // below must still reach the earlier lambda.
        assertTrue(AppHost.until(() -> CrashHandler.INSTANCE.defaultHandler == CrashHandler.INSTANCE, 5000));
        RuntimeException crash = new RuntimeException();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        // The crash must arrive exactly once, neither lost nor passed on twice.
        assertEquals(Arrays.asList(crash), handed);
    }

    @Test
    public void noNetworkAsksForWifiSettingsOrExit() {
        // A null active network makes the device look offline before the start begins.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = start();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.alert_nodata_title), dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowActivity.IntentForResult wifi = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.WIFI_SETTINGS", wifi.intent.getAction());
        // 0xff01 is 65281, which fits the 16-bit range Android allows for request codes.
        assertEquals(0xff01, wifi.requestCode);
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
        // Offline, the start never reaches the server.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void failingEnvironmentCheckShowsTheToastAndStops() throws Exception {
        // the app as a copy running under another package name
        MyApplication copy = new MyApplication();
        // attachBaseContext is called directly, so this second MyApplication reports the other
        // package name when its onCreate runs.
        copy.attachBaseContext(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.copy.live";
            }
        });
        try {
            copy.onCreate();
            MainActivity activity = start();
            AppHost.settle(activity.getWindow().getDecorView(), 1000, 3000);
            // The toast for this failure ends with "_3", and no request goes out.
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("_3"));
            assertTrue(server.requests.isEmpty());
        } finally {
            // The copy's onCreate changed these statics; later tests expect sException to be 0 and
            // instance to be the Robolectric application.
            MyApplication.sException = 0;
            MyApplication.instance = (MyApplication) app;
        }
    }

    @Test
    public void unreachableFirstDomainMovesToTheNext() throws Exception {
        // Port 0 picks a free port, and closing the socket at once leaves an address where
        // connections are refused.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        String dead = "127.0.0.1:" + closed.getLocalPort();
        closed.close();
        // as if DLService had resolved both already: its DNS-over-HTTPS look-up stays out of the run
        DLService.resolvedHosts.put(dead, "127.0.0.1");
        DLService.resolvedHosts.put(server.host(), "127.0.0.1");
        try {
            // The setting lists the dead host first and the server second; the start must end with
            // the server as configHost.
            ApiServer.saveDomainSetting(app, server.domainSetting(dead, server.host()));
            MainActivity activity = start();
            assertTrue(shows(activity, app.getString(R.string.dev_unactivate)));
            assertEquals(server.host(), AppInfo.Hosts.configHost);
        } finally {
            DLService.resolvedHosts.remove(dead);
            DLService.resolvedHosts.remove(server.host());
        }
    }

    @Test
    public void unreadableDomainSettingFallsBackToTheBuiltInAndSavesIt() throws Exception {
        // requests stay queued: the built-in hosts are never called
        final TestScheduler held = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> held);
        ApiServer.saveDomainSetting(app, "%%% not a domain setting");
        start();
        // The expected host is the first api entry of the built-in setting, parsed with the same
        // DomainManager code the app uses.
        final String builtIn = new DomainManager().parseDomain(Configs.JAVA_DOMAIN).getApi().get(0).getName();
        assertTrue(AppHost.until(() -> builtIn.equals(AppInfo.Hosts.configHost), 10000));
        // The built-in setting has replaced the unreadable one in preferences.
        assertEquals(Configs.JAVA_DOMAIN, SharedPreferencesUtils.getJavaDomain(app));
    }

    @Test
    public void slowStepsAndReportsReachTheCrashLog() throws Exception {
        // setup() is enough for the app and activity to be listening; earlier logs are cleared so
        // only this test's entries count.
        Robolectric.buildActivity(MainActivity.class).setup();
        UMCrash.customLogs.clear();
        // streams started a minute ago (status 1 sets this) and the stream engine reports now
        CrashConfig.sInitStreamTime = System.currentTimeMillis() - 60000;
        EventBus.getDefault().post(new TVBusEvent());
        MyApplication.instance.reportError("tag", "info");
        assertTrue(AppHost.until(() -> logged(Buffering.TVBUS.getName()) && logged("tag"), 5000));
    }

    /**
     * An entry matches when its first element is the type and its second starts with the type and
     * a space, e.g. type "tag" with text "tag …".
     */
    boolean logged(String type) {
        synchronized (UMCrash.customLogs) {
            for (String[] log : UMCrash.customLogs) {
                if (log[0].equals(type) && log[1].startsWith(type + " ")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void mediaNextPreviousBecomePageDownUp() throws Exception {
        // Installed before any key is handled, so every later injection is recorded and none
        // reaches a window.
        final List<KeyEvent> injected = AppHost.recordInjectedKeys();
        MyApplication application = MyApplication.instance;
        // A DOWN of media next is consumed and injects a page-down press and release, hence two
        // events.
        assertTrue(application.mediaPreviousNextToPageUpDown(null, KeyEvent.KEYCODE_MEDIA_NEXT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        assertTrue(AppHost.until(() -> injected.size() == 2, 5000));
        assertTrue(application.mediaPreviousNextToPageUpDown(null, KeyEvent.KEYCODE_MEDIA_PREVIOUS, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS)));
        // An UP of a media key is not consumed; the four events expected are the two pairs from
        // the DOWN events.
        assertFalse(application.mediaPreviousNextToPageUpDown(null, KeyEvent.KEYCODE_MEDIA_NEXT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT)));
        assertTrue(AppHost.until(() -> injected.size() == 4, 5000));
        int[] codes = {KeyEvent.KEYCODE_PAGE_DOWN, KeyEvent.KEYCODE_PAGE_DOWN, KeyEvent.KEYCODE_PAGE_UP, KeyEvent.KEYCODE_PAGE_UP};
        // Events alternate: indexes 0 and 2 are ACTION_DOWN, 1 and 3 are ACTION_UP.
        for (int i = 0; i < 4; i++) {
            assertEquals(codes[i], injected.get(i).getKeyCode());
            assertEquals(i % 2 == 0 ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, injected.get(i).getAction());
        }
    }
}
