// Stand-in for the maker's net.tseu library, which no registry serves: written from its callers.
package net.tseu.utils.builder;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses an XML document with the JDK's SAX parser and drives the builders of a factory: each
 * start tag goes to the current builder, which hands back the next one; each end tag carries the
 * element's own text. Element names are upper-cased, attribute names are kept as written.
 */
public class BuilderLoader {

    private Exception exception;

    public void load(InputSource source, BuilderFactory factory) {
        exception = null;
        try {
            SAXParserFactory.newInstance().newSAXParser().parse(source, new Handler(factory.getRootBuilder()));
        } catch (Exception e) {
            exception = e;
        } finally {
            try {
                if (source.getByteStream() != null) {
                    source.getByteStream().close();
                }
                if (source.getCharacterStream() != null) {
                    source.getCharacterStream().close();
                }
            } catch (Exception e) {
                if (exception == null) {
                    exception = e;
                }
            }
        }
    }

    /** The first problem of the last load, null when it went well. */
    public Exception getException() {
        return exception;
    }

    private static final class Handler extends DefaultHandler {

        private Builder current;
        private final Deque<StringBuilder> texts = new ArrayDeque<StringBuilder>();

        Handler(Builder root) {
            current = root;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            Map<String, String> atts = new HashMap<String, String>();
            for (int i = 0; i < attributes.getLength(); i++) {
                atts.put(attributes.getQName(i), attributes.getValue(i));
            }
            texts.push(new StringBuilder());
            current = current.startElement(qName.toUpperCase(Locale.ROOT), atts);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            if (!texts.isEmpty()) {
                texts.peek().append(ch, start, length);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            current = current.endElement(qName.toUpperCase(Locale.ROOT), texts.pop().toString());
        }
    }
}
