/*
 * Unchecked exception for compilation failures that can also carry the offending token or the
 * editor window being compiled. getToken is non-null only when the token-and-message constructor
 * was used, and getSource only when the editor-window constructor was used. Every other
 * constructor leaves both null, so callers must check for null before using either value.
 */
package compiler;

import compiler.parser.tokens.Token;

import odt.EditorWindow;

import tree.model.AbstractTreeModel;
import tree.model.Cell;
import tree.model.PlanPoint;

public final class CompilerException
        extends RuntimeException {
    private final static long serialVersionUID = 1L;

    /**
     * Stays null unless the exception was built with the constructor taking only a token and a
     * message.
     */
    private final Token token;
    /**
     * Stays null unless the exception was built with the EditorWindow constructor.
     */
    private final EditorWindow compilable;

    public CompilerException(EditorWindow compilable, String message) {
        super(message);
        this.compilable = compilable;
        token = null;
    }

    public CompilerException(Token token, String message) {
        super(message);
        this.compilable = null;
        this.token = token;
    }

    public CompilerException(Cell cell, AbstractTreeModel tree, Token token, String message) {
        super(message);
        this.compilable = null;
        this.token = null;
    }

    public CompilerException(AbstractTreeModel tree, String message) {
        super(message);
        this.compilable = null;
        this.token = null;
    }

    public CompilerException(PlanPoint planPoint, AbstractTreeModel tree, Token token, String message) {
        super(message);
        this.compilable = null;
        this.token = null;
    }

    public CompilerException(Throwable cause) {
        super(cause);
        this.compilable = null;
        token = null;
    }

    public CompilerException(String message, Throwable cause) {
        super(message, cause);
        this.compilable = null;
        this.token = null;
    }

    public CompilerException(String message) {
        super(message);
        this.compilable = null;
        token = null;
    }

    public Token getToken() {
        return token;
    }

    public EditorWindow getSource() {
        return compilable;
    }
}
