/*
 * Pull interface where peek shows what getToken returns next, without consuming it.
 */
package compiler.parser;

public interface Tokenizer<X> {
    boolean hasMoreTokens();

    X getToken();

    X peek();
}
