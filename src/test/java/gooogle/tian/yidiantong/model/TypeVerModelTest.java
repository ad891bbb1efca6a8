package gooogle.tian.yidiantong.model;

import static org.junit.Assert.*;

import gooogle.tian.yidiantong.bean.Type;
import gooogle.tian.yidiantong.bean.Ver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the type list and version answers (org.json is Android's, so under Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class TypeVerModelTest {

	@Test
	public void typeList() {
		// A bare array of types; the wrapped form below gives nothing.
		List<Type> l = new TypeModel().getList("[{\"id\":6,\"typename\":\"快评\",\"url\":\"http://k/\"},{\"typename\":\"首页\"}]");
		assertEquals(2, l.size());
		assertEquals(6, l.get(0).getId());
		assertEquals("快评", l.get(0).getTypename());
		assertEquals("http://k/", l.get(0).getUrl());
		// no id: 0; no url: empty (a news list, not a web page)
		assertEquals(0, l.get(1).getId());
		assertEquals("", l.get(1).getUrl());
		// broken answers: none, or the types read before the fault
		assertTrue(new TypeModel().getList("").isEmpty());
		assertTrue(new TypeModel().getList("{\"list\":[]}").isEmpty());
		// The 5 stops the parse: only the type before it is kept, and id 3 is lost.
		assertEquals(1, new TypeModel().getList("[{\"id\":1,\"typename\":\"宜昌\"},5,{\"id\":3}]").size());
	}

	@Test
	public void version() {
		// The fields are read from the data object, not from the top level.
		Ver v = new VerModel().getVer("{\"data\":{\"id\":3,\"ver\":35,\"shouldbe\":1,\"content\":\"新\",\"url\":\"http://u/a.apk\"}}");
		assertEquals(1, v.getShouldbe());
		assertEquals("新", v.getContent());
		assertEquals("http://u/a.apk", v.getUrl());
		// no newer version: no url, and not forced when shouldbe is missing
		v = new VerModel().getVer("{\"data\":{\"id\":3,\"ver\":35}}");
		assertEquals("", v.getUrl());
		assertEquals(0, v.getShouldbe());
		// no data, or not JSON: nothing read
		assertNull(new VerModel().getVer("{\"status\":\"ERROR\"}").getUrl());
		assertNull(new VerModel().getVer("<html>").getUrl());
	}
}
