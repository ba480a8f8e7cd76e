/*
 * Checks the round trip between report parameters and prompting units. A report parameter is faked
 * by a dynamic proxy that answers each getter from a map. Util.createCEParameterPromptingUnits
 * turns such parameters into units whose prompt has the limits, the pick list and the current
 * range. Util.resolveCEParameterPromptingUnits then turns the units back into parameters. Date
 * limits arrive as java.util.Date and leave as Date(y,m,d) strings, and the default's description
 * is carried onto the matching current value.
 */
package com.dranetor.sdk.prompting.managedreports;

import static org.junit.jupiter.api.Assertions.*;

import com.dranetor.sdk.plugin.desktop.common.IReportParameter;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValues;
import com.dranetor.sdk.prompting.DiscreteValue;
import com.dranetor.sdk.prompting.IPromptingUnits;
import com.dranetor.sdk.prompting.IRangeValue;
import com.dranetor.sdk.prompting.Prompt;
import com.dranetor.sdk.prompting.PromptingUnit;
import com.dranetor.sdk.prompting.PromptingUnits;
import com.dranetor.sdk.prompting.RangeValueBoundType;

import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** A report's parameters turned into prompting units and the user's answers turned back into parameters. */
class ParameterPromptingTest
{
    /**
     * Each call is answered by looking up the method's name in the map, which means a parameter
     * has only the getters the test puts there.
     */
    private static IReportParameter parameter(Map<String, Object> values)
    {
        return (IReportParameter) Proxy.newProxyInstance(IReportParameter.class.getClassLoader(),
                new Class<?>[] {IReportParameter.class}, (proxy, method, args) -> {
                    Object v = values.get(method.getName());
                    // A missing boolean getter answers FALSE, because a proxy returning null for a
                    // primitive return type throws NullPointerException; any other missing getter
                    // answers null.
                    return v != null || !method.getReturnType().equals(boolean.class) ? v : Boolean.FALSE;
                });
    }

    @Test
    void dateParameterRoundTrip() throws Exception
    {
        ParameterValueList defaults = new ParameterValueList();
        IReportParameterSingleValue newYear = defaults.addSingleValue();
        // The default is written with spaces, while the current range below uses "Date(2021,1,1)"
        // without them; the pick list shows it without spaces.
        newYear.setValue("Date(2021, 1, 1)");
        newYear.setDescription("New year");
        ParameterValueList current = new ParameterValueList();
        IReportParameterRangeValue from = current.addRangeValue();
        ((ParameterRangeValue) from).setFromValue(new ParameterSingleValue("Date(2021,1,1)"));
        from.setLowerBoundNotAvailable(false);
        from.setLowerBoundIncluded(true);
        from.setUpperBoundNotAvailable(true);

        Map<String, Object> p = new HashMap<>();
        p.put("getReportName", "Sales");
        p.put("getParameterName", "Since");
        p.put("getPrompt", "Since when?");
        p.put("getValueType", 3);
        p.put("getDefaultValues", defaults);
        p.put("getCurrentValues", current);
        p.put("isCurrentValueSet", true);
        p.put("isRangeValueSupported", true);
        p.put("isRangeLimitEnabled", true);
        // The deprecated Date constructor counts years from 1900 and months from 0, so (120, 0, 1)
        // is 1 January 2020, and the prompt shows it as "Date(2020,1,1)".
        p.put("getMinimumValue", new Date(120, 0, 1));
        // Year 8099 plus 1900 is 9999, and the prompt gets no maximum for it.
        p.put("getMaximumValue", new Date(8099, 0, 1));

        IPromptingUnits units = Util.createCEParameterPromptingUnits(List.of(parameter(p)));
        Prompt prompt = (Prompt) ((PromptingUnit) units.get(0)).getPromptGroup().getPrompts().get(0);
        assertEquals("Date(2020,1,1)", prompt.getMin());
        assertNull(prompt.getMax());
        // Discrete values are off because the map has no getter for them, so the proxy answers
        // FALSE.
        assertTrue(prompt.getValueRequired() && prompt.getAllowRangeValue() && !prompt.getAllowDiscreteValue());
        assertEquals("Date(2021,1,1)", ((DiscreteValue) prompt.getPickList().getRow(0).get(0)).getValue());
        IRangeValue range = (IRangeValue) prompt.getValues().get(0);
        assertEquals("Date(2021,1,1)", range.getLowerBound());
        // isLowerBoundIncluded true becomes an inclusive lower bound, and the unavailable upper
        // bound leaves the range open above.
        assertEquals(RangeValueBoundType.inclusive, range.getLowerBoundType());

        // The units are resolved from a new PromptingUnits that holds the same units.
        PromptingUnits answered = new PromptingUnits();
        answered.addAll(units);
        List<?> resolved = Util.resolveCEParameterPromptingUnits(answered);
        IReportParameter back = (IReportParameter) resolved.get(0);
        assertEquals("Sales", back.getReportName());
        IReportParameterValues values = back.getCurrentValues();
        IReportParameterRangeValue r = (IReportParameterRangeValue) values.get(0);
        // The resolved from-value carries the default's description "New year", which shows it was
        // matched to the default by its date.
        assertEquals("New year", r.getFromValue().getDescription());
        assertTrue(r.isLowerBoundIncluded() && r.isUpperBoundNotAvailable());
        // A resolved parameter throws when asked for its default values.
        assertThrows(UnsupportedOperationException.class, back::getDefaultValues);
    }
}
