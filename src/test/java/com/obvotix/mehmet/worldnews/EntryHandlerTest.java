/*
 * Checks EntryHandler in two ways: through the JDK's default SAX parser on an inline feed, and by
 * calling its callbacks directly. The first test expects two entries whose fields come from title,
 * link, description, pubDate and a media:thumbnail url, with nothing added for the channel's own
 * title and link. The second test feeds a title in two characters calls and expects them joined.
 */
package com.obvotix.mehmet.worldnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.AttributesImpl;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

public class EntryHandlerTest {
    @Test
    public void eachItemBecomesAnEntryAndTheChannelDoesNot() throws Exception {
        String rss = "<rss><channel><title>Channel</title><link>http://localhost/</link>"
                + "<item><title>One</title><link>http://localhost/1</link><description>Spot one</description>"
                + "<pubDate>Fri, 18 Dec 2026</pubDate><media:thumbnail url=\"http://localhost/1.png\"/></item>"
                + "<item><title>Two</title><link>http://localhost/2</link></item></channel></rss>";
        EntryHandler handler = new EntryHandler();
        // The default factory is not namespace-aware, so media:thumbnail parses without a declared
        // prefix and arrives as its qName.
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(rss)), handler);
        List<ListPOCO> entries = handler.getEntries();
        assertEquals(2, entries.size());
        ListPOCO one = entries.get(0);
        assertEquals("One|http://localhost/1|Spot one|Fri, 18 Dec 2026|http://localhost/1.png",
                one.Title + "|" + one.EntryLink + "|" + one.Spot + "|" + one.Date + "|" + one.URL);
        assertEquals("Two", entries.get(1).Title);
        // The second item has no enclosure or media element, so its URL stays null.
        assertNull(entries.get(1).URL);
    }

    @Test
    public void textSplitOverSeveralCallsIsJoined() {
        EntryHandler handler = new EntryHandler();
        handler.startElement("", "", "item", new AttributesImpl());
        handler.startElement("", "", "title", new AttributesImpl());
        handler.characters("Split ".toCharArray(), 0, 6);
        handler.characters("title".toCharArray(), 0, 5);
        handler.endElement("", "", "title");
        handler.endElement("", "", "item");
        assertEquals("Split title", handler.getEntries().get(0).Title);
    }
}
