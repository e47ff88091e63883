/*
 * Converts an RSS, RDF or Atom feed into Article objects. parseFeed first calls selectItems, which
 * picks the item elements and sets the isRss flag. The per-item lookups for author, link and
 * content then read that flag, so selectItems must run first for each feed. Each field is found by
 * trying tag names in a fixed order and taking the first non-empty direct child through
 * findFirstText. HtmlUtils cleans the item HTML and looks for a featured image, and a failure
 * inside one item drops only that item.
 */
package feed.reader.app.parser;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import feed.reader.app.db.model.Article;
import feed.reader.app.util.DateParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

/**
 * Parse RSS/Atom feed and convert to list of articles
 */
public class FeedParser {

    /* Whether the current feed is read as RSS (true) or Atom (false) */
    private boolean isRss = true;

    /* Extract Text from Article Text */
    private String extractSummary(String htmlText) {
        // The HTML is cut to 2048 characters before parsing, and the resulting text to 156
        // characters plus an ellipsis, so a 300-character text becomes 157 characters. Null, empty
        // or unparsable input yields an empty string.
        String summary = "";
        if (!TextUtils.isEmpty(htmlText)) {
            try {
                if (htmlText.length() > 2048) {
                    htmlText = htmlText.substring(0, 2048);
                }
                summary = Jsoup.parse(htmlText, "", Parser.htmlParser()).text();
                if (summary.length() > 156)
                    summary = summary.substring(0, 156) + "\u2026";
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return summary;
    }

    /* Extract articles publish date*/
    private String findPublishDate(Element item) {
        // Date tags are tried in this order until one has non-empty text. When none match, the
        // result is an empty string, which parseFeed turns into a timestamp of 0.
        String publishDate = findFirstText(item, "pubDate");
        if (TextUtils.isEmpty(publishDate)) {
            publishDate = findFirstText(item, "dc|date");
            if (TextUtils.isEmpty(publishDate)) {
                publishDate = findFirstText(item, "updated");
                if (TextUtils.isEmpty(publishDate)) {
                    publishDate = findFirstText(item, "published");
                    if (TextUtils.isEmpty(publishDate)) {
                        publishDate = findFirstText(item, "atom|updated");
                        if (TextUtils.isEmpty(publishDate)) {
                            publishDate = findFirstText(item, "atom|published");
                            if (TextUtils.isEmpty(publishDate)) {
                                publishDate = findFirstText(item, "a10|updated");
                                if (TextUtils.isEmpty(publishDate)) {
                                    publishDate = findFirstText(item, "date");
                                    if (TextUtils.isEmpty(publishDate)) {
                                        publishDate = findFirstText(item, "publishedDate");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return publishDate;
    }

    /**
     * Finds the contents of the tag in an element, returns "" if nothing found
     *
     * @param tagName The tag name which we're looking for
     */
    private String findFirstText(Element element, String tagName) {
        try {
            // Names with a pipe, such as dc|date, are Jsoup's syntax for namespaced tags like
            // dc:date. select searches at any depth, so the loop keeps the first match whose
            // parent has the element's tag name; this skips, for example, a title nested inside a
            // child element.
            Elements elements = element.select(tagName);
            if (!elements.isEmpty()) {
                for (Element e : elements) {
                    if (e != null && e.parent().tagName().equals(element.tagName())) {
                        return e.text();
                    }
                }
            }
        } catch (Exception e) {
            // Any selector or traversal error is printed and treated as not found.
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    /* Extract articles authors*/
    private String findAuthor(Element item, boolean isRssSource) {
        String author = "";

        // RSS items use dc:creator and Atom items use the first author's name element. Either way,
        // an empty result falls back to the text of a direct author child.
        if (isRssSource) {
            author = findFirstText(item, "dc|creator");
        } else {
            Element authorTag = item.getElementsByTag("author").first();
            if (authorTag != null) {
                Element nameTag = authorTag.getElementsByTag("name").first();
                if (nameTag != null)
                    author = nameTag.text();
            }
        }

        if (TextUtils.isEmpty(author)) {
            author = findFirstText(item, "author");
        }

        return author;
    }

    private Elements selectItems(InputStream inputStream) throws IOException {
        // The stream is read as UTF-8 XML with an empty base URI.
        Document document = Jsoup.parse(inputStream, "UTF-8", "", Parser.xmlParser());
        return selectItems(document);
    }

    private Elements selectItems(Document document) {
        // Formats are tried in order: RSS channel items, Atom feed entries, RDF items, then items
        // directly under a feed element. Only the Atom case clears isRss, so RDF and feed/item
        // documents are handled as RSS by the later lookups.
        Elements items = document.select("channel").select("item");
        isRss = true;
        if (items.isEmpty()) {
            items = document.select("feed").select("entry");
            if (items.isEmpty()) {
                items = document.select("rdf|rdf").select("item");
                if (items.isEmpty()) {
                    items = document.select("feed").select("item");
                }
            } else
                isRss = false;
        }
        return items;
    }

    /* Find link for post*/
    private String findLink(Element element, boolean isRss) {

        String result = "";

        // RSS links are element text. Atom links are href attributes, preferring rel=alternate,
        // then type=text/html, then any link with an href, and the first one that is a direct
        // child wins.
        if (isRss) {
            result = findFirstText(element, "link");
        } else {
            Elements links = element.select("link[rel=alternate]");
            if (links.isEmpty()) {
                links = element.select("link[type=text/html]");
                if (links.isEmpty()) {
                    links = element.select("link[href]");
                }
            }
            if (!links.isEmpty()) {
                for (Element link : links) {
                    if (link != null && link.parent().tagName().equals(element.tagName())) {
                        result = link.attr("href");
                        break;
                    }
                }
            }
        }

        // When no link was found, feedburner:origLink is used as it is. A guid or id is accepted
        // only if it matches the http or https URL pattern, so a guid that is a plain number
        // leaves the link empty.
        if (TextUtils.isEmpty(result)) {
            result = findFirstText(element, "feedburner|origLink");
            if (TextUtils.isEmpty(result)) {
                try {
                    result = findFirstText(element, "guid");
                    if (TextUtils.isEmpty(result)) {
                        result = findFirstText(element, "id");
                    }
                    boolean isValidLink = result.matches("^http(s{0,1})://[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*");
                    if (!isValidLink)
                        result = "";
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        return result;
    }

    /* Extract articles content*/
    private String findContent(Element element, boolean isRss) {
        // Content prefers fulltext, then content:encoded (RSS) or content (Atom), then description
        // or summary. The markup that HtmlUtils.getMediaHtml returns for the item is always
        // appended.
        String content = findFirstText(element, "fulltext");
        if (TextUtils.isEmpty(content)) {
            content = findFirstText(element, isRss ? "content|encoded" : "content");
            if (TextUtils.isEmpty(content)) {
                content = findFirstText(element, isRss ? "description" : "summary");
            }
        }
        return content + HtmlUtils.getMediaHtml(element);
    }

    /* Parse the feed items into articles */
    public List<Article> parseFeed(int feedId, InputStream inputStream) throws IOException {
        List<Article> articleList = new ArrayList<>();
        Elements items = selectItems(inputStream);
        for (Element element : items) {
            try {
                String title = findFirstText(element, "title");

                String author = findAuthor(element, this.isRss);

                String publishDate = findPublishDate(element);
                // A timestamp of 0 marks an item with no date tag.
                long timeStamp = 0;
                if (!TextUtils.isEmpty(publishDate)) {
                    timeStamp = DateParser.parseDate(publishDate, false);
                }

                String link = findLink(element, this.isRss);

                String content = findContent(element, this.isRss);

                // The XML tag's text holds the item HTML as a string, so it is parsed again as
                // HTML, cleaned by HtmlUtils.cleanBody and serialized back to replace the raw
                // content.
                Element contentBody = HtmlUtils.cleanBody(Jsoup.parse(content, "", Parser.htmlParser()).body());
                content = contentBody.html();

                String featuredImage = HtmlUtils.findFeaturedImage(contentBody.select("img"), link);

                // With no usable image in the body, a thumbnail found on the item is used, and an
                // image tag for it is put before the content so the content shows it. An exception
                // here is ignored and the item is still kept.
                if (TextUtils.isEmpty(featuredImage)) {
                    try {
                        featuredImage = HtmlUtils.findThumbnail(element, link);
                        if (!TextUtils.isEmpty(featuredImage)) {
                            String html = HtmlUtils.getImageHtml(featuredImage);
                            content = html + content;
                        }
                    } catch (Exception ignore) {
                    }
                }

                // An item is kept when its title or its content is non-empty; the summary comes
                // from the cleaned content.
                if (!(TextUtils.isEmpty(title) && TextUtils.isEmpty(content))) {
                    Article article = new Article(feedId, title, author, publishDate, timeStamp, link,
                            featuredImage, content, extractSummary(content), 1, 0, 0);
                    articleList.add(article);
                }
            } catch (Exception e) {
                // An exception in any step drops only this item, and parsing continues with the
                // next one.
                ThrowableExtension.printStackTrace(e);
            }
        }

        return articleList;
    }

    /* Parse the feed items into articles */
    public List<Article> parseFeed(int feedId, Document document) {
        List<Article> articleList = new ArrayList<>();
        Elements items = selectItems(document);
        for (Element element : items) {
            try {
                String title = findFirstText(element, "title");

                String author = findAuthor(element, this.isRss);

                String publishDate = findPublishDate(element);
                long timeStamp = 0;
                if (!TextUtils.isEmpty(publishDate)) {
                    timeStamp = DateParser.parseDate(publishDate, false);
                }

                String link = findLink(element, this.isRss);

                String content = findContent(element, this.isRss);

                Element contentBody = HtmlUtils.cleanBody(Jsoup.parse(content, "", Parser.htmlParser()).body());
                content = contentBody.html();

                String featuredImage = HtmlUtils.findFeaturedImage(contentBody.select("img"), link);

                if (TextUtils.isEmpty(featuredImage)) {
                    try {
                        featuredImage = HtmlUtils.findThumbnail(element, link);
                        if (!TextUtils.isEmpty(featuredImage)) {
                            String html = HtmlUtils.getImageHtml(featuredImage);
                            content = html + content;
                        }
                    } catch (Exception ignore) {
                    }
                }

                if (!(TextUtils.isEmpty(title) && TextUtils.isEmpty(content))) {
                    Article article = new Article(feedId, title, author, publishDate, timeStamp, link,
                            featuredImage, content, extractSummary(content), 1, 0, 0);
                    articleList.add(article);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return articleList;
    }
}
