package gooogle.tian.yidiantong.ui;

import static org.junit.Assert.*;

import android.graphics.Color;
import android.widget.TextView;

import gooogle.tian.sanxiayidiantong.R;
import gooogle.tian.yidiantong.LocationApplication;
import gooogle.tian.yidiantong.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

	/** M1: the application starts, the tab bar shows 资讯 selected and the news tabs. */
	@Test
	public void startShowsNewsTab() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		settle();
		assertEquals("a_34", LocationApplication.versionCode);
		assertEquals(Color.parseColor("#2181cb"), ((TextView) a.findViewById(R.id.btmTv0)).getCurrentTextColor());
		assertEquals(Color.parseColor("#747474"), ((TextView) a.findViewById(R.id.btmTv3)).getCurrentTextColor());
	}
}
