// Stand-in for the maker's net.tseu library, which no registry serves: written from its callers.
package net.tseu.utils.builder;

/**
 * Gives the root builder of a load and makes the builders for named elements.
 */
public interface BuilderFactory {

    Builder getRootBuilder();

    Builder makeBuilder(String name, Builder parent);
}
