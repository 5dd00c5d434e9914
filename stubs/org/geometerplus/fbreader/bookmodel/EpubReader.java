/* Stand-in for the e-book reader engine (not in this repository, served by no registry): a plain renderer written from the app's calls. */
package org.geometerplus.fbreader.bookmodel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.geometerplus.zlibrary.text.model.ZLTextModel;

/**
 * Reads an EPUB (a zip): its XHTML documents in spine order (name order without a package file);
 * each block element becomes a paragraph of words, each h1-h3 heading a table-of-contents entry.
 */
final class EpubReader {
    private static final Pattern FULL_PATH = Pattern.compile("full-path\\s*=\\s*\"([^\"]+)\"");
    private static final Pattern TAG = Pattern.compile("<(/?)([a-zA-Z][a-zA-Z0-9]*)([^>]*)>|([^<]+)");
    private static final Pattern SKIPPED = Pattern.compile("(?is)<(script|style|head)\\b.*?</\\1\\s*>|<!--.*?-->|<[?!][^>]*>");
    private static final Pattern ENTITY = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|[a-zA-Z]+);");
    private static final List<String> BLOCKS = Arrays.asList(
            "p", "div", "h1", "h2", "h3", "h4", "h5", "h6", "li", "blockquote", "br", "tr", "section", "pre", "dt", "dd");

    private final ZLTextModel myModel;
    private final TOCTree[] myLevels = new TOCTree[4];
    private final StringBuilder myBuffer = new StringBuilder();
    private int myHeading;

    EpubReader(ZLTextModel model, TOCTree root) {
        myModel = model;
        myLevels[0] = root;
    }

    void read(String path) throws IOException {
        try (ZipFile zip = new ZipFile(path)) {
            for (String document : documents(zip)) {
                parse(text(zip, document));
            }
        }
        if (myModel.getParagraphsNumber() == 0) {
            throw new IOException("No text found in " + path);
        }
    }

    private static String text(ZipFile zip, String name) throws IOException {
        try (InputStream in = zip.getInputStream(zip.getEntry(name))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int r; (r = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, r);
            }
            return out.toString("UTF-8");
        }
    }

    private static String attribute(String tag, String name) {
        Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    private static List<String> documents(ZipFile zip) throws IOException {
        List<String> documents = new ArrayList<>();
        String opf = null;
        if (zip.getEntry("META-INF/container.xml") != null) {
            Matcher m = FULL_PATH.matcher(text(zip, "META-INF/container.xml"));
            opf = m.find() ? m.group(1) : null;
        }
        if (opf != null && zip.getEntry(opf) != null) {
            String xml = text(zip, opf);
            String base = opf.substring(0, opf.lastIndexOf('/') + 1);
            Map<String, String> hrefs = new HashMap<>();
            Matcher item = Pattern.compile("<item\\b[^>]*>").matcher(xml);
            while (item.find()) {
                hrefs.put(attribute(item.group(), "id"), base + attribute(item.group(), "href"));
            }
            Matcher ref = Pattern.compile("<itemref\\b[^>]*>").matcher(xml);
            while (ref.find()) {
                String href = hrefs.get(attribute(ref.group(), "idref"));
                if (href != null && zip.getEntry(href) != null) {
                    documents.add(href);
                }
            }
        }
        if (documents.isEmpty()) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                if (entry.getName().matches("(?i).*\\.(xhtml|html|htm)")) {
                    documents.add(entry.getName());
                }
            }
            Collections.sort(documents);
        }
        return documents;
    }

    private void parse(String html) {
        Matcher tag = TAG.matcher(SKIPPED.matcher(html).replaceAll(" "));
        while (tag.find()) {
            if (tag.group(4) != null) {
                myBuffer.append(tag.group(4));
                continue;
            }
            String name = tag.group(2).toLowerCase();
            // Tags not in this list, img among them, are dropped, so pictures in a book never
            // reach the text model in this stub, unlike the real reader engine, which shows the
            // images of an EPUB.
            if (BLOCKS.contains(name)) {
                flush();
                if (tag.group(1).isEmpty() && name.matches("h[1-3]")) {
                    myHeading = name.charAt(1) - '0';
                }
            }
        }
        flush();
    }

    private void flush() {
        String text = decode(myBuffer.toString()).trim();
        myBuffer.setLength(0);
        if (!text.isEmpty()) {
            List<String> words = Arrays.asList(text.split("\\s+"));
            int index = myModel.getParagraphsNumber();
            myModel.addParagraph(words);
            if (myHeading > 0) {
                TOCTree parent = myLevels[0];
                for (int level = 1; level < myHeading; ++level) {
                    parent = myLevels[level] != null ? myLevels[level] : parent;
                }
                myLevels[myHeading] = new TOCTree(parent, String.join(" ", words), index);
                Arrays.fill(myLevels, myHeading + 1, myLevels.length, null);
            }
        }
        myHeading = 0;
    }

    private static String decode(String text) {
        Matcher m = ENTITY.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String e = m.group(1);
            String value;
            if (e.startsWith("#x")) {
                value = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
            } else if (e.startsWith("#")) {
                value = new String(Character.toChars(Integer.parseInt(e.substring(1))));
            } else {
                value = e.equals("amp") ? "&" : e.equals("lt") ? "<" : e.equals("gt") ? ">"
                        : e.equals("quot") ? "\"" : e.equals("apos") ? "'" : " ";
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value));
        }
        m.appendTail(out);
        return out.toString();
    }
}
