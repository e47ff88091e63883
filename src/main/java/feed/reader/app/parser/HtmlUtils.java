package feed.reader.app.parser;

import android.text.TextUtils;

import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * HTML helpers for FeedParser: media of an item, body clean-up and the article's image.
 */
final class HtmlUtils {

    private HtmlUtils() {
    }

    /** Audio and video enclosures of the item as HTML players; "" when it has none. */
    static String getMediaHtml(Element item) {
        StringBuilder html = new StringBuilder();
        // Both RSS enclosures and Media RSS content count; the selector keeps only entries that
        // carry a url, in document order.
        for (Element media : item.select("enclosure[url], media|content[url]")) {
            // Type and medium are joined so either one can mark the kind, e.g. type "audio/mpeg"
            // or medium "video"; an entry with neither word adds nothing.
            String type = media.attr("type") + " " + media.attr("medium");
            String url = media.attr("url");
            if (type.contains("audio")) {
                html.append("<audio controls src=\"").append(url).append("\"></audio>");
            } else if (type.contains("video")) {
                html.append("<video controls src=\"").append(url).append("\"></video>");
            }
        }
        return html.toString();
    }

    /** Drops scripts, styles, frames and 1-pixel tracking images from the body. */
    static Element cleanBody(Element body) {
        // The img selectors match only a width or height attribute of exactly "1", so an image 1
        // pixel wide is dropped whatever its height.
        body.select("script, style, iframe, img[width=1], img[height=1]").remove();
        return body;
    }

    /** The first image with a source, made absolute against the article link; "" when none. */
    static String findFeaturedImage(Elements images, String link) {
        for (Element image : images) {
            String src = image.attr("src");
            if (!TextUtils.isEmpty(src)) {
                return StringUtil.resolve(link, src);
            }
        }
        return "";
    }

    /** The item's thumbnail or image enclosure, made absolute against the article link; "" when none. */
    static String findThumbnail(Element item, String link) {
        // The first match in document order wins, whichever of the three kinds it is.
        Elements candidates = item.select("media|thumbnail[url], media|content[medium=image], enclosure[type^=image]");
        if (candidates.isEmpty()) {
            return "";
        }
        return StringUtil.resolve(link, candidates.first().attr("url"));
    }

    /** An image tag showing the given url. */
    static String getImageHtml(String url) {
        // Double quotes are escaped so the url cannot end the src attribute early.
        return "<img src=\"" + url.replace("\"", "&quot;") + "\">";
    }
}
