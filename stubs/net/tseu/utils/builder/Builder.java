// Stand-in for the maker's net.tseu library, which no registry serves: written from its callers.
package net.tseu.utils.builder;

import java.util.Map;

/**
 * Receives the elements of a document from a BuilderLoader and hands back the builder that takes
 * the next event.
 */
public interface Builder {

    Builder startElement(String name, Map<String, String> attributes);

    Builder endElement(String name, String data);
}
