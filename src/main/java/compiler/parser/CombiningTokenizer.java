/*
 * Reads single-character symbol tokens and merges adjacent pairs into two-character operators,
 * keeping one merged token ready in next. Because spaces are dropped before tokens get here, "< ="
 * merges just like "<=". Whenever a symbol that can start a pair is read, the following token must
 * exist, so such a symbol cannot end a cell.
 */
package compiler.parser;

import compiler.CompilerException;
import compiler.parser.tokens.SymbolTokens;
import compiler.parser.tokens.Token;

import tree.model.Cell;

/**
 * Take the tokens from CellTokenTokenizer looking for double character symbols.
 * e.g. "|", "|"  is combined into "||"
 * Also test for the end of the cell where a multi part symbol is split over the
 * end of the cell.
 */

public class CombiningTokenizer implements Tokenizer<Token> {
    private final Tokenizer<Token> st;
    /**
     * The already merged token that getToken returns next.
     */
    private Token next = null;

    public CombiningTokenizer(Cell cell) {
        this(new CellTokenTokenizer(cell.getCode()));
    }

    public CombiningTokenizer(Tokenizer<Token> st) {
        this.st = st;
        // Primes the lookahead so the first token is merged before anyone calls peek.
        next = getNext();
    }

    @Override
    public boolean hasMoreTokens() {
        return null != next;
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
        return st.hasMoreTokens() ? processPartialToken(st.getToken()) : null;
    }

    /**
     * Throws for any pairable symbol with nothing after it; e.g. a cell ending in "<" or "=" fails
     * even though neither needs a partner.
     */
    private void requireMoreTokens(Token t) {
        if (!st.hasMoreTokens()) {
            throw new CompilerException("Found '" + t.toString() + "' at end of cell");
        }
    }

    private void discardNextToken() {
        st.getToken();
    }

    /**
     * Identity comparison works because symbol tokens are enum constants.
     */
    private boolean isNextSymbol(Token t, SymbolTokens symbol) {
        requireMoreTokens(t);
        return symbol == st.peek();
    }


    private Token processPartialToken(Token t) {
        if (!t.isSymbol()) {
            return t;
        }
        // Only the symbols listed below look ahead; each check peeks at the underlying tokenizer
        // and consumes the partner only on a match.
        switch ((SymbolTokens) t) {
            // "==" is read as a single EQUALS; a lone "=" is also EQUALS.
            case EQUALS:
                if (isNextSymbol(t, SymbolTokens.EQUALS)) {
                    discardNextToken();
                }
                break;
            // "+<" becomes BIT_ROLL_LEFT and "+>" becomes BIT_ROLL_RIGHT.
            case PLUS:
                if (isNextSymbol(t, SymbolTokens.LESS_THAN)) {
                    discardNextToken();
                    return SymbolTokens.BIT_ROLL_LEFT;
                }
                if (isNextSymbol(t, SymbolTokens.GREATER_THAN)) {
                    discardNextToken();
                    return SymbolTokens.BIT_ROLL_RIGHT;
                }
                break;
            case MULTIPLY:
                if (isNextSymbol(t, SymbolTokens.MULTIPLY)) {
                    discardNextToken();
                    return SymbolTokens.POWER;
                }
                break;
            case NOT:
                if (isNextSymbol(t, SymbolTokens.EQUALS)) {
                    discardNextToken();
                    return SymbolTokens.NOT_EQUALS;
                }
                break;
            // Checked in order, one partner only; "<<=" yields BIT_SHIFT_LEFT followed by a
            // separate EQUALS, and "<>" is an alternative spelling of NOT_EQUALS.
            case LESS_THAN:
                if (isNextSymbol(t, SymbolTokens.LESS_THAN)) {
                    discardNextToken();
                    return SymbolTokens.BIT_SHIFT_LEFT;
                }
                if (isNextSymbol(t, SymbolTokens.GREATER_THAN)) {
                    discardNextToken();
                    return SymbolTokens.NOT_EQUALS;
                }
                if (isNextSymbol(t, SymbolTokens.EQUALS)) {
                    discardNextToken();
                    return SymbolTokens.LESS_THAN_OR_EQUALS;
                }
                break;
            case GREATER_THAN:
                if (isNextSymbol(t, SymbolTokens.GREATER_THAN)) {
                    discardNextToken();
                    return SymbolTokens.BIT_SHIFT_RIGHT;
                }
                if (isNextSymbol(t, SymbolTokens.EQUALS)) {
                    discardNextToken();
                    return SymbolTokens.GREATER_THAN_OR_EQUALS;
                }
                break;
            case BIT_OR:
                if (isNextSymbol(t, SymbolTokens.BIT_OR)) {
                    discardNextToken();
                    return SymbolTokens.LOGICAL_OR;
                }
                break;
            case BIT_AND:
                if (isNextSymbol(t, SymbolTokens.BIT_AND)) {
                    discardNextToken();
                    return SymbolTokens.LOGICAL_AND;
                }
                break;
            case BIT_XOR:
                if (isNextSymbol(t, SymbolTokens.BIT_XOR)) {
                    discardNextToken();
                    return SymbolTokens.LOGICAL_XOR;
                }
                break;
            // Two autovar reference symbols in a row form AUTOVAR_DECLARE.
            case AUTOVAR_REFERENCE:
                if (isNextSymbol(t, SymbolTokens.AUTOVAR_REFERENCE)) {
                    discardNextToken();
                    return SymbolTokens.AUTOVAR_DECLARE;
                }
                break;
            // Other symbols are returned unchanged and may end the cell.
            default:
                break;
        }
        return t;
    }
}
