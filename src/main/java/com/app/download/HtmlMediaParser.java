/*
 * Scans an HTML page for links and media sources and reports each one to a single MediaListener,
 * with its URL resolved against the page address. parse() builds the base URI, parses the markup,
 * walks anchors and then src-bearing elements, and drops the parsed document. It finally sends one
 * last call with type 0 and null values. The listener must be set before parse(), which otherwise
 * does nothing. The base URI and document are instance state shared by the two walking methods.
 */
package com.app.download;

import android.net.Uri;

import html.parser.HtmlParser;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.client.utils.URIUtils;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class HtmlMediaParser {
    private MediaListener listener;
    private URI baseUri;
    private String html;

    private Document document;
    private Uri pageUri;

    private HtmlMediaParser() {
        this(null, null);
    }

    public HtmlMediaParser(String html, Uri pageUri) {
        this.html = html;
        this.pageUri = pageUri;
    }

    /**
     * Returns null for a null URL, or when URIUtils.resolve rejects it with
     * IllegalArgumentException, so callers skip such entries instead of failing. Relative paths
     * are resolved against baseUri.
     */
    private Uri resolveUrl(String url) {
        Uri uri = null;
        if (url != null) {
            URI resolved = null;
            try {
                resolved = URIUtils.resolve(baseUri, url);
            } catch (IllegalArgumentException e) {
            }
            if (resolved != null) {
                uri = Uri.parse(resolved.toString());
            }
        }
        return uri;
    }

    /**
     * Wraps the element's jsoup Attributes under the single key "attributes"; YoutubeExtractor
     * reads it back from that key.
     */
    private Map<String, ?> buildAttributes(Attributes attributes) {
        Map<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("attributes", attributes);
        return attrs;
    }

    /**
     * Maps tag names to media codes: img gives 2, iframe 3, embed 4 and video 5. Any other tag
     * gives -1, which parseMedia skips. Anchors are reported separately with code 1.
     */
    protected int mediaTypeOf(Element elem) {
        String tag = elem.tagName();
        if ("img".equals(tag)) {
            return 2;
        } else if ("iframe".equals(tag)) {
            return 3;
        } else if ("embed".equals(tag)) {
            return 4;
        } else if ("video".equals(tag)) {
            return 5;
        }
        return -1;
    }

    public Uri getPageUri() {
        return pageUri;
    }

    public void setListener(MediaListener listener) {
        this.listener = listener;
    }

    public void parse() {
        if (listener == null) {
            return;
        }

        try {
            // If the page address is not a valid java.net.URI, a second attempt rebuilds it from
            // scheme, scheme-specific part and fragment, and that constructor quotes characters
            // the single-string form rejects. If both attempts fail, baseUri keeps its previous
            // value.
            baseUri = new URI(pageUri.toString());
        } catch (URISyntaxException e) {
            e.printStackTrace();
            try {
                baseUri = new URI(pageUri.getScheme(), pageUri.getSchemeSpecificPart(), pageUri.getFragment());
            } catch (URISyntaxException e2) {
            }
        }

        document = HtmlParser.parse(html);

        parseLinks();
        parseMedia();

        // The parsed tree is only needed during the two walks, so it is not kept on the parser
        // afterwards.
        document = null;

        if (listener != null) {
            // This call comes after every reported item, so a listener can take type 0 with null
            // arguments as the end of results.
            listener.onMediaFound(0, null, null, null);
        }
    }

    protected void parseLinks() {
        // Each anchor with an href is reported with code 1 and its trimmed text as the title;
        // anchors whose URL cannot be resolved are skipped.
        for (Iterator iterator = document.select("a[href]").iterator(); iterator.hasNext(); ) {
            Element anchor = (Element) iterator.next();
            String title = anchor.text();
            String anchorUrl = anchor.attr("href");
            Uri anchorUri = resolveUrl(anchorUrl);
            if (anchorUri != null) {
                if (listener != null) {
                    listener.onMediaFound(1, anchorUri,
                                          title.trim(),
                                          buildAttributes(anchor.attributes()));
                }
            }
        }
    }

    protected void parseMedia() {
        // Any element with a src attribute is a candidate, but only tags that mediaTypeOf maps are
        // reported. The title comes from the title attribute, falling back to alt when title is
        // empty.
        for (Iterator iterator = document.select("[src]").iterator(); iterator.hasNext(); ) {
            Element media = (Element) iterator.next();
            if (listener == null) {
                break;
            }
            int type = mediaTypeOf(media);
            if (type != -1) {
                String mediaUrl = media.attr("src");
                String title = media.attr("title");
                if (title.isEmpty()) {
                    title = media.attr("alt");
                }
                Uri mediaUri = resolveUrl(mediaUrl);
                if (mediaUri != null) {
                    listener.onMediaFound(type, mediaUri, title.trim(),
                                          buildAttributes(media.attributes()));
                }
            }
        }
    }
}
