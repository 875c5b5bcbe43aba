/*
 * Builds a list of ListPOCO entries from SAX callbacks. startElement opens an entry at each item
 * and clears the shared text buffer, characters appends to that buffer, and endElement copies the
 * trimmed buffer into the open entry's field. Tags that close while no entry is open change
 * nothing.
 */
package com.obvotix.mehmet.worldnews;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler that turns each RSS item into a ListPOCO. The channel's own title and link are not
 * entries, and an element's text may arrive in several characters calls.
 */
public class EntryHandler extends DefaultHandler {
    private final List<ListPOCO> entries = new ArrayList<ListPOCO>();
    private final StringBuilder text = new StringBuilder();
    private ListPOCO entry;

    public List<ListPOCO> getEntries() {
        return entries;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Uses localName when the parser leaves qName empty.
        String name = qName.length() > 0 ? qName : localName;
        // Clearing the buffer at every start tag keeps only the text that follows the latest
        // opened element, so text from an earlier sibling never leaks into a value.
        text.setLength(0);
        if (name.equals("item")) {
            entry = new ListPOCO();
        } else if (entry != null && entry.URL == null && (name.equals("enclosure")
                || name.equals("media:content") || name.equals("media:thumbnail"))) {
            // URL is set only while it is still null, so the first enclosure, media:content or
            // media:thumbnail url wins, and an item with none of them keeps URL null.
            entry.URL = attributes.getValue("url");
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (entry == null) {
            return;
        }
        String name = qName.length() > 0 ? qName : localName;
        String value = text.toString().trim();
        if (name.equals("item")) {
            // An entry joins the list only at its closing item tag, and clearing entry afterwards
            // makes later channel-level tags no-ops.
            entries.add(entry);
            entry = null;
        } else if (name.equals("title")) {
            entry.Title = value;
        } else if (name.equals("link")) {
            entry.EntryLink = value;
        } else if (name.equals("description")) {
            entry.Spot = value;
        } else if (name.equals("pubDate")) {
            entry.Date = value;
        }
    }
}
