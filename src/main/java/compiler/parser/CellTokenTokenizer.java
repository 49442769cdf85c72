/*
 * Turns the strings from an underlying string tokenizer (by default a CellStringTokenizer over the
 * cell text) into tokens. Each string becomes a string, integer, symbol or identifier token, and
 * one token is always read ahead into next. The static block builds the symbol lookup table and
 * the delimiter string that CellStringTokenizer itself splits on, so both classes depend on that
 * shared static state.
 */
package compiler.parser;

import compiler.parser.tokens.IdentifierToken;
import compiler.parser.tokens.IntegerToken;
import compiler.parser.tokens.StringToken;
import compiler.parser.tokens.SymbolTokens;
import compiler.parser.tokens.Token;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turn a stream of input Strings from the Cell Compiler into a stream of Tokens
 */

public class CellTokenTokenizer implements Tokenizer<Token> {

    private final Tokenizer<String> tokenizer;
    private Token next = null;

    /**
     * Space, ';' and '"' plus the text of every symbol token; StringTokenizer treats each
     * character as a separate delimiter.
     */
    private static final String SYMBOLS_STRING;
    /**
     * Maps symbol text, upper-cased word symbols and word aliases to their token.
     */
    private static final Map<String, SymbolTokens> SYMBOLS_TABLE;
    private static Pattern isIntegerPatter = Pattern.compile("\\d+");
    private static Pattern isStringPatter = Pattern.compile("\"(.*)");

    static {
        StringBuilder symbolString = new StringBuilder(" ;\"");
        Map<String, SymbolTokens> temp = new HashMap<String, SymbolTokens>();
        for (SymbolTokens item : SymbolTokens.getSymbolTokens()) {
            String key = item.toString();
            temp.put(key, item);
            symbolString.append(key);
        }
        SYMBOLS_STRING = symbolString.toString();
        // Word symbols are keyed in upper case so the upper-cased lookup in getNext matches them
        // in any case.
        for (SymbolTokens item : SymbolTokens.getStringTokens()) {
            String key = item.toString();
            temp.put(key.toUpperCase(), item);
        }
        // Word aliases for operators; put overwrites any earlier entry with the same key.
        for (Object[] data : new Object[][]{
                {"OR", SymbolTokens.BIT_OR},
                {"AND", SymbolTokens.BIT_AND},
                {"XOR", SymbolTokens.BIT_XOR},
                {"MOD", SymbolTokens.MODULUS}}) {
            temp.put((String) data[0], (SymbolTokens) data[1]);
        }
        SYMBOLS_TABLE = temp;
    }

    public static String getSymbolsString() {
        return SYMBOLS_STRING;
    }

    public CellTokenTokenizer(String cell) {
        this(new CellStringTokenizer(cell));
    }

    public CellTokenTokenizer(Tokenizer<String> words) {
        this.tokenizer = words;
        // Primes the lookahead so hasMoreTokens and peek are correct straight after construction.
        next = getNext();
    }

    @Override
    public boolean hasMoreTokens() {
        return (null != next);
    }

    @Override
    public Token getToken() {
        Token ret = next;
        next = getNext();
        return ret;
    }

    @Override
    public Token peek() {
        return next;
    }

    private Token getNext() {
        if (!tokenizer.hasMoreTokens()) {
            return null;
        }
        String item = tokenizer.getToken();
// Strip off the leading "
        Matcher m = isStringPatter.matcher(item);
        // A leading quote marks a string already gathered by CellStringTokenizer; group 1 drops
        // that quote, e.g. "\"abc" becomes abc.
        if (m.matches()) {
            return new StringToken(m.group(1));
        }
        m = isIntegerPatter.matcher(item);
        // Only strings made entirely of digits match; e.g. "12a" falls through and becomes the
        // identifier "12A".
        if (m.matches()) {
            return new IntegerToken(item);
        }
        // Case-insensitive lookup, so "mod" and "MOD" both give MODULUS.
        Token t = SYMBOLS_TABLE.get(item.toUpperCase());
        if (null != t) {
            return t;
        }

// Else it is an identifier  
//       Upper case name to be consistent
        return new IdentifierToken(item.toUpperCase());
    }

}
