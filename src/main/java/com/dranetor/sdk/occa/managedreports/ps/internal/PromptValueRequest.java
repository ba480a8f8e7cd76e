/*
 * Holds one parameter value and converts it to and from the page server's text form. encode builds
 * the text from the flags, and decode sets the flags and values from such text, so
 * decode(v.encode()) rebuilds v for the forms encode writes.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

/**
 * One parameter value: a single value, a null value, no value at all, or a range whose ends may be open or left out.
 */
class PromptValueRequest
{
    /**
     * For a range these are the two ends; for a single value only startValue is used.
     */
    private String startValue;
    private String endValue;
    private boolean range;
    private boolean lowerInclusive;
    private boolean upperInclusive;
    private boolean noLowerBound;
    private boolean noUpperBound;
    private boolean noValue;
    /**
     * noValue takes precedence over every other flag in encode.
     */
    private boolean nullValue;

    String getStartValue()
    {
        return startValue;
    }

    void setStartValue(String startValue)
    {
        this.startValue = startValue;
    }

    String getEndValue()
    {
        return endValue;
    }

    void setEndValue(String endValue)
    {
        this.endValue = endValue;
    }

    boolean isRange()
    {
        return range;
    }

    void setRange(boolean range)
    {
        this.range = range;
    }

    boolean isLowerInclusive()
    {
        return lowerInclusive;
    }

    void setLowerInclusive(boolean lowerInclusive)
    {
        this.lowerInclusive = lowerInclusive;
    }

    boolean isUpperInclusive()
    {
        return upperInclusive;
    }

    void setUpperInclusive(boolean upperInclusive)
    {
        this.upperInclusive = upperInclusive;
    }

    boolean hasNoLowerBound()
    {
        return noLowerBound;
    }

    void setNoLowerBound(boolean noLowerBound)
    {
        this.noLowerBound = noLowerBound;
    }

    boolean hasNoUpperBound()
    {
        return noUpperBound;
    }

    void setNoUpperBound(boolean noUpperBound)
    {
        this.noUpperBound = noUpperBound;
    }

    boolean isNoValue()
    {
        return noValue;
    }

    void setNoValue(boolean noValue)
    {
        this.noValue = noValue;
    }

    boolean isNullValue()
    {
        return nullValue;
    }

    void setNullValue(boolean nullValue)
    {
        this.nullValue = nullValue;
    }

    /**
     * The text form: "" for no value, "NULL" for a null value, the value itself, or a range such as
     * "[2..5]" (inclusive ends), "(2..5)" (exclusive ends) or "[2.." (no upper bound).
     */
    String encode()
    {
        // An empty string means no value at all, whatever the range and null flags say.
        if (noValue)
        {
            return "";
        }
        // Without the range flag, the inclusive and bound flags are ignored.
        if (!range)
        {
            return nullValue ? "NULL" : startValue;
        }
        // Example: start "2", end "5", both ends inclusive gives "[2..5]". With noUpperBound set,
        // the end value and its closing bracket are both left out, giving "[2..". With
        // noLowerBound and an exclusive lower end, "(..5]" results.
        return (lowerInclusive ? "[" : "(") + (noLowerBound ? "" : startValue) + ".."
            + (noUpperBound ? "" : endValue + (upperInclusive ? "]" : ")"));
    }

    /**
     * Reads the text form that encode writes.
     */
    static PromptValueRequest decode(String text)
    {
        PromptValueRequest value = new PromptValueRequest();
        // Computed before the empty check; on "" it is -1 and unused. A null text throws
        // NullPointerException here.
        int dots = text.indexOf("..");
        // "" decodes to no value, matching encode.
        if (text.length() == 0)
        {
            value.setNoValue(true);
        }
        else if (dots < 0 || (text.charAt(0) != '[' && text.charAt(0) != '('))
        {
            // Text that is not a bracketed range, such as "42" or "1..2", is one value; exactly
            // "NULL" becomes a null value with a null start.
            value.setNullValue("NULL".equals(text));
            value.setStartValue(value.isNullValue() ? null : text);
        }
        else
        {
            // Reached only when the text starts with [ or ( and contains "..".
            value.setRange(true);
            value.setLowerInclusive(text.charAt(0) == '[');
            // dots == 1 means ".." follows the bracket directly, as in "(..5]", so there is no
            // lower bound.
            value.setNoLowerBound(dots == 1);
            // For "[2..5]", dots is 2 and the start is substring(1, 2), that is "2".
            value.setStartValue(dots == 1 ? null : text.substring(1, dots));
            // Everything after ".."; for "[2..5]" it is "5]".
            String rest = text.substring(dots + 2);
            // An empty rest, as in "[2..", marks an open upper end, and upperInclusive stays
            // false.
            value.setNoUpperBound(rest.length() == 0);
            if (rest.length() > 0)
            {
                // The last character is the closing bracket; "]" marks an inclusive end and
                // anything else counts as exclusive.
                value.setUpperInclusive(rest.endsWith("]"));
                // Drops that last character, so "5]" yields end value "5".
                value.setEndValue(rest.substring(0, rest.length() - 1));
            }
        }
        return value;
    }
}
