/*
 * Checks Main's static payment-request helpers in isolation, with no server: nonce generation,
 * building a signed XML order and reading it back with doXMLParse, formatUrlMap's ordering and
 * encoding, nested elements in a reply, and synCookies with the platform CookieManager.
 */
package com.example.pyrc;

import static org.junit.Assert.*;

import android.webkit.CookieManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** The WeChat-pay request helpers (the request itself goes to the portal stand-in in PortalJobsTest). */
public class WeChatHelpersTest extends JobTestBase {

	@Test
	public void unifiedOrderIsSignedAndParsesBack() throws Exception {
		String nonce = Main.NonceStr();
		assertEquals(32, nonce.length());
		String xml = Main.WXParamGenerate("会员充值", "T1001", "100", "vip", nonce, "127.0.0.1");
		assertTrue(xml.startsWith("<xml>") && xml.endsWith("</xml>"));

		Map<String, String> parsed = Main.doXMLParse(xml);
		// Ten elements come back, sign included.
		assertEquals(10, parsed.size());
		assertEquals("会员充值", parsed.get("body"));
		assertEquals("T1001", parsed.get("out_trade_no"));
		assertEquals(nonce, parsed.get("nonce_str"));
		assertEquals("APP", parsed.get("trade_type"));

		// Rebuilds the signature: keys in sorted order without sign, joined as key=value&, with
		// the key parameter appended last, then MD5 as 32 upper-case hex digits.
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(parsed).entrySet()) {
			if (!e.getKey().equals("sign")) {
				signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		byte[] md5 = MessageDigest.getInstance("MD5").digest((signed + "key=YOUR_API_KEY").getBytes(StandardCharsets.UTF_8));
		// A signum of 1 reads the digest as unsigned, and %032X keeps leading zeros.
		assertEquals(String.format("%032X", new BigInteger(1, md5)), parsed.get("sign"));
	}

	@Test
	public void formatUrlMapSortsAndDropsBlankKeys() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("total_fee", "1 00");
		params.put("Body", "会员");
		params.put(" ", "dropped");
		params.put("appid", "wx1");
		// The blank key is dropped. The sort is by code point, so "Body" comes before "appid".
		assertEquals("Body=会员&appid=wx1&total_fee=1 00", Main.formatUrlMap(params, false, false));
		// With both flags true, keys are lower-cased, values are URL-encoded and the space becomes
		// "+".
		assertEquals("body=%E4%BC%9A%E5%91%98&appid=wx1&total_fee=1+00", Main.formatUrlMap(params, true, true));
		assertEquals("", Main.formatUrlMap(new HashMap<String, String>(), false, false));
	}

	@Test
	public void replyXmlKeepsNestedElements() throws Exception {
		Map<String, String> reply = Main.doXMLParse("<?xml version=\"1.0\" encoding=\"GBK\"?><xml><return_code> SUCCESS </return_code>"
				+ "<detail><goods><id>7</id><name>会员</name></goods></detail></xml>");
		// Text values are trimmed, and a GBK declaration is accepted.
		assertEquals("SUCCESS", reply.get("return_code"));
		// An element with children keeps its inner XML as a string.
		assertEquals("<goods><id>7</id><name>会员</name></goods>", reply.get("detail"));
	}

	@Test
	public void cookiesAreSet() {
		Main.synCookies(RuntimeEnvironment.getApplication(), "http://app.talentportal.example/", "ASPSESSIONID=abc");
		// The cookie is read back through the same CookieManager for the same URL.
		assertTrue(CookieManager.getInstance().getCookie("http://app.talentportal.example/").contains("ASPSESSIONID=abc"));
	}
}
