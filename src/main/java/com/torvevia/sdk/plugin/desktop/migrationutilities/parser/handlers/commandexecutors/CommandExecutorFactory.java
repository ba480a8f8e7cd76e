/*
 * Turns a command element from a dom4j XML tree into an executor object. It reads the CommandType
 * attribute, resolves it to a constant through CommandType.valueOfIgnoreCase, and switches over
 * that constant to call the matching class's getInstance. The executors shown in this package then
 * take their parameters through setNextParameter and apply them to a MemberSet through
 * executeCommand.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import org.dom4j.Element;

public class CommandExecutorFactory
{
    public static CommandExecutor createCommandExecutor(Element p_command)
    {
        // dom4j returns null when the attribute is absent, and valueOfIgnoreCase then throws
        // instead of returning a constant.
        String strCommandType = p_command.attributeValue(CommandType.ATTRIBUTE_COMMANDTYPE);

        // Text that names no constant, such as "Drill-Down", throws IllegalArgumentException from
        // the enum lookup, so ct is never null and the switch below is always reached with a real
        // constant.
        CommandType ct = CommandType.valueOfIgnoreCase(strCommandType);

        switch (ct)
        {
            case NONE:
                // For each executor whose code is shown, getInstance builds a new object on every
                // call, so parameters stored for one command do not carry over to the next.
                return NoneCommandExecutor.getInstance();

            case ADD_CALCULATION:
                return AddCalculationCommandExecutor.getInstance();

            case REMOVE_CALCULATION:
                return RemoveCalculationCommandExecutor.getInstance();

            case STRIP_CALCULATIONS:
                return StripCalculationsCommandExecutor.getInstance();

            case DRILL_UP:
                return DrillUpCommandExecutor.getInstance();

            case DRILL_DOWN:
                return DrillDownCommandExecutor.getInstance();

            case ADD_MEMBER:
                return AddMemberCommandExecutor.getInstance();

            case REMOVE_MEMBER:
                return RemoveMemberCommandExecutor.getInstance();

            case EMPTY_TYPE:
                return EmptyTypeCommandExecutor.getInstance();

            case INVERT_TYPE:
                return InvertTypeCommandExecutor.getInstance();

            case SORTING:
                return SortingCommandExecutor.getInstance();

            case REMOVE_SORT:
                return RemoveSortCommandExecutor.getInstance();

            case CHANGE_MEMBERSET_ORDER:
                return ChangeMembersetOrderCommandExecutor.getInstance();

            case CHILDREN_ONLY:
                return ChildrenOnlyCommandExecutor.getInstance();

            case ADD_PARENTS:
                return AddParentsCommandExecutor.getInstance();

            case RANGE:
                return RangeCommandExecutor.getInstance();

            case ADD_SET:
                return AddSetCommandExecutor.getInstance();

            case REMOVE_SET:
                return RemoveSetCommandExecutor.getInstance();

            case SET_VALUE:
                return SetValueCommandExecutor.getInstance();

            case MOVE_MEMBERS:
                return MoveMembersCommandExecutor.getInstance();

            case REMOVE_PARENTS:
                return RemoveParentsCommandExecutor.getInstance();

            case REMOVE_CHILDREN:
                return RemoveChildrenCommandExecutor.getInstance();

            case REMOVE_RANGE:
                return RemoveRangeCommandExecutor.getInstance();

            case ADD_MEMBERS:
                return AddMembersCommandExecutor.getInstance();

            case REMOVE_MEMBERS:
                return RemoveMembersCommandExecutor.getInstance();

            // Every one of the 25 constants has a case above, so null comes back only if a
            // constant is added to CommandType without a matching case here.
            default:
                return null;
        }
    }
}
