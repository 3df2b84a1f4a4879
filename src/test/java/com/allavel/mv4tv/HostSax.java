/*
 * A SAXParserFactory that delegates to the JDK's built-in factory while starting out
 * namespace-aware. Each newSAXParser call copies this factory's namespace-aware and validating
 * flags onto the wrapped factory before creating a parser, and feature calls go straight through
 * to it.
 */
package com.allavel.mv4tv;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The host's part: a device's SAXParserFactory.newInstance() hands out Expat readers that process
 * namespaces unless told otherwise, so SAX handlers there get element local names (the app's
 * VideoListSaxHandler matches on them). The JDK's factory does not by default; this one is the JDK's
 * with that default. The javax.xml.parsers.SAXParserFactory property (surefire) makes
 * SAXParserFactory.newInstance() hand it out.
 */
public class HostSax extends SAXParserFactory {
  private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

  public HostSax() {
    // Only the starting value; a caller can still switch namespace handling off with
    // setNamespaceAware(false).
    setNamespaceAware(true);
  }

  @Override
  public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
    // The base class keeps these flags in this object, not in jdk, so they are copied at every
    // call; otherwise the wrapped factory would use its own defaults.
    jdk.setNamespaceAware(isNamespaceAware());
    jdk.setValidating(isValidating());
    return jdk.newSAXParser();
  }

  @Override
  public void setFeature(String name, boolean value)
      throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
    jdk.setFeature(name, value);
  }

  @Override
  public boolean getFeature(String name)
      throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
    return jdk.getFeature(name);
  }
}
