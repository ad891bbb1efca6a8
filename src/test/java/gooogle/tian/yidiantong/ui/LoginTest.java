/*
 * Robolectric tests of login and of password recovery by SMS code, against the test server from
 * ServerTestBase. submit fills the login form and presses its button. requestCode asks for a code
 * and picks it out of what was printed to System.out during the request, and change sends the new
 * password with that code. loginRefused briefly points the proxy port at a local HttpServer that
 * always answers with another status, to reach the maintenance message.
 */
package gooogle.tian.yidiantong.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.ServerTestBase;
import gooogle.tian.yidiantong.util.LoginUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {

	/** The main screen's login button; login keeps the user and opens the user centre. */
	@Test
	public void login() {
		MainActivity m = Robolectric.setupActivity(MainActivity.class);
		settle();
		m.findViewById(R.id.login).performClick();
		// The login screen is built from the intent the main screen's button started, rather than
		// set up on its own.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
		// Pressing login with both fields empty shows the incomplete-form toast and sends nothing.
		a.findViewById(R.id.button1).performClick();
		assertEquals("请填写用户名或密码完整", ShadowToast.getTextOfLatestToast());
		submit(a, "liming", "654321");
		assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(LoginUtils.isLogin(a));
		assertEquals("2", LoginUtils.getUid(a));
		assertEquals("李明", LoginUtils.getNickName(a));
		assertEquals("1", LoginUtils.getLeader(a));
		assertEquals(64, LoginUtils.getPwd(a).length()); // its digest, not the password
		// A successful login finishes the login screen and starts UserActivity.
		assertTrue(a.isFinishing());
		assertEquals(UserActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** ERROR shows the server's error; any other status the maintenance message. */
	@Test
	public void loginRefused() throws Exception {
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		submit(a, "zhangsan", "wrong");
		assertEquals("登陆失败：用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(LoginUtils.isLogin(a));

		// a server in maintenance answers with another status
		HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// The handler answers every path with the same fixed-length JSON, whose status is neither
		// a success nor ERROR.
		busy.createContext("/", ex -> {
			byte[] b = "{\"status\":\"busy\"}".getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		busy.start();
		// Plain HTTP requests sent through the proxy now go to this server instead of the stub
		// server.
		System.setProperty("http.proxyPort", String.valueOf(busy.getAddress().getPort()));
		try {
			submit(a, "zhangsan", "123456");
		} finally {
			// Stopped in finally, so a failing submit does not leave the port bound.
			busy.stop(0);
		}
		assertEquals("登陆失败：服务器正在维护", ShadowToast.getTextOfLatestToast());
		// A refused login leaves the screen open so the user can try again.
		assertFalse(a.isFinishing());
	}

	/** The agreement link; the code sent by SMS changes the password and closes the screen. */
	@Test
	public void findPassword() {
		FindPwdActivity a = Robolectric.setupActivity(FindPwdActivity.class);
		a.findViewById(R.id.textView1).performClick();
		assertEquals(YhxyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// 13800000001 is a phone the server accepts, and the printed code is read back for the
		// next step.
		String code = requestCode(a, "13800000001");
		assertEquals("发送验证码成功！", ShadowToast.getTextOfLatestToast());
		change(a, "abcdef", code);
		assertEquals("恭喜您，修改成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		LoginActivity l = Robolectric.setupActivity(LoginActivity.class);
		// Logging in with the new password proves the change reached the server.
		submit(l, "zhangsan", "abcdef");
		assertTrue(LoginUtils.isLogin(l));
	}

	/** 11 digits, each status of the code request, a refused code. */
	@Test
	public void findPasswordRefused() {
		FindPwdActivity a = Robolectric.setupActivity(FindPwdActivity.class);
		// One case per refusal: ten digits are caught before any request, a number not starting
		// with 1 is refused by the server as a bad parameter, and an unknown number as
		// unregistered.
		String[][] cases = { { "1380000000", "请检查您输入的手机号码" }, { "23800000001", "发送失败：手机号码输入参数错误" },
				{ "13000000000", "发送失败：未注册过的手机号" } };
		for (String[] c : cases) {
			requestCode(a, c[0]);
			// The phone is the assertion message, so a failure names its case.
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
		}
		String code = requestCode(a, "13900000002");
		// A second request for the same phone right after the first hits the once-per-30-seconds
		// limit.
		requestCode(a, "13900000002");
		assertEquals("发送失败：每30秒只能发送一次", ShadowToast.getTextOfLatestToast());
		// Appending a 0 to a real code makes a wrong one, which the server refuses while the
		// screen stays open.
		change(a, "abcdef", code + "0");
		assertEquals("修改失败：请重新再试", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	private static void submit(LoginActivity a, String user, String pwd) {
		((TextView) a.findViewById(R.id.user)).setText(user);
		((TextView) a.findViewById(R.id.editText2)).setText(pwd);
		a.findViewById(R.id.button1).performClick();
		settle();
	}

	/** Asks for a code and returns the one the server printed (null when none). */
	private static String requestCode(Activity a, String phone) {
		// System.out is swapped for a buffer and restored in finally, so a failing click cannot
		// leave output captured for later tests.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			((TextView) a.findViewById(R.id.phone)).setText(phone);
			a.findViewById(R.id.button1).performClick();
			settle();
		} finally {
			System.setOut(out);
		}
		// The phone is part of the pattern, so a code printed for another number is not taken;
		// find returns the first match, or null when none was printed.
		Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(buf.toString());
		return m.find() ? m.group(1) : null;
	}

	private static void change(Activity a, String pwd, String code) {
		((TextView) a.findViewById(R.id.pwd)).setText(pwd);
		((TextView) a.findViewById(R.id.code)).setText(code);
		a.findViewById(R.id.apply).performClick();
		settle();
	}
}
