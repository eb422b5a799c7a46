/*
 * Drives the upgrade flow under Robolectric against a local ApiServer started in setUp and stopped
 * in tearDown. Upgrade prompts are reached through TokenLoader.loadDomain and
 * EpgPresenter.loadAppNewest, and each one opens UpgradeActivity. A confirmed offer downloads the
 * APK under the public Downloads directory, checks its MD5 and then installs it. The
 * RootlessInstall shadow records the path handed to DeviceUtil.installApk and reports failure, so
 * the test can go on to see the installer intent. Work done off the main thread is waited for with
 * await, which idles the main looper between polls so that posted results get delivered.
 */
package com.privavel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import app.api.AppInfo;
import app.domain.EpgPresenter;
import app.domain.TokenLoader;
import app.http.listener.HomeDataListener;
import app.http.response.TextCallback;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ai.jni.JniApi;
import com.lzy.base.ResponseThrowable;
import com.privavel.base.MyApplication;
import com.privavel.bean.AdvInfo;
import com.privavel.bean.EpgItem;
import com.privavel.bean.http.Upgrade;
import com.privavel.util.DeviceUtil;
import com.sun.live.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.Maybe;
import io.reactivex.disposables.Disposable;

import okio.ByteString;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

/** Forced and offered upgrades: the dialogs, the download into Downloads/vcached, its check and install. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UpgradeJobsTest.RootlessInstall.class)
public class UpgradeJobsTest {
    /**
     * A new server for each test. Upgrade URLs and the config hosts are pointed at its host.
     */
    ApiServer server;
    Application app;

    /** The host has no root package manager: `su pm install` fails as on an unrooted box. */
    @Implements(DeviceUtil.class)
    public static class RootlessInstall {
        /**
         * The last APK path passed to installApk, or null when no install was tried. It is static,
         * so setUp clears it and a value cannot carry over from an earlier test.
         */
        static String path;

        @Implementation
        protected static String installApk(String apk) {
            // The path is recorded before the fixed "Failure" answer, so a test can check which
            // file the root install was given.
            path = apk;
            return "Failure";
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MyApplication.sJniApi = new JniApi();
        // Without this reset, a path recorded in an earlier test would break the assertNull in the
        // wrong-MD5 test.
        RootlessInstall.path = null;
        // Downloads under the external storage root, as on a device (the FileProvider's external-path)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The server is started after the storage root is set, so the download location is in
        // place before any request.
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls done about every 20 ms for at most 10 s. The deadline is asserted before each idle, so
     * a condition still false after the deadline fails with "timed out" and does not loop forever.
     */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling the main looper runs the callbacks and activity starts that background
            // threads posted since the last poll.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The upgrade screen for this started intent, and its dialog. */
    static MaterialDialog open(Intent started) {
        // The target is checked first, so an intent for any other screen fails here rather than
        // inside buildActivity.
        assertEquals(UpgradeActivity.class.getName(), started.getComponent().getClassName());
        // setup() creates, starts and resumes the activity. Its dialog is then read as the most
        // recently shown dialog.
        Robolectric.buildActivity(UpgradeActivity.class, started).setup();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Opens the offer of this APK and confirms it: the progress dialog that follows. */
    MaterialDialog confirm(String path, String md5) {
        Upgrade upgrade = new Upgrade();
        // Version 9 is used with a URL on the local server. A null md5, as in the failed-download
        // test, is passed through unchanged.
        upgrade.setVersion(9);
        upgrade.setUrl(server.url(path));
        upgrade.md5 = md5;
        UpgradeActivity.start2(app, upgrade);
        // Clicks the positive button of the offer dialog. The following idle lets posted work run,
        // so the progress dialog becomes the latest dialog.
        open(shadowOf(app).getNextStartedActivity()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void forcedUpgradeFromGetutcOpensADialogThatStaysAndNoToken() throws Exception {
        // Points loadDomain's request at the local server, and clears the token so the test can
        // show that none was stored.
        AppInfo.Hosts.configHost = server.host();
        TokenLoader.token = null;
        server.offerUpgrade(9, 1);
        // A one-element array lets the anonymous callback set a flag the test can read. The test
        // requires it to stay false: a forced upgrade must not reach onSuccess.
        final boolean[] got = new boolean[1];
        new TokenLoader().loadDomain(new TextCallback() {
            public void onSuccess(String data) { got[0] = true; }
            public void onError(ResponseThrowable ex) { }
        }, null, false, false, false);
        // peek leaves the intent in the queue, so open can still take it with
        // getNextStartedActivity.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        MaterialDialog dialog = open(shadowOf(app).getNextStartedActivity());
        // A forced prompt must be non-cancelable, and pressing back must leave it showing.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(got[0]);
        assertNull(TokenLoader.token);
    }

    @Test
    public void offeredUpgradeFromAppnewestOpensADialogThatCancels() throws Exception {
        // loadAppNewest asks this host.
        AppInfo.DomainInfo.ptjName = server.host();
        // The activity is only instantiated, never created, so its mContext is set by hand to the
        // application.
        final LivePlayerActivity player = Robolectric.buildActivity(LivePlayerActivity.class).get();
        player.mContext = app;
        EpgPresenter presenter = new EpgPresenter();
        // Only onUpgrade is forwarded, to the player. showError throws, so any reported error
        // fails the test. bindLifecycle binds to Maybe.never(), so subscriptions are never
        // disposed while the test runs.
        presenter.view = new HomeDataListener() {
            public void onUpgrade(Upgrade upgrade) { player.onUpgrade(upgrade); }
            public void showEpg(List<EpgItem> epgList, String serverTime) { }
            public void showNotice(String notice) { }
            public void showAdvs(List<AdvInfo> mPics) { }
            public void showError(String code) { }
            public void showLoading() { }
            public void hideLoading() { }
            public void addDisposable(Disposable d) { }
            public void showError(String msg, ResponseThrowable e) { throw new AssertionError(msg + e.message); }
            public <T> AutoDisposeConverter<T> bindLifecycle() { return AutoDispose.autoDisposable(Maybe.never()); }
        };
        presenter.loadAppNewest();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        MaterialDialog dialog = open(shadowOf(app).getNextStartedActivity());
        // An offered upgrade may be dismissed: after back, the dialog is no longer showing.
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void downloadFollowedIntoVcachedAndAWrongMd5IsShown() throws Exception {
        // The digest passed here is one the test expects to be rejected with md5_error.
        final MaterialDialog progress = confirm("/apk/live.apk", "00000000000000000000000000000000");
        final File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "vcached/live.apk");
        // The toast is the end of the download and check, so waiting on it covers both.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The maximum progress equals the served file's length in bytes, and the current progress
        // reached it, so the whole file was downloaded before the check.
        assertEquals(new File(ApiServer.DATA, "live.apk").length(), progress.getMaxProgress());
        assertEquals(progress.getMaxProgress(), progress.getCurrentProgress());
        // The toast names the full path and then the error text. The file is then deleted and no
        // install is attempted.
        assertEquals(apk.getPath() + " " + app.getString(R.string.md5_error), ShadowToast.getTextOfLatestToast());
        assertFalse(apk.exists());
        assertNull(RootlessInstall.path);
    }

    @Test
    public void checkedApkGoesToRootInstallThenToTheInstallerIntent() throws Exception {
        // The expected digest is the upper-case hex MD5 of the served file, computed with okio.
        confirm("/apk/live.apk", ByteString.of(Files.readAllBytes(new File(ApiServer.DATA, "live.apk").toPath())).md5().hex().toUpperCase());
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "vcached/live.apk");
        // The root install is tried first, with the downloaded file's path. Because the shadow
        // fails it, the installer intent follows.
        assertEquals(apk.getPath(), RootlessInstall.path);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets a content URI from the app's FileProvider authority, not a file path,
        // with the APK MIME type.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.sun.live.provider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void failedDownloadRestartsOnceThenIsRemovedWithTheMessage() throws Exception {
        // This path is not on the server, so the download fails. No digest is given.
        confirm("/apk/missing.apk", null);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.upgrade_fail), ShadowToast.getTextOfLatestToast());
        // Two GETs of the path mean the first try plus exactly one restart before the failure
        // toast.
        int tries = 0;
        for (String r : server.requests) if (r.equals("GET /apk/missing.apk")) tries++;
        assertEquals(2, tries);
    }
}
