package gooogle.tian.yidiantong;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import net.tsz.afinal.FinalHttp;

import org.junit.After;
import org.junit.Before;

import backend.StubServer;

/**
 * Starts the content server's stand-in for each test, with its data fresh, and points the JVM's
 * proxy setting at it, as the start command does.
 */
public abstract class ServerTestBase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(0);
		// The app's plain-HTTP requests go through this proxy, so their host names reach the local
		// server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The port is read back from the server, so it is whatever port it opened.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		// settle first, so no request is still running when the server stops.
		settle();
		server.stop();
	}

	/** Lets the app's requests finish and their answers run on the main looper. */
	public static void settle() {
		ThreadPoolExecutor pool = pool();
		int quiet = 0;
		// The wait ends after three quiet rounds in a row, or after at most 1000 rounds of 10 ms,
		// about 10 s.
		for (int i = 0; i < 1000 && quiet < 3; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// A request running or queued resets the count; its answer is posted to the looper and
			// run on the next round.
			if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
				quiet++;
			} else {
				quiet = 0;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early.
				return;
			}
		}
	}

	private static ThreadPoolExecutor pool() {
		try {
			// EXECUTOR is read by reflection; if the field is missing, the test fails with
			// AssertionError.
			Field f = FinalHttp.class.getDeclaredField("EXECUTOR");
			f.setAccessible(true);
			return (ThreadPoolExecutor) f.get(null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
