/*
 * Writes a sequence of statements back to back in iteration order, with no separator or tag of its
 * own.
 */
package compiler.parser.expressions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MultipleStatement implements Expression {

    private final List<Expression> subStatements;

    public MultipleStatement(final Collection<Expression> subStatements) {
        // The copy means later changes to the caller's collection do not alter the output; a null
        // collection throws NullPointerException.
        this.subStatements = new ArrayList<>(subStatements);
    }

    @Override
    public void writePCode(final StringBuilder builder) {
        for (final Expression expression : this.subStatements) {
            expression.writePCode(builder);
        }
    }
}
