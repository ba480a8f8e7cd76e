// Stand-in for the prompting engine (another product's SDK), which no registry serves: only the
// members the project calls.
package com.dranetor.sdk.prompting.report;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.prompting.DiscreteValue;
import com.dranetor.sdk.prompting.IPrompt;
import com.dranetor.sdk.prompting.IPromptGroup;
import com.dranetor.sdk.prompting.IPromptingResolveUnits;
import com.dranetor.sdk.prompting.IPromptingUnitPromptConstraint;
import com.dranetor.sdk.prompting.IPromptingUnits;
import com.dranetor.sdk.prompting.IValues;
import com.dranetor.sdk.prompting.ParameterValueType;
import com.dranetor.sdk.prompting.Prompt;
import com.dranetor.sdk.prompting.PromptGroup;
import com.dranetor.sdk.prompting.PromptPickList;
import com.dranetor.sdk.prompting.PromptPickListColumn;
import com.dranetor.sdk.prompting.PromptingUnit;
import com.dranetor.sdk.prompting.PromptingUnitPromptConstraint;
import com.dranetor.sdk.prompting.PromptingUnits;
import com.dranetor.sdk.prompting.Prompts;
import com.dranetor.sdk.prompting.Values;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.util.Objects;

/**
 * Builds prompting units from report parameters and reads the chosen values back. A unit holds one
 * parameter instance; its prompt group, when it has one, holds one prompt whose values are the
 * answer. A unit without a group (a dynamic cascading prompt) is answered through the current
 * values of its first constraint.
 */
public class Util
{
    /**
     * Reads an object, e.g. a parameter definition, from the XML that the serializer wrote.
     */
    public static Object createObject(byte[] xml) throws SDKException
    {
        try
        {
            return new XMLObjectSerializer().load(new ByteArrayInputStream(xml));
        }
        catch (Exception e)
        {
            throw new SDKException.SerializationError(e);
        }
    }

    /**
     * One unit per parameter instance; the unit refers to the prompt group its definition names.
     */
    public static IPromptingUnits createParameterPromptingUnits(ParameterInstances instances)
    {
        PromptingUnits units = new PromptingUnits();
        for (Object instance : instances)
        {
            PromptingUnit unit = new PromptingUnit();
            unit.setParameterInstance(instance);
            unit.setPromptGroupRef(((ParameterInstance)instance).getDefinition().getPromptGroupReference());
            units.add(unit);
        }
        return units;
    }

    /**
     * A group with one prompt whose pick list has two columns, value and description.
     */
    public static IPromptGroup createStaticPromptGroup(String name, String promptText, Object valueSource, ParameterValueType valueType)
    {
        PromptPickList pickList = new PromptPickList();
        for (String column : new String[] {"Value", "Description"})
        {
            PromptPickListColumn pickListColumn = new PromptPickListColumn();
            pickListColumn.setName(column);
            pickList.getColumns().add(pickListColumn);
        }
        Prompt prompt = new Prompt();
        prompt.setName(name);
        prompt.setText(promptText);
        prompt.setValueType(valueType);
        prompt.setPickList(pickList);
        Prompts prompts = new Prompts();
        prompts.add(prompt);
        PromptGroup group = new PromptGroup();
        group.setName(name);
        group.setPrompts(prompts);
        return group;
    }

    /**
     * The parameter instances of the units with the values chosen for them; outObjects[0] receives
     * the prompts, one per instance (null for a unit without a group).
     */
    public static ParameterInstances resolveParameterPromptingUnits(IPromptingResolveUnits units, Object[] outObjects)
    {
        ParameterInstances instances = new ParameterInstances();
        Prompts prompts = new Prompts();
        for (Object element : units)
        {
            PromptingUnit unit = (PromptingUnit)element;
            ParameterInstance instance = (ParameterInstance)unit.getParameterInstance();
            IPrompt prompt = firstPrompt(unit);
            instance.setValues(chosenValues(unit));
            instances.add(instance);
            prompts.add(prompt);
        }
        if (outObjects != null && outObjects.length > 0)
        {
            outObjects[0] = prompts;
        }
        return instances;
    }

    /**
     * Records the resolved units in units, replacing the unit of the same parameter.
     */
    public static void buildPromptingUnits(IPromptingResolveUnits resolved, IPromptingUnits units)
    {
        for (Object element : resolved)
        {
            int index = indexOf(units, (PromptingUnit)element);
            if (index >= 0)
            {
                units.set(index, element);
            }
            else
            {
                units.add(element);
            }
        }
    }

    /**
     * Gives each unit the values chosen for the same parameter in previous, if any.
     */
    public static void applyPreviousPromptingValues(IPromptingUnits previous, IPromptingUnits units)
    {
        if (previous == null || units == null)
        {
            return;
        }
        for (Object element : units)
        {
            PromptingUnit unit = (PromptingUnit)element;
            int index = indexOf(previous, unit);
            if (index >= 0)
            {
                IValues values = chosenValues((PromptingUnit)previous.get(index));
                IPrompt prompt = firstPrompt(unit);
                if (prompt != null)
                {
                    prompt.setValues(values);
                }
                else
                {
                    IPromptingUnitPromptConstraint constraint = new PromptingUnitPromptConstraint();
                    constraint.setCurrentValues(values);
                    ParameterInstance instance = (ParameterInstance)unit.getParameterInstance();
                    if (instance.getConstraints() == null)
                    {
                        instance.setConstraints(new com.dranetor.sdk.prompting.PromptingUnitPromptConstraints());
                    }
                    instance.getConstraints().add(0, constraint);
                }
            }
        }
    }

    private static IPrompt firstPrompt(PromptingUnit unit)
    {
        IPromptGroup group = unit.getPromptGroup();
        return group == null || group.getPrompts() == null || group.getPrompts().isEmpty() ? null : (IPrompt)group.getPrompts().get(0);
    }

    private static IValues chosenValues(PromptingUnit unit)
    {
        IPrompt prompt = firstPrompt(unit);
        if (prompt != null && prompt.getValues() != null)
        {
            return prompt.getValues();
        }
        ParameterInstance instance = (ParameterInstance)unit.getParameterInstance();
        if (instance.getConstraints() != null && !instance.getConstraints().isEmpty())
        {
            IValues values = ((PromptingUnitPromptConstraint)instance.getConstraints().get(0)).getCurrentValues();
            if (values != null)
            {
                return values;
            }
        }
        return new Values();
    }

    private static int indexOf(java.util.List units, PromptingUnit unit)
    {
        ParameterInstance instance = (ParameterInstance)unit.getParameterInstance();
        for (int i = 0; i < units.size(); i++)
        {
            ParameterInstance other = (ParameterInstance)((PromptingUnit)units.get(i)).getParameterInstance();
            if (Objects.equals(other.getDefinition().getName(), instance.getDefinition().getName())
                && Objects.equals(other.getOwner(), instance.getOwner()))
            {
                return i;
            }
        }
        return -1;
    }
}
