/*
 * Lists the calculation command tags. Each constant's position in the declaration is its numeric
 * command code, and getPCode writes that code out as text.
 */
package compiler.parser;

public enum CalcCommandsTag {
    /**
     * Ordinals start here at 0, so inserting, removing or reordering any constant changes the code
     * of every constant after it.
     */
    CALC_BLANK,
    CALC_END,
    CALC_NUM,
    CALC_PLUS,
    CALC_MINUS,
    CALC_UMINUS,
    CALC_MULTIPLY,
    CALC_DIVIDE,
    CALC_MODULUS,
    CALC_POWER,
    CALC_NOT,
    CALC_EQUALTO,
    CALC_NEQUALTO,
    CALC_GTHAN,
    CALC_LTHAN,
    CALC_GTETO,
    CALC_LTETO,
    CALC_OR,
    CALC_AND,
    CALC_XOR,
    CALC_BITNOT,
    CALC_BSR,
    CALC_BSL,
    CALC_BRR,
    CALC_BRL,
    CALC_BITOR,
    CALC_BITAND,
    CALC_BITXOR,
    CALC_IF,
    CALC_THEN,
    CALC_IFBLOCK,
    CALC_ELSE,
    CALC_ENDIF,

    CALC_GONEACTIVE,
    CALC_GONEINACTIVE,

    CALC_CURRPLAN,
    CALC_RUNPLAN,
    CALC_LASTPLAN,
    CALC_CURRSTAGE,
    CALC_PREDICTSTAGE,
    CALC_TUSTAGE,

    CALC_CURRHOUR,
    CALC_CURRMIN,
    CALC_CURRSEC,
    CALC_TIMEBETWEEN,
    CALC_CURRDAY,
    CALC_CURRMON,
    CALC_CURRDOW,
    CALC_ISWE,
    CALC_DAYBETWEEN,
    CALC_DAYSPECIAL,

    CALC_CELLREF0,
    CALC_CELLREF1,
    CALC_CELLREF2,
    CALC_HISTCELLREF0,
    CALC_HISTCELLREF1,
    CALC_HISTCELLREF2,
    CALC_AUTOVARDECLARE,
    CALC_AUTOVARREF,
    CALC_TIC,
    CALC_CT,
    CALC_INWORDREF,
    CALC_OUTWORDREF,
    CALC_AVLREF,
    CALC_INBITREF,
    CALC_OUTBITREF,

    CALC_VAROP_TIMER_UP,
    CALC_VAROP_TIMER_DOWN,
    CALC_VAROP_STOP,
    CALC_VAROP_INC,
    CALC_VAROP_DEC,
    CALC_VAROP_RESET,

    CALC_EXIT_SHEET,
    CALC_STRING,

    DEBUG_ON,
    DEBUG_OFF,

    FUNCTION_START,   // special command to indicate the start of a function
    FUNCTION_REF,
    APPLY_PLAN_START,
    RETRIEVE_PLAN_START,
    RETRIEVE_PLAN,
    CALC_OTUOUT,
    CALC_WRITEUDB,
    CALC_NODESTATUS,
    CALC_GTIC,
    CALC_CDBREF;

    /**
     * Formats the ordinal as eight lowercase hex digits, zero padded; e.g. CALC_NUM is ordinal 2,
     * giving "00000002", and CALC_PLUS gives "00000003".
     */
    public String getPCode() {
        return String.format("%08x", ordinal());
    }
}
