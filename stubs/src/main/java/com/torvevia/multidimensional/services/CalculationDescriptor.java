// Stand-in for the MDAS calculation descriptor of the multidimensional analysis services client.
package com.torvevia.multidimensional.services;

public class CalculationDescriptor {
    private final String caption;
    private final String expression;
    private final String siblingMemberId;
    private final boolean after;

    public CalculationDescriptor(String caption, String expression) {
        this(caption, expression, null, true);
    }

    /** A calculation placed after (or before) the sibling member. */
    public CalculationDescriptor(String caption, String expression, String siblingMemberId, boolean after) {
        this.caption = caption;
        this.expression = expression;
        this.siblingMemberId = siblingMemberId;
        this.after = after;
    }

    public String getCaption() {
        return caption;
    }

    public String getExpression() {
        return expression;
    }

    public String getSiblingMemberId() {
        return siblingMemberId;
    }

    public boolean isAfter() {
        return after;
    }
}
