// Stand-in for the ad SDK's XmlParserHolder: it holds the one XmlParser.
package com.ralrelio.sdk;

public class XmlParserHolder {
    private static final XmlParser parser = new XmlParser();

    public static XmlParser getParser() {
        return parser;
    }
}
