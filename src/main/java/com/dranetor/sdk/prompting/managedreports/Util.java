/*
 * Converts report parameters into prompting units for the prompting engine and converts resolved
 * units back into report parameters. The forward path builds a parameter instance per report
 * parameter. For a static parameter it also builds a prompt group that holds flags, range limits,
 * a two-column pick list and current values, and parks it under a temporary reference. After the
 * engine creates the units, those references are swapped back for the real groups. The reverse
 * path reads each resolved instance with its matching prompt's pick list and rebuilds single or
 * range values. normalizeValue gives both directions the same string form for date, time and
 * boolean values.
 */
package com.dranetor.sdk.prompting.managedreports;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportParameter;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterRangeValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterSingleValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValue;
import com.dranetor.sdk.plugin.desktop.common.IReportParameterValues;
import com.dranetor.sdk.prompting.DiscreteValue;
import com.dranetor.sdk.prompting.IDiscreteValue;
import com.dranetor.sdk.prompting.IPrompt;
import com.dranetor.sdk.prompting.IPromptGroup;
import com.dranetor.sdk.prompting.IPromptPickList;
import com.dranetor.sdk.prompting.IPromptingResolveUnits;
import com.dranetor.sdk.prompting.IPromptingUnit;
import com.dranetor.sdk.prompting.IPromptingUnitPromptConstraint;
import com.dranetor.sdk.prompting.IPromptingUnitPromptConstraints;
import com.dranetor.sdk.prompting.IPromptingUnits;
import com.dranetor.sdk.prompting.IPrompts;
import com.dranetor.sdk.prompting.IRangeValue;
import com.dranetor.sdk.prompting.IValue;
import com.dranetor.sdk.prompting.IValues;
import com.dranetor.sdk.prompting.ParameterValueType;
import com.dranetor.sdk.prompting.PromptingUnitPromptConstraint;
import com.dranetor.sdk.prompting.PromptingUnitPromptConstraints;
import com.dranetor.sdk.prompting.RangeValue;
import com.dranetor.sdk.prompting.RangeValueBoundType;
import com.dranetor.sdk.prompting.Values;
import com.dranetor.sdk.prompting.report.BooleanParameterInstance;
import com.dranetor.sdk.prompting.report.IParameter;
import com.dranetor.sdk.prompting.report.Parameter;
import com.dranetor.sdk.prompting.report.ParameterInstance;
import com.dranetor.sdk.prompting.report.ParameterInstances;
import com.dranetor.sdk.prompting.report.UtilException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is utility class.
 */
public class Util
{
    /**
     * Create a prompting units for BO, CR report.<br>
     *
     * @param parameters must not be <code>null</code>.
     * @return prompting units, it is not <code>null</code>.
     * @throws com.dranetor.sdk.prompting.report.UtilException
     */
    public static IPromptingUnits createCEParameterPromptingUnits(List parameters) throws UtilException
    {
        // A null list, or any null element below, raises IllegalArgumentException through
        // throwInvalidArgument, not UtilException.
        if(parameters == null)
            throwInvalidArgument();

        ParameterInstances parameterInstances = new ParameterInstances();
        Map promptGroups = new HashMap();
        int referenceCount = 0;

        int parametersSize = parameters.size();
        for(int i=0; i<parametersSize; i++)
        {
            IReportParameter parameter = (IReportParameter)parameters.get(i);
            if(parameter == null)
                throwInvalidArgument();

            Object parameterInstance = null;
            // Type code 2 is the one toValueType maps to bool. Only grouped boolean parameters get
            // the instance that carries group number and exclusivity; the rest fall back to a
            // plain ParameterInstance below.
            if(parameter.getValueType() == 2)
            {
                if(parameter.isPartOfGroup())
                {
                    BooleanParameterInstance booleanParameterInstance = new BooleanParameterInstance();
                    parameterInstance = booleanParameterInstance;
                    booleanParameterInstance.setGroupNumber(parameter.getGroupNumber());
                    booleanParameterInstance.setExclusive(parameter.isExclusiveGroupEnabled());
                }
            }

            IParameter definition = null;
            boolean isDynamicCascadePrompt = parameter.isDynamicCascadePromptAvailable();
            if(isDynamicCascadePrompt)
            {
                try
                {
                    // The other class named Util is fully qualified because this class shares its
                    // name. It rebuilds the definition from the parameter's serialized cascade
                    // data, and its SDKException is rewrapped as UtilException.
                    definition = (IParameter)com.dranetor.sdk.prompting.report.Util.createObject(parameter.getDynamicCascadePromptData());
                }
                catch(SDKException e)
                {
                    throw new UtilException(e.getLocalizedMessage(), e);
                }
            }
            else
            {
                definition = toParameter(parameter);

                // The group is built now but is not attached to the definition. Only the string
                // reference travels through the engine, and the loop after
                // createParameterPromptingUnits puts the object back.
                IPromptGroup promptGroup = createPromptGroup(parameter);

                // temporary reference, resolved back to the prompt group below
                String referenceId = "tmp:///" + referenceCount++;
                promptGroups.put(referenceId, promptGroup);
                definition.setPromptGroupReference(referenceId);
            }

            if(parameterInstance == null)
                parameterInstance = new ParameterInstance();

            ((ParameterInstance)parameterInstance).setDefinition(definition);
            ((ParameterInstance)parameterInstance).setOwner(parameter.getReportName());

            // Cascade parameters get no prompt group here. Their current values go in as
            // constraints instead, and are skipped when none are set, since createConstraints then
            // returns null.
            if(isDynamicCascadePrompt)
            {
                IPromptingUnitPromptConstraints promptingUnitConstraints = createConstraints(parameter);
                if(promptingUnitConstraints != null)
                    ((ParameterInstance)parameterInstance).setConstraints(promptingUnitConstraints);
            }

            parameterInstances.add(parameterInstance);
        }

        // Every unit is handed back, whatever its reference. Only references with the temporary
        // prefix that were registered above are replaced; any other reference is left untouched.
        IPromptingUnits promptingUnits = com.dranetor.sdk.prompting.report.Util.createParameterPromptingUnits(parameterInstances);
        // restores the prompt groups registered under temporary references
        int promptingUnitCount = promptingUnits.size();
        for(int i = 0; i < promptingUnitCount; i++)
        {
            IPromptingUnit promptingUnit = (IPromptingUnit)promptingUnits.get(i);
            String promptGroupRef = promptingUnit.getPromptGroupRef();
            if(promptGroupRef != null)
            {
                if(promptGroupRef.startsWith("tmp:///"))
                {
                    if(promptGroups.containsKey(promptGroupRef))
                    {
                        IPromptGroup actualObj = (IPromptGroup)promptGroups.get(promptGroupRef);
                        if(actualObj != null)
                            promptingUnit.setPromptGroup(actualObj);
                    }
                }
            }
        }

        return promptingUnits;
    }

    /**
     * Resolves prompting units into a list of report parameters.<br>
     *
     * @param resolvedPromptingUnits must not be <code>null</code>.
     * @return a list of report parameters
     * @throws com.dranetor.sdk.prompting.report.UtilException
     */
    public static List resolveCEParameterPromptingUnits(IPromptingResolveUnits resolvedPromptingUnits) throws UtilException
    {
        if(resolvedPromptingUnits == null)
            throwInvalidArgument();

        // Acts as an out-parameter: the resolver stores the IPrompts in slot 0 next to the
        // returned instances.
        Object[] outObjects = new Object[1];
        ParameterInstances parameterInstances = com.dranetor.sdk.prompting.report.Util.resolveParameterPromptingUnits(resolvedPromptingUnits, outObjects);
        IPrompts prompts = (IPrompts)outObjects[0];

        List parameters = new ArrayList();

        int parametersSize = parameterInstances.size();
        for(int i=0; i<parametersSize; i++)
        {
            ParameterInstance parameterInstance = (ParameterInstance)parameterInstances.get(i);

            String reportName = parameterInstance.getOwner();

            IParameter definition = parameterInstance.getDefinition();
            String parameterName = definition.getName();
            ParameterValueType valueType = definition.getValueType();
            IValues currentValues = parameterInstance.getValues();

            ManagedReportParameter parameter = new ManagedReportParameter();
            parameter.setParameterName(parameterName);
            parameter.setReportName(reportName);
            parameters.add(parameter);

            IPromptPickList pickList = null;
            if(prompts != null)
            {
                // Pairs prompts with instances by index, so the i-th prompt's pick list is used to
                // find descriptions for the i-th parameter. Without prompts no descriptions are
                // added.
                IPrompt prompt = (IPrompt)prompts.get(i);
                if(prompt != null)
                    pickList = prompt.getPickList();
            }

            // Zero current values still produce a list, but with its no-value flag set (see
            // toReportValues).
            parameter.setCurrentValues(toReportValues(valueType, currentValues, pickList));
        }

        return parameters;
    }

    /**
     * Maps integer type codes 0 to 5 to value types; any other code, such as 7 or -1, becomes
     * string.
     */
    static ParameterValueType toValueType(int cePromptDataType)
    {
        switch(cePromptDataType)
        {
            case 0:
                return ParameterValueType.number;
            case 1:
                return ParameterValueType.currency;
            case 2:
                return ParameterValueType.bool;
            case 3:
                return ParameterValueType.date;
            case 4:
                return ParameterValueType.time;
            case 5:
                return ParameterValueType.dateTime;
            default:
                return ParameterValueType.string;
        }
    }

    /**
     * Only the name and the converted value type are copied; the prompt settings go into the
     * prompt group from createPromptGroup.
     */
    static IParameter toParameter(IReportParameter source)
    {
        if(source == null)
            throwInvalidArgument();

        IParameter dest = new Parameter();
        dest.setName(source.getParameterName());
        int tempi = source.getValueType();
        ParameterValueType newvalueType = toValueType(tempi);
        dest.setValueType(newvalueType);
        return dest;
    }

    static IPromptGroup createPromptGroup(IReportParameter parameter)
    {
        if(parameter == null)
            throwInvalidArgument();

        String sourceParameterName = parameter.getParameterName();
        String promptGroupName = sourceParameterName;

        ParameterValueType sourceParameterValueType = toValueType(parameter.getValueType());
        // The group is named after the parameter and starts with one prompt, which is read back
        // below and filled in.
        IPromptGroup promptGroup = com.dranetor.sdk.prompting.report.Util.createStaticPromptGroup(promptGroupName, parameter.getPrompt(), null, sourceParameterValueType);

        IPrompts prompts = promptGroup.getPrompts();
        IPrompt prompt = (IPrompt)prompts.get(0);
        // Report flags are phrased in the negative, so they are inverted: an optional prompt is
        // not required, and disallowed editing means no custom values.
        prompt.setValueRequired(!parameter.isOptionalPrompt());
        prompt.setAllowCustomValue(!parameter.isEditingDisallowed());
        prompt.setNullable(parameter.isNullValueEnabled());
        prompt.setAllowMultipleValues(parameter.isMultipleValuesEnabled());
        prompt.setAllowDiscreteValue(parameter.isDiscreteValueSupported());
        prompt.setAllowRangeValue(parameter.isRangeValueSupported());
        prompt.setEditMask(parameter.getEditMask());

        boolean isRangeLimitEnabled = parameter.isRangeLimitEnabled();
        prompt.setHasRangeLimit(isRangeLimitEnabled);
        if(isRangeLimitEnabled)
        {
            Object minValue = parameter.getMinimumValue();
            Object maxValue = parameter.getMaximumValue();

            // formatBound returns null when a bound sits at its type's extreme, so a min or max at
            // the limit is stored as null rather than as a literal.
            String min = formatBound(minValue, sourceParameterValueType, false);
            String max = formatBound(maxValue, sourceParameterValueType, true);

            prompt.setMin(min);
            prompt.setMax(max);
        }

        IPromptPickList pickList = prompt.getPickList();
        // The code below relies on column 0 holding values and column 1 holding descriptions, so
        // any other column count is rejected with IllegalArgumentException.
        if(pickList.getColumnCount() != 2)
            throwInvalidArgument();

        // A sorting index of 1 sorts by the description column, 0 by the value column.
        pickList.setSortingIndex(parameter.isSortBasedOnDescEnabled() ? 1 : 0);

        // Hiding the value column is how description-only display is recorded. toSingleValue reads
        // it back from the same column's visibility.
        if(parameter.isShowDescriptionOnlyEnabled())
            pickList.getColumn(0).setVisible(false);

        IReportParameterValues defaultValues = parameter.getDefaultValues();
        int defaultValuesSize = 0;
        if(defaultValues!=null)
            defaultValuesSize = defaultValues.size();

        for(int i=0; i<defaultValuesSize; i++)
        {
            IReportParameterValue parameterValue = (IReportParameterValue)defaultValues.get(i);
            if(parameterValue == null)
                continue;

            // Only single default values become pick-list rows; null entries and range defaults
            // are skipped.
            if(parameterValue instanceof IReportParameterSingleValue)
            {
                IReportParameterSingleValue tempval = (IReportParameterSingleValue)parameterValue;
                String value = normalizeValue(sourceParameterValueType, tempval.getValue());
                String description = normalizeValue(ParameterValueType.string, tempval.getDescription());

                // Missing values or descriptions become empty strings so every row has both cells.
                DiscreteValue valueElement = new DiscreteValue((value != null) ? value : "");
                DiscreteValue descriptionElement = new DiscreteValue((description != null) ? description : "");

                IValues pickListRow = new Values();
                pickListRow.add(valueElement);
                pickListRow.add(descriptionElement);

                pickList.addRow(pickListRow);
            }
        }

        // Current values are copied only when the report marks them as set; otherwise the prompt
        // keeps whatever values the group was created with.
        if(parameter.isCurrentValueSet())
        {
            prompt.setValues(toValues(sourceParameterValueType, parameter.getCurrentValues()));
        }

        return promptGroup;
    }

    static IPromptingUnitPromptConstraints createConstraints(IReportParameter parameter)
    {
        if(parameter == null)
            throwInvalidArgument();

        // Returning null tells the caller to attach no constraints at all, rather than an empty
        // set.
        if(!parameter.isCurrentValueSet())
            return null;

        ParameterValueType sourceParameterValueType = toValueType(parameter.getValueType());
        IValues currentValues = toValues(sourceParameterValueType, parameter.getCurrentValues());

        IPromptingUnitPromptConstraints promptingUnitConstraints = new PromptingUnitPromptConstraints();

        // All current values go into a single constraint.
        IPromptingUnitPromptConstraint promptingUnitConstraint = new PromptingUnitPromptConstraint();
        promptingUnitConstraints.add(promptingUnitConstraint);

        promptingUnitConstraint.setCurrentValues(currentValues);
        return promptingUnitConstraints;
    }

    /**
     * Returns null for a null list, but an empty Values for an empty one. Entries that toValue
     * turns into null are dropped, so the result can be shorter than the input.
     */
    static IValues toValues(ParameterValueType sourceParameterValueType, IReportParameterValues reportValues)
    {
        if(reportValues == null)
            return null;

        int reportValuesSize = reportValues.size();

        IValues values = new Values();
        for(int i = 0; i<reportValuesSize; i++)
        {
            IValue value = toValue(sourceParameterValueType, (IReportParameterValue)reportValues.get(i));
            if(value != null)
                values.add(value);
        }
        return values;
    }

    static IValue toValue(ParameterValueType sourceParameterValueType, IReportParameterValue reportValue)
    {
        if(reportValue == null)
            return null;

        // The null flag is checked first, so a null single or range entry becomes a discrete value
        // marked null and its content is ignored.
        boolean nullValue = reportValue.isNull();
        if(nullValue)
        {
            DiscreteValue value = new DiscreteValue();
            ((IDiscreteValue)value).setIsNull(nullValue);
            return value;
        }

        if(reportValue instanceof IReportParameterSingleValue)
        {
            String value = normalizeValue(sourceParameterValueType, ((IReportParameterSingleValue)reportValue).getValue());
            // A null string becomes an empty discrete value, not a null one; only the flag above
            // produces null values.
            return new DiscreteValue((value != null) ? value : "");
        }
        else if(reportValue instanceof IReportParameterRangeValue)
        {
            RangeValue rangevalue = new RangeValue();
            IReportParameterRangeValue rangeValue = (IReportParameterRangeValue)reportValue;

            // A bound is read only when it is flagged as available. The single value is converted
            // recursively, then normalized again; normalizing leaves an already normalized string
            // unchanged.
            if(!rangeValue.isLowerBoundNotAvailable())
            {
                IValue lowerValue = toValue(sourceParameterValueType, rangeValue.getFromValue());
                rangevalue.setLowerBound(normalizeValue(sourceParameterValueType, ((IDiscreteValue)lowerValue).getValue()));
                rangevalue.setLowerBoundType(rangeValue.isLowerBoundIncluded() ? RangeValueBoundType.inclusive : RangeValueBoundType.exclusive);
            }

            // Same steps as the lower bound. The inclusive or exclusive type follows the
            // upper-bound included flag.
            if(!rangeValue.isUpperBoundNotAvailable())
            {
                IValue upperValue = toValue(sourceParameterValueType, rangeValue.getToValue());
                rangevalue.setUpperBound(normalizeValue(sourceParameterValueType, ((IDiscreteValue)upperValue).getValue()));
                rangevalue.setUpperBoundType(RangeValueBoundType.inclusive);
                rangevalue.setUpperBoundType(rangeValue.isUpperBoundIncluded() ? RangeValueBoundType.inclusive : RangeValueBoundType.exclusive);
            }
            return rangevalue;
        }
        // Anything that is neither single nor range yields null, which toValues then skips.
        return null;
    }

    /**
     * Date, time and dateTime strings lose every space, and boolean strings collapse to "true" or
     * "false". Null and all other types pass through unchanged.
     */
    static String normalizeValue(ParameterValueType sourceParameterValueType, String value)
    {
        if(value != null)
        {
            if(sourceParameterValueType == ParameterValueType.date ||
               sourceParameterValueType == ParameterValueType.dateTime ||
               sourceParameterValueType == ParameterValueType.time)
            {
                StringBuffer sb = new StringBuffer(value);
                // length is cached, so it has to shrink with each deletion.
                for(int i=0, length = sb.length(); i<length; i++)
                {
                    if(sb.charAt(i) == ' ')
                    {
                        // Stepping i back re-examines the character that moved into the deleted
                        // slot. For "a  b", the first space goes at index 1, the loop checks index
                        // 1 again, removes the second space, and yields "ab".
                        sb.deleteCharAt(i--);
                        length--;
                    }
                }
                return sb.toString();
            }
            else if(sourceParameterValueType == ParameterValueType.bool)
            {
                // The match ignores case, so "TRUE" gives "true", and any other text, such as
                // "yes", gives "false".
                return value.equalsIgnoreCase("true")? "true" : "false";
            }
        }
        return value;
    }

    /**
     * Builds a report single value from a prompt string, taking its description from a pick list
     * that has at least two columns.
     */
    static ParameterSingleValue toSingleValue(ParameterValueType sourceParameterValueType, String value, IPromptPickList pickList)
    {
        ParameterSingleValue parameterValue = null;
        // A null string becomes an entry flagged as null.
        if(value == null)
            parameterValue = new ParameterSingleValue(true);
        else
            parameterValue = new ParameterSingleValue(value);

        if(pickList != null && pickList.getColumnCount() > 1)
        {
            String description = "";
            // A hidden value column, as set by createPromptGroup, means the entry shows only its
            // description.
            parameterValue.setShowDescriptionOnly(!pickList.getColumn(0).getVisible());

            // When a row matches, cell 1 of that row becomes the description, but only if that
            // cell is a discrete value.
            int rowIndex = pickList.findFirstRow(value, 0);
            if(rowIndex >= 0)
            {
                IValue descValue = (IValue)pickList.getRow(rowIndex).get(1);
                if (descValue instanceof IDiscreteValue){
                    description = ((IDiscreteValue)descValue).getValue();
                }
            }
            else
            {
                // Without a matching row there is no description to show, so the entry falls back
                // to showing its value and the description stays "".
                parameterValue.setShowDescriptionOnly(false);
            }
            parameterValue.setDescription(description);
        }

        return parameterValue;
    }

    /**
     * Each bound whose type is noBound is marked not available. Otherwise its inclusivity is
     * copied and the bound string is converted through toSingleValue. For example, an inclusive
     * lower bound "5" with no upper bound gives fromValue "5", lowerBoundIncluded true, and the
     * upper bound marked not available.
     */
    static ParameterRangeValue toRangeValue(ParameterValueType sourceParameterValueType, IRangeValue rangeValue, IPromptPickList pickList)
    {
        ParameterRangeValue reportRangeValue = new ParameterRangeValue();

        RangeValueBoundType lrbt = rangeValue.getLowerBoundType();
        if(lrbt == RangeValueBoundType.noBound)
        {
            reportRangeValue.setLowerBoundNotAvailable(true);
        }
        else
        {
            reportRangeValue.setLowerBoundNotAvailable(false);
            reportRangeValue.setLowerBoundIncluded(lrbt == RangeValueBoundType.inclusive);
            // The bound object is cast to String, so a prompt range must carry string bounds.
            reportRangeValue.setFromValue(toSingleValue(sourceParameterValueType, (String)rangeValue.getLowerBound(), pickList));
        }

        RangeValueBoundType urbt = rangeValue.getUpperBoundType();
        if(urbt == RangeValueBoundType.noBound)
        {
            reportRangeValue.setUpperBoundNotAvailable(true);
        }
        else
        {
            reportRangeValue.setUpperBoundNotAvailable(false);
            reportRangeValue.setUpperBoundIncluded(urbt == RangeValueBoundType.inclusive);
            reportRangeValue.setToValue(toSingleValue(sourceParameterValueType, (String)rangeValue.getUpperBound(), pickList));
        }

        return reportRangeValue;
    }

    static IReportParameterValue toReportValue(ParameterValueType sourceParameterValueType, IValue value, IPromptPickList pickList)
    {
        // A null-flagged value becomes a single entry flagged null, even when it came from a
        // range.
        if(!value.getIsNull())
        {
            if(value instanceof IDiscreteValue)
            {
                return toSingleValue(sourceParameterValueType, (String)((IDiscreteValue)value).getValue(), pickList);
            }
            else
            {
                // Every non-null value that is not discrete is treated as a range.
                return toRangeValue(sourceParameterValueType, (IRangeValue)value, pickList);
            }
        }
        else
        {
            return toSingleValue(sourceParameterValueType, null, pickList);
        }
    }

    /**
     * Keeps the input order, so the i-th report value matches the i-th prompt value.
     */
    static ParameterValueList toReportValues(ParameterValueType sourceParameterValueType, IValues values, IPromptPickList pickList)
    {
        int valuesSize = values.size();
        ParameterValueList reportValues = new ParameterValueList();
        if(valuesSize == 0)
            reportValues.setNoValue(true);

        for(int i=0; i<valuesSize; i++)
            reportValues.add(toReportValue(sourceParameterValueType, (IValue)values.get(i), pickList));

        return reportValues;
    }

    /**
     * Declared to throw IllegalArgumentException, so callers whose signature lists UtilException
     * still throw this unchecked exception.
     */
    static void throwInvalidArgument() throws IllegalArgumentException
    {
        throw new IllegalArgumentException("invalid argument.");
    }

    /**
     * Turns a range-limit object into the literal form the prompt stores, or null when the bound
     * is at the type's extreme or the type has no branch below. Callers store that null as the
     * prompt's min or max.
     */
    static String formatBound(Object bound, ParameterValueType valueType, boolean isUpperBound)
    {
        String retval = null;
        switch(valueType.value())
        {
        case 3:
            Date date = (java.util.Date)bound;
            // java.util.Date counts years from 1900 and months from zero. For 4 March 2021 this
            // gives year 2021 and month 3, so the result is "Date(2021,3,4)".
            int year = date.getYear() + 1900;
            int month = date.getMonth() + 1;
            int v = date.getDate();
            // A lower bound in year 1753 or earlier, or an upper bound in year 9999 or later, is
            // treated as no limit.
            if((isUpperBound && year >= 9999) || (!isUpperBound && year <= 1753))
                return null;

            retval = new StringBuffer().append("Date(").append(year).append(",").append(month).append(",").append(v).append(")").toString();
            break;
        case 6:
            Date time = (java.util.Date)bound;
            double hh = time.getHours();
            double mm = time.getMinutes();
            double ss = time.getSeconds();
            // An upper bound of 23:59:59 or a lower bound of 00:00:00 counts as no limit. Any
            // other time is written as hours, minutes and seconds.
            if(isUpperBound)
            {
                if((hh >= 23) && (mm >= 59) && (ss >= 59))
                    return null;
            }
            else
            {
                if((hh <= 0) && (mm <= 0) && (ss <= 0))
                    return null;
            }

            retval = new StringBuffer().append("Time(").append(time.getHours()).append(",").append(time.getMinutes()).append(",").append(time.getSeconds()).append(")").toString();
            break;
        case 5:
            Date dateTime = (java.util.Date)bound;
            year = dateTime.getYear() + 1900;
            month = dateTime.getMonth() + 1;
            v = dateTime.getDate();
            // Same year cutoffs as the date branch. The output adds hours, minutes and seconds,
            // for example "DateTime(2021,3,4,9,30,0)".
            if((isUpperBound && year >= 9999) || (!isUpperBound && year <= 1753))
                return null;

            retval = new StringBuffer().append("DateTime(").append(year).append(",").append(month).append(",").append(v).append(",").append(dateTime.getHours()).append(",").append(dateTime.getMinutes()).append(",").append(dateTime.getSeconds()).append(")").toString();
            break;
        case 1:
        case 0:
            double min = -3.4028234663852886E38D; // -Float.MAX_VALUE
            double max = 3.4028234663852886E38D; // Float.MAX_VALUE
            // Both numeric cases expect a Double. Values at or beyond the float range on the
            // relevant side give null; others keep Double.toString form, for example 10.0 gives
            // "10.0".
            double boundValue = ((Double)bound).doubleValue();
            if((isUpperBound && boundValue >= max) || (!isUpperBound && boundValue <= min))
                return null;
            retval = bound.toString();
            break;
        case 4:
            int minString = 0;
            int maxString = 65534;
            // The Double is truncated to an int, so 255.9 gives "255". A lower bound of 0 or
            // below, or an upper bound of 65534 or above, gives null.
            int boundSize = ((Double)bound).intValue();
            if((isUpperBound && boundSize >= maxString) || (!isUpperBound && boundSize <= minString))
                return null;
            retval = Integer.toString(boundSize);
            break;
        }
        return retval;
    }
}
