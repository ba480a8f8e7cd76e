/*
 * Maps between the integer codes used for formula operators and their text labels, in both
 * directions. getName switches on a code and returns its label. getType compares a label against
 * each known label in turn and returns the first matching code. The codes fall into groups:
 * logical (1-2), comparison (3-7), arithmetic (8-11), and not-equals (12). A code or label outside
 * this table makes either method throw a plain Exception.
 */
package com.torvevia.generic.container.admin.sdk.formula.model;

public class Operators
{
    /**
     * UNDEFINED has no label, so getName(0) reaches the default branch and throws, and getType
     * never returns 0.
     */
    public static final int UNDEFINED = 0;

    public static final int AND = 1;
    public static final int OR = 2;

    public static final String AND_LABEL = "AND";
    public static final String OR_LABEL = "OR";

    public static final int EQUALS = 3;
    public static final int SUP_OR_EQUALS = 4;
    public static final int SUP = 5;
    public static final int INF_OR_EQUALS = 6;
    public static final int INF = 7;

    public static final int ADD = 8;
    public static final int SUB = 9;
    public static final int DIV = 10;
    public static final int MULTI = 11;

    /**
     * NOT_EQUALS is numbered after the arithmetic codes, so a range test of 3 to 7 for comparisons
     * would not include it.
     */
    public static final int NOT_EQUALS = 12;

    public static final String EQUALS_LABEL = "==";
    public static final String SUP_OR_EQUALS_LABEL =  ">=";
    public static final String SUP_LABEL = ">";
    public static final String INF_OR_EQUALS_LABEL = "<=";
    public static final String INF_LABEL = "<";

    public static final String ADD_LABEL = "+";
    public static final String SUB_LABEL = "-"; 
    public static final String DIV_LABEL = "/";
    public static final String MULTI_LABEL = "*";

    public static final String NOT_EQUALS_LABEL = "!=";

    /**
     * For example, getName(4) returns ">=" and getName(13) throws "unknown type".
     */
    public static String getName(int operatorType) throws Exception
    {
        switch (operatorType)
        {
            case AND:
                return AND_LABEL;
            case OR:
                return OR_LABEL;
            case EQUALS:
                return EQUALS_LABEL;
            case NOT_EQUALS:
                return NOT_EQUALS_LABEL;
            case SUP_OR_EQUALS:
                return SUP_OR_EQUALS_LABEL;
            case SUP:
                return SUP_LABEL;
            case INF_OR_EQUALS:
                return INF_OR_EQUALS_LABEL;
            case INF:
                return INF_LABEL;
            case ADD:
                return ADD_LABEL;
            case SUB:
                return SUB_LABEL;
            case DIV:
                return DIV_LABEL;
            case MULTI:
                return MULTI_LABEL;
            default :
                throw new Exception("unknown type");
        }
    }

    /**
     * The matching ignores case, which only changes the result for the letter labels: "or" and
     * "Or" both return 2. Combined with getName, this normalizes case, so getName(getType("and"))
     * gives "AND". The label is dereferenced before any test, so a null label fails with a
     * NullPointerException rather than the Exception below.
     */
    public static int getType(String operatorLabel) throws Exception
    {
        if (operatorLabel.equalsIgnoreCase(AND_LABEL))
        {
            return AND;
        }
        else if (operatorLabel.equalsIgnoreCase(OR_LABEL))
        {
            return OR;
        }
        else if (operatorLabel.equalsIgnoreCase(EQUALS_LABEL))
        {
            return EQUALS;
        }
        else if (operatorLabel.equalsIgnoreCase(NOT_EQUALS_LABEL))
        {
            return NOT_EQUALS;
        }
        else if (operatorLabel.equalsIgnoreCase(SUP_OR_EQUALS_LABEL))
        {
            return SUP_OR_EQUALS;
        }
        else if (operatorLabel.equalsIgnoreCase(SUP_LABEL))
        {
            return SUP;
        }
        else if (operatorLabel.equalsIgnoreCase(INF_OR_EQUALS_LABEL))
        {
            return INF_OR_EQUALS;
        }
        else if (operatorLabel.equalsIgnoreCase(INF_LABEL))
        {
            return INF;
        }
        else if (operatorLabel.equalsIgnoreCase(ADD_LABEL))
        {
            return ADD;
        }
        else if (operatorLabel.equalsIgnoreCase(SUB_LABEL))
        {
            return SUB;
        }
        else if (operatorLabel.equalsIgnoreCase(DIV_LABEL))
        {
            return DIV;
        }
        else if (operatorLabel.equalsIgnoreCase(MULTI_LABEL))
        {
            return MULTI;
        }
        else
        {
            // The label is quoted in the message so that blank or space-padded input such as " +"
            // is visible.
            throw new Exception("unknown operator : '"+operatorLabel+"'");
        }
    }
}
