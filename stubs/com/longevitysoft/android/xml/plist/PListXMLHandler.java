// Stand-in for com.longevitysoft.android.xml.plist.PListXMLHandler of android-plist-parser (not
// served by any registry): the SAX handler that builds the PList (dict, array, key, string,
// integer, real, true, false, date, data). External DTDs are never fetched.
package com.longevitysoft.android.xml.plist;

import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.False;
import com.longevitysoft.android.xml.plist.domain.PList;
import com.longevitysoft.android.xml.plist.domain.PListObject;
import com.longevitysoft.android.xml.plist.domain.Real;
import com.longevitysoft.android.xml.plist.domain.True;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;

public class PListXMLHandler extends DefaultHandler {

    private PList plist;
    private final Deque<PListObject> containers = new ArrayDeque<>();
    private final Deque<String> pendingKeys = new ArrayDeque<>();
    private final StringBuilder text = new StringBuilder();
    private String key;

    public PList getPlist() {
        return plist;
    }

    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startDocument() {
        plist = null;
        containers.clear();
        pendingKeys.clear();
        key = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = elementName(localName, qName);
        text.setLength(0);
        if ("plist".equals(name)) {
            plist = new PList();
        } else if ("dict".equals(name) || "array".equals(name)) {
            PListObject container = "dict".equals(name) ? new Dict() : new Array();
            // The key this container is stored under waits until the container is closed.
            pendingKeys.push(key == null ? "" : key);
            key = null;
            containers.push(container);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String name = elementName(localName, qName);
        String value = text.toString();
        text.setLength(0);
        switch (name) {
            case "key":
                key = value.trim();
                return;
            case "dict":
            case "array": {
                PListObject done = containers.pop();
                key = pendingKeys.pop();
                add(done);
                return;
            }
            // In this stub <date> and <data> both become the String type holding the raw element
            // text, trimmed only for <data>, whereas the library has separate Date and Data value
            // types for them.
            case "string":
            case "date":
            case "data": {
                com.longevitysoft.android.xml.plist.domain.String s = new com.longevitysoft.android.xml.plist.domain.String();
                s.setValue("data".equals(name) ? value.trim() : value);
                add(s);
                return;
            }
            case "integer": {
                com.longevitysoft.android.xml.plist.domain.Integer i = new com.longevitysoft.android.xml.plist.domain.Integer();
                try {
                    i.setValue(value);
                } catch (NumberFormatException e) {
                    throw new SAXException("bad integer: " + value);
                }
                add(i);
                return;
            }
            case "real": {
                Real r = new Real();
                try {
                    r.setValue(Float.parseFloat(value.trim()));
                } catch (NumberFormatException e) {
                    throw new SAXException("bad real: " + value);
                }
                add(r);
                return;
            }
            case "true":
                add(new True());
                return;
            case "false":
                add(new False());
                return;
            default:
                break;
        }
    }

    private void add(PListObject value) {
        PListObject parent = containers.peek();
        if (parent instanceof Dict) {
            ((Dict) parent).putConfig(key == null ? "" : key, value);
            key = null;
        } else if (parent instanceof Array) {
            ((Array) parent).add(value);
        } else {
            if (plist == null) {
                plist = new PList();
            }
            plist.setRootElement(value);
            key = null;
        }
    }

    private static String elementName(String localName, String qName) {
        return localName != null && localName.length() > 0 ? localName : qName;
    }
}
