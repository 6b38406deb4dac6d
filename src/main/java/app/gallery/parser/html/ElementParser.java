/*
 * Pulls strings and element lists out of an HTML tree using rules made of a CSS selector, an
 * optional "@attribute" and an optional "##regex". The static helpers split a rule: the regex is
 * everything after the first "##", the attribute is whatever follows the last "@" before that, and
 * the selector is what remains. selectAll and parse run the selector against the current element
 * when one is set, otherwise against the document. setDocument clears the current element, so
 * rules start again at the new document's root.
 */
package app.gallery.parser.html;

import app.theme.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

// Applies a source's rules ("css selector[@attribute][##regex]") to a jsoup document or to the current element.
public final class ElementParser {
    public static final String ATTR_SEPARATOR = "@";
    public static final String REGEX_SEPARATOR = "##";

    public Document document;
    public Element current;

    public final void setDocument(Document document) {
        this.document = document;
        this.current = null;
    }

    public final void setCurrent(Element current) {
        this.current = current;
    }

    public final Element getRoot() {
        return current != null ? current : document;
    }

    public final List<Element> selectAll(String rule) {
        Element root = getRoot();
        if (root == null || StringUtils.isEmpty(rule)) {
            return new ArrayList<>();
        }
        String selector = getSelector(rule);
        if (StringUtils.isEmpty(selector)) {
            List<Element> elements = new ArrayList<>();
            elements.add(root);
            return elements;
        }
        return root.select(selector);
    }

    /**
     * Only the first match counts. For "a.next@href##page=(\d+)", it reads the first a.next's
     * absolute href and returns the first group, "3" from "...?page=3". With no group, the whole
     * match is returned. A failed find yields null, not the unfiltered value.
     */
    public final String parse(String rule) {
        Element root = getRoot();
        if (root == null || StringUtils.isEmpty(rule)) {
            return null;
        }
        String selector = getSelector(rule);
        Element target = StringUtils.isEmpty(selector) ? root : root.selectFirst(selector);
        if (target == null) {
            return null;
        }
        String value = getValue(target, getAttribute(rule));
        String regex = getRegex(rule);
        if (value != null && StringUtils.isNotEmpty(regex)) {
            // Compiled on every call; a malformed regex throws PatternSyntaxException to the
            // caller.
            Matcher matcher = Pattern.compile(regex).matcher(value);
            if (!matcher.find()) {
                return null;
            }
            value = matcher.groupCount() > 0 ? matcher.group(1) : matcher.group();
        }
        return value != null ? value.trim() : null;
    }

    /**
     * No attribute or "text" gives the text of the element and all its descendants, and ownText
     * gives only its direct text. The other two keywords give the inner or full markup. Any other
     * name is a plain attribute, and an absent one yields null.
     */
    public static String getValue(Element target, String attribute) {
        if (StringUtils.isEmpty(attribute) || "text".equals(attribute)) {
            return target.text();
        }
        switch (attribute) {
            case "ownText":
                return target.ownText();
            case "html":
                return target.html();
            case "outerHtml":
                return target.outerHtml();
            default:
                break;
        }
        if (!target.hasAttr(attribute)) {
            return null;
        }
        // Names such as "src", "href" or "data-src" are resolved against the base URI. When jsoup
        // gives an empty absolute URL, the raw attribute value is returned.
        if (attribute.endsWith("src") || attribute.endsWith("href")) {
            String url = target.absUrl(attribute);
            if (StringUtils.isNotEmpty(url)) {
                return url;
            }
        }
        return target.attr(attribute);
    }

    public static String stripRegex(String rule) {
        // Splits at the first "##", so a regex may itself contain "##".
        int index = rule.indexOf(REGEX_SEPARATOR);
        return index >= 0 ? rule.substring(0, index) : rule;
    }

    public static String getRegex(String rule) {
        int index = rule.indexOf(REGEX_SEPARATOR);
        return index >= 0 ? rule.substring(index + REGEX_SEPARATOR.length()) : null;
    }

    public static String getSelector(String rule) {
        String expression = stripRegex(rule);
        // The last "@" separates the attribute, so "img@data-src" gives selector "img". The regex
        // was already stripped, so an "@" inside it is ignored.
        int index = expression.lastIndexOf(ATTR_SEPARATOR);
        return (index >= 0 ? expression.substring(0, index) : expression).trim();
    }

    public static String getAttribute(String rule) {
        String expression = stripRegex(rule);
        int index = expression.lastIndexOf(ATTR_SEPARATOR);
        return index >= 0 ? expression.substring(index + ATTR_SEPARATOR.length()).trim() : null;
    }
}
