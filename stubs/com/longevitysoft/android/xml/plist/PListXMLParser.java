// Stand-in for com.longevitysoft.android.xml.plist.PListXMLParser of android-plist-parser (not
// served by any registry): runs a SAX parse of a plist stream into its PListXMLHandler.
package com.longevitysoft.android.xml.plist;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Feeds a stream through a non-validating SAX parse into the set handler, which also takes
 * entities and errors; parse throws unless setHandler ran first, and otherwise closes the stream.
 */
public class PListXMLParser {

    private PListXMLHandler handler;

    public void setHandler(PListXMLHandler handler) {
        this.handler = handler;
    }

    public PListXMLHandler getHandler() {
        return handler;
    }

    public void parse(InputStream in) throws IOException, SAXException, ParserConfigurationException {
        if (handler == null) {
            throw new IllegalStateException("handler not set");
        }
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(false);
            factory.setValidating(false);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            try {
                reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (SAXException e) {
                // Parsers without this feature ask the handler's resolveEntity instead.
            }
            reader.setContentHandler(handler);
            reader.setEntityResolver(handler);
            reader.setErrorHandler(handler);
            reader.parse(new InputSource(in));
        } finally {
            in.close();
        }
    }
}
