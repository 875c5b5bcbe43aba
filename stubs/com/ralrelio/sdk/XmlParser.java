// Stand-in for the ad SDK's VAST XmlParser (the ad service is not rebuilt): it parses nothing.
package com.ralrelio.sdk;

public class XmlParser {
}
