/*
 * Calls XMLParser and Encoder directly. makeHttpRequest and getXmlFromUrl fetch bodies served
 * under SITE, parseString_new and parseString read inline XML, and getDomElement and getValue work
 * on a single DOM. context is the Robolectric application, whose files also hold the savedXml.txt
 * that the DOM parsing writes.
 */
package com.fenrodor.fenrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenrodor.fenrodor.data.Article;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;

import host.FeedServer;

/** XMLParser's requests and parsing, and the Encoder rules the Telugu screens rest on. */
public class XMLParserTest extends AppTestBase {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void requestsReturnTheServedBodyOrNull() throws Exception {
		serve("api/v1/feed", "<a>é\r\nb</a>");
		String url = SITE + "/api/v1/feed";
		List<NameValuePair> none = Collections.emptyList();
		// makeHttpRequest returns the body with each line ended by \n, so \r\n becomes \n and a
		// final newline is added. POST, and GET with a page parameter, give the same text.
		assertEquals("<a>é\nb</a>\n", XMLParser.makeHttpRequest(context, url, "POST", none));
		assertEquals("<a>é\nb</a>\n", XMLParser.makeHttpRequest(context, url, "GET",
				Collections.<NameValuePair>singletonList(new BasicNameValuePair("page", "1"))));
		// getXmlFromUrl keeps the body as sent, line ending included, and the é comes through
		// intact.
		assertEquals("<a>é\r\nb</a>", new XMLParser(context).getXmlFromUrl(url));
		// PUT, which is neither GET nor POST, yields null.
		assertNull(XMLParser.makeHttpRequest(context, url, "PUT", none));
		// A 404 gives an empty string, not the null that a failed connection gives below.
		assertEquals("", XMLParser.makeHttpRequest(context, SITE + "/api/v1/missing", "POST", none));

		FeedServer.stop();
		assertNull(XMLParser.makeHttpRequest(context, url, "POST", none));
		assertNull(new XMLParser(context).getXmlFromUrl(url));
	}

	@Test
	public void parseStringNewReadsEveryArticleField() {
		// Three articles: a review carrying every field, a photos article with two pictures, and
		// one with pictures but no type attribute.
		ArrayList<Article> items = XMLParser.parseString_new(context, feed(
				"<article type=\"review\"><TITLE>A&amp;nbsp;title</TITLE><timestamp>t&amp;nbsp;1</timestamp>"
						+ "<image>http://x/a b.png</image><link>http://www.newsportal.com/a</link><content>c&amp;nbsp;</content>"
						+ ArticleTest.REVIEW + "</article>",
				"<article type=\"photos\"><photos><p>http://x/1 a.png</p><p>http://x/2.png</p></photos></article>",
				"<article><photos><p>http://x/only.png</p></photos></article>"), 0);

		assertEquals(3, items.size());
		Article review = items.get(0);
		// Each nbsp entity is dropped, so "A&amp;nbsp;title" gives "Atitle", and spaces in URLs
		// become %20, so "a b.png" gives "a%20b.png". The upper-case TITLE element is still read
		// as the title.
		assertEquals(Arrays.asList("review", "Atitle", "t1", "http://x/a%20b.png", "http://www.newsportal.com/a", "c"),
				Arrays.asList(review.getType(), review.getTitle(), review.getTimestamp(), review.getImageUrl(),
						review.getLink(), review.getContent()));
		assertEquals(Arrays.asList("River", "4/5", "A. Rao", "K. Varma", "M. Reddy", "Sunrise", "R. Kumar", "12 Dec"),
				Arrays.asList(review.getName(), review.getRating(), review.getCast(), review.getDirector(),
						review.getProducer(), review.getBanner(), review.getMusic(), review.getRelease()));
		// A photos element gives a slideshow only on an article typed photos: the third article's
		// pictures give null, and its missing type reads as "".
		assertNull(review.getSlideshow());
		assertEquals(Arrays.asList("http://x/1%20a.png", "http://x/2.png"), items.get(1).getSlideshow());
		assertNull(items.get(2).getSlideshow());
		assertEquals("", items.get(2).getType());
	}

	@Test
	public void parseStringNewOnABrokenOrMissingDocument() {
		// An unclosed document gives an empty list, while null input gives null rather than a
		// list.
		assertTrue(XMLParser.parseString_new(context, "<articles><article>", 0).isEmpty());
		assertNull(XMLParser.parseString_new(context, null, 0));
	}

	@Test
	public void domParsingGivesMapsValuesAndKeepsTheLastGoodDocument() throws Exception {
		String xml = "<r><article type=\"movies\"><title>T<b>x</b>tail</title><link>L</link></article></r>";
		XMLParser parser = new XMLParser(context);
		Element article = (Element) parser.getDomElement(xml).getElementsByTagName("article").item(0);
		// getValue returns only the element's first text node, "T", while parseString joins all
		// its text into "Txtail"; a missing tag gives "".
		assertEquals("T", XMLParser.getValue(article, "title"));
		assertEquals("", XMLParser.getValue(article, "missing"));

		HashMap<String, String> map = XMLParser.parseString(context, xml, 0).get(0);
		assertEquals(Arrays.asList("movies", "Txtail", "L"), Arrays.asList(map.get("type"), map.get("title"), map.get("link")));

		// A broken document gives a null element and an empty list, and savedXml.txt still holds
		// the last document that parsed.
		assertNull(parser.getDomElement("<broken"));
		assertTrue(XMLParser.parseString(context, "<broken", 0).isEmpty());
		InputStream saved = context.openFileInput("savedXml.txt");
		assertEquals(xml, new String(saved.readAllBytes(), StandardCharsets.UTF_8));
		saved.close();
	}

	@Test
	public void encoderTurnsTeluguIntoGlyphCodesAndPassesOtherTextThrough() {
		Encoder encoder = new Encoder();
		// ASCII text passes unchanged, a Telugu letter may become one code or several, and mixed
		// text converts only its Telugu letters.
		assertEquals("News 24", encoder.ConvertToASCII("News 24"));
		assertEquals("\u00a4", encoder.ConvertToASCII("అ"));
		assertEquals("\u00b2\u00df", encoder.ConvertToASCII("క"));
		assertEquals("\u00d4\u00df\u010b\u00e0", encoder.ConvertToASCII("మా"));
		assertEquals("\u00d4\u0116\u010c", encoder.ConvertToASCII("మొ"));
		assertEquals("A \u00a4-", encoder.ConvertToASCII("A అ-"));
	}
}
