package compiler.parser;

import compiler.CompilerException;

import java.util.StringTokenizer;

/**
 * Wrap a StringTokenizer so that double quoted strings ("") are
 * returned as a single item.
 * The string is returned with its leading quote and without the closing quote.
 * Spaces are not included in the output.
 * A ';' starts a comment that runs to the end of the cell.
 */

public class CellStringTokenizer implements Tokenizer<String> {
    private final StringTokenizer tokenizer;
    private String next = null;

    public CellStringTokenizer(String cell) {
        // Delimiters are returned as tokens, so each space, quote, ';' and symbol character
        // arrives on its own and words split at every symbol.
        tokenizer = new StringTokenizer(cell, CellTokenTokenizer.getSymbolsString(), true);
        next = getNext();
    }

    @Override
    public boolean hasMoreTokens() {
        return null != next;
    }

    @Override
    public String getToken() {
        String ret = next;
        next = getNext();
        return ret;
    }

    @Override
    public String peek() {
        return next;
    }

    /**
     * Rebuilds a quoted string from the raw pieces, keeping spaces, ';' and symbols; an unclosed
     * quote throws CompilerException.
     */
    private String getString() {
        StringBuilder buffer = new StringBuilder("\"");
        while (tokenizer.hasMoreTokens()) {
            String item = tokenizer.nextToken();
            if (item.equals("\"")) {
                return buffer.toString();
            }
            buffer.append(item);
        }
        throw new CompilerException("No closing \" found");
    }

    private String getNext() {
        while (tokenizer.hasMoreTokens()) {
            String item = tokenizer.nextToken();
            // Everything after ';' is dropped; a ';' inside quotes never gets here because
            // getString consumes it.
            if (";".equals(item)) {  // Testing for a comment 
                while (tokenizer.hasMoreElements()) {
                    tokenizer.nextToken();
                }
                continue; // to the while loop
            }
            if (item.equals("\"")) {
                return getString();
            }
            if (" ".equals(item)) {
                continue;
            }
            return item;
        }
        return null;
    }

}
