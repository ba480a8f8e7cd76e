package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers;

import com.torvevia.multidimensional.data.query.MemberSet;
import com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors.CommandExecutor;

import org.dom4j.Element;
import org.dom4j.ElementHandler;
import org.dom4j.ElementPath;

/**
 * This ElementHandler class is registered to handle Parameter elements within
 * XComand elements when a Memberset within that XComand has been found.
 * 
 * This class passes the value of each Parameter element to the
 * CommandExecutor which has been found already for the given Memberset.
 * 
 * This handler will handle all types of parameters: Memberset elements within
 * the parameter, SameMembersetArgs and plain String values.
 */
public class ParameterHandler implements ElementHandler
{
    /**
     * This enum contains simple types used to indicate what type of values can
     * be stored in a parameter. The types are Memberset, SameMembersetArg and
     * String.
     */
    public enum ParameterType
    {
        /**
         * valueOfIgnoreCase compares the attribute text with these constant names ignoring case,
         * so "memberset" and "MemberSet" both give MEMBERSET, and renaming a constant changes what
         * the XML may use. Any other text falls to valueOf, which needs the exact name: "STRING"
         * gives STRING, but "String" or an unknown type throws IllegalArgumentException and stops
         * the parse.
         */
        MEMBERSET, SAMEMEMBERSETARG, STRING;

        // This method will take a String and will try to parse it. A null
        // String is treated as a String parameter.
        public static ParameterType valueOfIgnoreCase(String parameterTypeStr)
        {
            // There are two "expected" Strings to be passed in here. Memberset
            // and SameMembersetArg.
            // The more common case is for the parameter to be a String, so that
            // is why this is returned by default.

            // We can assume that if this string is null, then the parameter
            // isn't present and we should return a String by default.
            if (parameterTypeStr == null)
            {
                // A missing ParameterType attribute means a plain String parameter, whose text
                // onEnd later reads from ParameterValue.
                return STRING;
            }

            // Check for precedence against the expected types of Memberset and
            // SameMembersetArg.
            if (parameterTypeStr.equalsIgnoreCase(MEMBERSET.toString()))
            {
                return MEMBERSET;
            }
            else if (parameterTypeStr.equalsIgnoreCase(SAMEMEMBERSETARG
                    .toString()))
            {
                return SAMEMEMBERSETARG;
            }

            // The exact string we got didn't match, so use the Java default
            // method and let java perform the necessary work.
            return valueOf(parameterTypeStr);
        }
    }

    // The attribute to get the ParameterValue from, the value that this
    // Parameter element is.
    public static final String ATTRIBUTE_PARAMETERVALUE = "ParameterValue";

    // The attribute which specifies the ParameterType of the Parameter element,
    // the type that it can be is defined in ParameterType.
    public static final String ATTRIBUTE_PARAMETERTYPE = "ParameterType";

    // The CommandExecutor which is to be given the Memberset/String as a
    // parameter.
    private final CommandExecutor executor;

    // The MemberSet which the command of this parameter belongs to.
    private final MemberSet currentMemberset;

    // If the Parameter contains a Memberset element, that memberset will be
    // stored here and will be added to the Parameter.
    // On a SameMembersetArg type, the currentMemberset will be added instead.
    private MemberSet subMemberset = null;

    // Local reference to the parameterType so that ParameterType does not need
    // to be parsed multiple times.
    private ParameterType parameterType = null;

    /**
     * Returns a ParameterHandler instance which will handle the parameter
     * elements for the given XCommand.
     * 
     * @param executor
     *            The CommandExecutor used in this handler.
     * @param currentMemberset
     *            The MemberSet the command belongs to.
     * @return The ParameterHandler instance added to this executor.
     */
    public static ParameterHandler getInstance(CommandExecutor executor,
            MemberSet currentMemberset)
    {
        // ParameterHandler doesn't need to be handled by the factory, so a
        // normal instance of a ParameterHandler is returned instead.
        return new ParameterHandler(executor, currentMemberset);
    }

    /**
     * Constructor, which gets called only by getInstance(...).
     */
    protected ParameterHandler(CommandExecutor executor,
            MemberSet currentMemberset)
    {
        // Assign local variables.
        this.executor = executor;

        // currentMemberset must not be null when a Parameter of type MEMBERSET is met, because
        // onStart reaches the cube through its hierarchy and dimension.
        this.currentMemberset = currentMemberset;
    }

    /**
     * Implemented ElementHandler method which is called when the tag associated
     * with this class has a close tag. We have to check the parameterType and
     * handle each one differently. If the parameterType is a SAMEMEMBERSETARG,
     * the currentMemberset is the desired parameter. If it is a MEMBERSET, we
     * must pass the subMemberset and remove its handler afterwards. If the
     * parameter is a STRING, we get the parameter value from the element's
     * ParameterValue attribute.
     */
    public void onEnd(ElementPath path)
    {
        // Since the parameter element is over, we should act depending on the
        // type of parameter we have.
        switch (parameterType)
        {
        // onStart must have run for this element first. parameterType is null until then, and
        // switching on a null enum throws NullPointerException.
        case MEMBERSET:
            // The subMemberset is the current argument, and is to be added to
            // the rest of their parameters. We can remove the handler because
            // we now have a complete memberset.
            executor.setNextParameter(subMemberset);

            // Remove the handler from the path, since the parameter is over.
            // The memberset that is given to the handler is the current node,
            // and must be used to get the subhandler path to be removed.
            path.removeHandler(MembersetSubHandlerFactory
                    .getPathForSubHandler(path.getCurrent()));
            break;
        // No nested element is parsed for this type; the command receives the very memberset it
        // belongs to.
        case SAMEMEMBERSETARG:
            // The currentMemberset represents the argument we need, and thus we
            // can add whatever is here as the next parameter to be added to the
            // command executor.
            executor.setNextParameter(currentMemberset);
            break;
        // dom4j attributeValue returns null for a missing attribute, so a String parameter without
        // ParameterValue reaches the executor as null.
        case STRING:
            // The String value we need is located in the Element instance we
            // currently have.
            executor.setNextParameter(path.getCurrent().attributeValue(
                    ATTRIBUTE_PARAMETERVALUE));
        }
    }

    /**
     * Implemented ElementHandler method which is called when the tag associated
     * with this class is started. There isn't very much processing that must be
     * done at this step; we need to get the Parameter type and possibly find
     * the MemberSet contained in the Parameter to prepare for onEnd(...).
     */
    public void onStart(ElementPath path)
    {
        // The Parameter element is the current in the ElementPath known as
        // "path".
        Element parameter = path.getCurrent();

        // Get the type of parameter that we're dealing with in this instance.
        // If the type is simply STRING, we should send the value to the command
        // executor. If the type is SAMEMEMBERSETARG, then we should send the
        // Memberset for this Parameter. On the other hand, If it is a
        // MEMBERSET, then we should create a Memberset and add the new
        // MemberSetSubHandler to this path.
        parameterType = ParameterType.valueOfIgnoreCase(parameter
                .attributeValue(ATTRIBUTE_PARAMETERTYPE));

        // If the parameterType indicates a new MemberSet is being declared, we
        // must handle the subhandling actions here. Otherwise, the subMemberset
        // will be given a null MemberSet which isn't something we want to have
        // in the command executor.
        if (parameterType == ParameterType.MEMBERSET)
        {
            // The parameter contains a nested Memberset element. MemberSets are
            // created at the start of their element, so we need to create an
            // actual MemberSet instance and add it to this Parameter element's
            // instance for other methods to use.
            subMemberset = MembersetFactory.createMemberset(parameter,
                    currentMemberset.getHierarchy().getDimension().getCube());

            // Register the MemberSetSubHandler to process the remaining aspects
            // of the MemberSet's parsing.
            path.addHandler(MembersetSubHandlerFactory
                    .getPathForSubHandler(parameter), MembersetSubHandlerFactory
                    .createSubHandler(parameter, subMemberset));

            // Once the subhandler processes the Memberset, the subMemberset is
            // ready to be added as the Parameter's value.
        }
        // Else, this Parameter is a SameMembersetArg, so the currentMemberset
        // is the desired parameter value.
        // Lastly, the type can be a simple String, which is found in the
        // onEnd(...) method of this handler.
    }

    /**
     * This method exists for test cases, since this class requires a
     * CommandExecutor and Memberset to be constructed in an instance. By
     * obtaining the SubMemberset and ParameterType, the test will be able to
     * verify that the proper handling has been taken.
     * 
     * @return The nested MemberSet of this parameter, if any.
     */
    public MemberSet getSubMemberset()
    {
        return subMemberset;
    }

    /**
     * This method exists for test cases, since this class requires a
     * CommandExecutor and Memberset to be constructed in an instance. By
     * obtaining the SubMemberset and ParameterType, the test will be able to
     * verify that the proper handling has been taken.
     * 
     * @return The type of this parameter.
     */
    public ParameterType getParameterType()
    {
        return parameterType;
    }

    /**
     * This method exists for test cases, since this class requires a
     * CommandExecutor and Memberset to be constructed in an instance.
     */
    protected void setSubMemberset(MemberSet subMemberset)
    {
        this.subMemberset = subMemberset;
    }

    /**
     * This method exists for test cases, since this class requires a
     * CommandExecutor and Memberset to be constructed in an instance.
     */
    protected void setParameterType(ParameterType parameterType)
    {
        // This lets tests drive onEnd without onStart. With MEMBERSET, subMemberset must be set
        // too, or the executor is given null.
        this.parameterType = parameterType;
    }

}
