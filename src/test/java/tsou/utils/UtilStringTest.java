package tsou.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

import tsou.bean.User;
import tsou.constant.CONST;

/** 请求串的规则：UtilString 与 HelpClass */
public class UtilStringTest {

	@Test
	public void requestStringLeavesOutEmptyValues() {
		User.setUserId("7");
		try {
			String s = UtilString.getRequestString(new String[][] { { "tel", "123" }, { "company", "" }, { "address", "宝山" } });
			assertEquals("?id=7&head=tel,address&data=123,宝山", s);
		} finally {
			User.LogOut();
		}
	}

	@Test
	public void utf8EncodesAndReplacesCommas() {
		CONST.ENABLE_ENCODE_UTF8 = true;
		assertEquals("%E5%AE%9D%EF%BC%8Ca", UtilString.UTF_8("宝,a"));
		CONST.ENABLE_ENCODE_UTF8 = false;
		assertEquals("宝,a", UtilString.UTF_8("宝,a"));
	}

	@Test
	public void emptyLogosAndZeroPrices() {
		assertTrue(HelpClass.isEmptyLogo("0.jpg"));
		assertFalse(HelpClass.isEmptyLogo("a.jpg"));
		assertTrue(HelpClass.isZeroPrice("0.00"));
		assertTrue(HelpClass.isZeroPrice("-1"));
		assertFalse(HelpClass.isZeroPrice("12.5"));
	}

	@Test
	public void distanceUnderACommaLocale() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(1.11, HelpClass.distance(31.0, 121.0, 31.01, 121.0), 0);
		} finally {
			Locale.setDefault(locale);
		}
	}
}
