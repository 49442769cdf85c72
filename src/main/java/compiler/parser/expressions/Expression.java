package compiler.parser.expressions;

/**
 * Implementations append their code to the shared builder in place; nothing is returned.
 */
public interface Expression {

    void writePCode(StringBuilder builder);
}
