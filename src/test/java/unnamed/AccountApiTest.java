/*
 * Runs the CompatUtils account and notice calls against a local ApiServer under Robolectric. Each
 * test gets a fresh server on a free port. That server's notices file holds keys a and b, and it
 * accepts only the token passed to start. ApiClient.baseUrl is pointed at this server. Requests
 * run on ApiClient's own threads, so the await helper sleeps and drains the main looper until the
 * posted callback has run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;

import cloud.websocket.vpn.activities.OpenVPNClient;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public final class AccountApiTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        final Path notices = Files.createTempFile("notices", ".json");
        Files.writeString(notices, "[{\"key\": \"a\", \"title\": \"Old\"}, {\"key\": \"b\", \"title\": \"New\"}]");
        // Port 0 lets the system pick a free port, which is read back below, so parallel runs do
        // not clash.
        this.server = ApiServer.start(0, "secret", notices);
        ApiClient.baseUrl = "http://127.0.0.1:" + this.server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // Stops at once, with no delay for open exchanges.
        this.server.stop(0);
    }

    @Test
    public void keepsTheSignInStateUntilLogout() throws Exception {
        // The plan's expiry yields both the Trial label and an exp_date holding only the date
        // part.
        CompatUtils.saveLogin(this.app, "alice", "pw", "secret", new JSONObject("{\"plan\": {\"expires_at\": \"2030-01-02T12:00:00.000Z\"}}"));
        final PrefsStore prefs = CompatUtils.getPrefs(this.app);
        assertEquals("secret", CompatUtils.getToken(this.app));
        assertEquals("Trial", prefs.getString("v6_plan_label", null));
        assertEquals("2030-01-02", prefs.getString("exp_date", null));
        // Logout clears the token and the stored account JSON but keeps the username and exp_date,
        // as the checks below require.
        CompatUtils.logout(this.app);
        assertEquals("", CompatUtils.getToken(this.app));
        assertNull(prefs.getString("v6_account_json", null));
        assertEquals("alice", prefs.getString("VPN_USERNAME", null));
        assertEquals("2030-01-02", prefs.getString("exp_date", null));
    }

    @Test
    public void labelsPremiumAndCountsRemainingMinutes() throws Exception {
        // With premium and zero remaining minutes, exp_date is today's date in ISO form, formatted
        // here the same way with %tF.
        CompatUtils.saveAccount(this.app, new JSONObject("{\"user_type\": \"premium\", \"remaining_minutes\": 0}"));
        final PrefsStore prefs = CompatUtils.getPrefs(this.app);
        assertEquals("Premium", prefs.getString("v6_plan_label", null));
        assertEquals(String.format("%tF", System.currentTimeMillis()), prefs.getString("exp_date", null));
    }

    @Test
    public void fetchesNoticesAndMarksThemSeen() throws Exception {
        CompatUtils.saveLogin(this.app, "alice", null, "secret", null);
        // commit, not apply, so the seen set is written before fetching. Key a is seen and b is
        // not, so one notice counts as new.
        this.app.getSharedPreferences("app_notices", 0).edit().putStringSet("seen_keys", Set.of("a")).commit();
        AtomicReference<Object[]> result = this.fetch();
        assertEquals(1, result.get()[0]);
        assertEquals(2, ((JSONArray)result.get()[1]).length());
        // Index 1 is b, showing that the stored list keeps the server's order.
        assertEquals("New", CompatUtils.getNoticesArray(this.app).getJSONObject(1).getString("title"));
        // After marking, both keys count as seen, so the second fetch reports 0.
        CompatUtils.markNoticesSeen(this.app);
        result = this.fetch();
        assertEquals(0, result.get()[0]);
    }

    @Test
    public void reportsNoNoticesWithoutAValidToken() throws Exception {
        // Without any stored login the count is also 0.
        assertEquals(0, this.fetch().get()[0]);
        CompatUtils.saveLogin(this.app, "alice", null, "wrong", null);
        final AtomicReference<Object[]> result = this.fetch();
        assertEquals(0, result.get()[0]);
        // A rejected token yields a null array, which is ContextCallback's error path.
        assertNull(result.get()[1]);
    }

    @Test
    public void resetsConnectionsOnlyWithAValidToken() throws Exception {
        final OpenVPNClient activity = Robolectric.setupActivity(OpenVPNClient.class);
        final AtomicBoolean ran = new AtomicBoolean();
        // With no token, the toast is already present when the call returns, so no await is
        // needed.
        CompatUtils.resetConnections(activity, () -> ran.set(true));
        assertEquals("Please sign out and sign in again, then try again.", ShadowToast.getTextOfLatestToast());

        CompatUtils.saveLogin(this.app, "alice", null, "secret", null);
        CompatUtils.resetConnections(activity, () -> ran.set(true));
        // The latest dialog is the progress dialog opened for this request, still showing while
        // the reply is pending.
        final ProgressDialog dialog = (ProgressDialog)ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // ran only flips on the main looper, after the dialog has been dismissed.
        await(ran::get);
        assertFalse(dialog.isShowing());
        assertEquals("All connections were reset", ShadowToast.getTextOfLatestToast());

        ran.set(false);
        CompatUtils.saveLogin(this.app, "alice", null, "wrong", null);
        CompatUtils.resetConnections(activity, () -> ran.set(true));
        final ProgressDialog failed = (ProgressDialog)ShadowDialog.getLatestDialog();
        // Waits on the dialog instead, since a failure never sets ran.
        await(() -> !failed.isShowing());
        // The server's own message reaches the toast through the error stream.
        assertEquals("Invalid or missing token", ShadowToast.getTextOfLatestToast());
        assertFalse(ran.get());
    }

    /**
     * Wraps the count and the array in one holder so the waiting loop has a single non-null
     * signal. An error result still sets it, with a null array.
     */
    private AtomicReference<Object[]> fetch() throws InterruptedException {
        final AtomicReference<Object[]> result = new AtomicReference<>();
        CompatUtils.fetchNotices(this.app, (count, notices) -> result.set(new Object[] { count, notices }));
        await(() -> result.get() != null);
        return result;
    }

    private static void await(final BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, idling the paused main looper each time
        // so that posted callbacks run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); ++i) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held.
        assertTrue(done.getAsBoolean());
    }
}
