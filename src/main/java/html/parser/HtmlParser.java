package html.parser;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/** Parses a page's HTML into a jsoup document. */
public class HtmlParser {
	public static Document parse(String html) {
		return Jsoup.parse(html);
	}
}
