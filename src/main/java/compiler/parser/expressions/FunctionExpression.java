/*
 * Compiles a call to a built-in function: each parameter expression is written in list order, then
 * one tag chosen by the function token. The one-argument constructor gives an empty parameter
 * list, so only the tag is emitted. The emitted code carries no argument count, so the number and
 * order of parameters supplied by the caller are all the tag's reader gets.
 */
package compiler.parser.expressions;

import compiler.parser.CalcCommandsTag;
import compiler.parser.tokens.SymbolTokens;

import java.util.ArrayList;
import java.util.List;

public final class FunctionExpression implements Expression {

    private final SymbolTokens function;

    private final List<Expression> parameters;

    /**
     * No-parameter form: the fresh empty list makes the loop in writePCode write nothing.
     */
    public FunctionExpression(final SymbolTokens function) {
        this.function = function;
        this.parameters = new ArrayList<>();
    }

    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show up in
     * the emitted code.
     */
    public FunctionExpression(final SymbolTokens function, final List<Expression> parameters) {
        this.function = function;
        this.parameters = parameters;
    }

    @Override
    public void writePCode(final StringBuilder builder) {
        // Example: with parameters p1 and p2 and TIME_BETWEEN, the output is p1 code, p2 code,
        // then the time-between tag.
        for (final Expression expression : this.parameters) {
            expression.writePCode(builder);
        }
        // Each case maps one token to one tag; a token missing from this list emits the parameters
        // with no tag, and a null function throws NullPointerException.
        switch (this.function) {
            case CURR_HOUR:
                builder.append(CalcCommandsTag.CALC_CURRHOUR.getPCode());
                break;
            case CURR_MIN:
                builder.append(CalcCommandsTag.CALC_CURRMIN.getPCode());
                break;
            case CURR_SEC:
                builder.append(CalcCommandsTag.CALC_CURRSEC.getPCode());
                break;
            case CURR_MON:
                builder.append(CalcCommandsTag.CALC_CURRMON.getPCode());
                break;
            case CURR_DAY:
                builder.append(CalcCommandsTag.CALC_CURRDAY.getPCode());
                break;
            case CURR_DOW:
                builder.append(CalcCommandsTag.CALC_CURRDOW.getPCode());
                break;
            case IS_WE:
                builder.append(CalcCommandsTag.CALC_ISWE.getPCode());
                break;
            case IS_DAY_SPECIAL:
                builder.append(CalcCommandsTag.CALC_DAYSPECIAL.getPCode());
                break;
            // The sheet and plan entries follow the same parameters-then-tag layout as the entries
            // above.
            case EXIT_SHEET:
                builder.append(CalcCommandsTag.CALC_EXIT_SHEET.getPCode());
                break;
            case RUN_PLAN:
                builder.append(CalcCommandsTag.CALC_RUNPLAN.getPCode());
                break;
            case AVL_REF:
                builder.append(CalcCommandsTag.CALC_AVLREF.getPCode());
                break;
            case CURR_PLAN:
                builder.append(CalcCommandsTag.CALC_CURRPLAN.getPCode());
                break;
            case CURR_STAGE:
                builder.append(CalcCommandsTag.CALC_CURRSTAGE.getPCode());
                break;
            case PREDICT_STAGE:
                builder.append(CalcCommandsTag.CALC_PREDICTSTAGE.getPCode());
                break;
            case TIME_UNTIL_STAGE:
                builder.append(CalcCommandsTag.CALC_TUSTAGE.getPCode());
                break;
            case GONE_ACTIVE:
                builder.append(CalcCommandsTag.CALC_GONEACTIVE.getPCode());
                break;
            case GONE_INACTIVE:
                builder.append(CalcCommandsTag.CALC_GONEINACTIVE.getPCode());
                break;
            case GTIC:
                builder.append(CalcCommandsTag.CALC_GTIC.getPCode());
                break;
            case TIC:
                builder.append(CalcCommandsTag.CALC_TIC.getPCode());
                break;
            case CT:
                builder.append(CalcCommandsTag.CALC_CT.getPCode());
                break;
            case TIME_BETWEEN:
                builder.append(CalcCommandsTag.CALC_TIMEBETWEEN.getPCode());
                break;
            case IS_DAY_BETWEEN:
                builder.append(CalcCommandsTag.CALC_DAYBETWEEN.getPCode());
                break;
            // WRITEUDB is the last mapped token; supporting another function means adding a case
            // here with its matching tag.
            case WRITEUDB:
                builder.append(CalcCommandsTag.CALC_WRITEUDB.getPCode());
                break;
        }
    }
}
