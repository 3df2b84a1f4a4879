/*
 * A Robolectric shadow that runs Xml.parse on a JVM SAX reader: the stream is wrapped in an
 * InputSource with the requested encoding, and the handler receives events with element local
 * names.
 */
package com.allavel.mv4tv;

import android.util.Xml;

import java.io.InputStream;
import javax.xml.parsers.SAXParserFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The host's part: a device parses with its native Expat, which Robolectric's JVM lacks, so
 * Xml.parse(InputStream, Encoding, ContentHandler) runs on the JDK's namespace-aware SAX parser.
 * Registered for every test in robolectric.properties.
 */
@Implements(Xml.class)
public class HostXml {

  @Implementation
  protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler)
      throws Exception {
    // newInstance follows the javax.xml.parsers.SAXParserFactory property when it is set;
    // namespace awareness is forced on either way, so handlers get local names from any factory.
    SAXParserFactory factory = SAXParserFactory.newInstance();
    factory.setNamespaceAware(true);
    XMLReader reader = factory.newSAXParser().getXMLReader();
    reader.setContentHandler(handler);
    InputSource source = new InputSource(in);
    // Enum names such as UTF_8 become UTF-8, the charset name form InputSource takes.
    source.setEncoding(encoding.name().replace('_', '-'));
    reader.parse(source);
  }
}
