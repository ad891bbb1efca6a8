/*
 * Robolectric tests for small screens: the guide pages' buttons, the three SimpleDialog forms and
 * that About and Feedback open. Guide pages are FirstImgFragment instances added straight into
 * MainActivity's container with a picture and a position. A button tap is expected to finish the
 * hosting activity and start the next one.
 */
package gooogle.tian.yidiantong.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import gooogle.tian.library.simpledialog.IPositive;
import gooogle.tian.library.simpledialog.SimpleDialog;
import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.ServerTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest extends ServerTestBase {

	/**
	 * Adds the page and settles, so getView() returns the built view.
	 */
	private static View guidePage(MainActivity a, int pos) {
		FirstImgFragment f = FirstImgFragment.getInstance(R.drawable.default_img, pos);
		a.getSupportFragmentManager().beginTransaction().add(R.id.container, f).commit();
		settle();
		return f.getView();
	}

	/**
	 * Each button both finishes the activity and starts another; the started intent is returned
	 * for checking.
	 */
	private static Intent tap(MainActivity a, View page, int button) {
		page.findViewById(button).performClick();
		assertTrue(a.isFinishing());
		return shadowOf(a).getNextStartedActivity();
	}

	/** A guide page shows its picture; only the last one shows register and enter; they open registration (first run) or the main screen. */
	@Test
	public void guideLastPageButtons() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		// Position 3 is not the last guide page, so both buttons are hidden; position 6 shows
		// them.
		View page = guidePage(a, 3);
		assertEquals(R.drawable.default_img, shadowOf(((ImageView) page.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, page.findViewById(R.id.button1).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.button2).getVisibility());
		page = guidePage(a, 6);
		assertEquals(View.VISIBLE, page.findViewById(R.id.button1).getVisibility());
		Intent reg = tap(a, page, R.id.button1);
		assertEquals(RegActivity.class.getName(), reg.getComponent().getClassName());
		assertTrue(reg.getBooleanExtra("first", false));

		// A second MainActivity is used because the button tap finished a.
		MainActivity b = Robolectric.setupActivity(MainActivity.class);
		Intent main = tap(b, guidePage(b, 6), R.id.button2);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	/** SimpleDialog's three forms: title, message and their buttons, each running its callback. */
	@Test
	public void simpleDialogForms() {
		// AboutActivity only hosts the dialogs.
		Activity a = Robolectric.setupActivity(AboutActivity.class);
		final List<String> clicked = new ArrayList<String>();

		// The form without a callback still closes the dialog on its button.
		SimpleDialog.showAlertDialog(a, "提示", "内容", "好");
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("内容", shadowOf(d).getMessage().toString());
		assertEquals("提示", shadowOf(d).getTitle().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertFalse(d.isShowing());

		SimpleDialog.showAlertDialog(a, "提示", "内容", "好", new IPositive() {
			@Override
			public void onClicked() {
				clicked.add("ok");
			}
		});
		d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("[ok]", clicked.toString());
		assertFalse(d.isShowing());

		SimpleDialog.showAlertDialog(a, "退出", "确定要退出？", "确定", new IPositive() {
			@Override
			public void onClicked() {
				clicked.add("yes");
			}
		}, "取消", new IPositive() {
			@Override
			public void onClicked() {
				clicked.add("no");
			}
		});
		d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("取消", d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals("确定", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Only the negative callback runs, so the list ends as [ok, no], with no yes.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("[ok, no]", clicked.toString());
	}

	/** The About and Feedback screens open. */
	@Test
	public void aboutAndFeedbackOpen() {
		// Each screen is started with an empty intent and must not finish itself.
		assertFalse(Robolectric.buildActivity(AboutActivity.class, new Intent()).setup().get().isFinishing());
		assertFalse(Robolectric.buildActivity(FeedbackActivity.class, new Intent()).setup().get().isFinishing());
	}
}
