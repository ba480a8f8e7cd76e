/*
 * Lists the command kinds a command element can name and resolves the element's attribute text to
 * one of them without regard to letter case.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

/**
 * CommandType defines the collection of available command types
 * at parsing time.
 */
public enum CommandType
{
    NONE,
    ADD_CALCULATION,
    REMOVE_CALCULATION,
    STRIP_CALCULATIONS,
    DRILL_UP,
    DRILL_DOWN,
    ADD_MEMBER,
    REMOVE_MEMBER,
    EMPTY_TYPE,
    INVERT_TYPE,
    SORTING,
    REMOVE_SORT,
    CHANGE_MEMBERSET_ORDER,
    CHILDREN_ONLY,
    ADD_PARENTS,
    RANGE,
    ADD_SET,
    REMOVE_SET,
    SET_VALUE,
    MOVE_MEMBERS,
    REMOVE_PARENTS,
    REMOVE_CHILDREN,
    REMOVE_RANGE,
    ADD_MEMBERS,
    REMOVE_MEMBERS;

    /**
     * Name of the XML attribute that CommandExecutorFactory reads to pick the executor.
     */
    public static final String ATTRIBUTE_COMMANDTYPE = "CommandType";

    // A case-insensitive version of the valueof method
    public static CommandType valueOfIgnoreCase(String strCommandType)
    {
        // No toString override exists, so each constant compares by its declared name; for example
        // "drill_down" and "Drill_Down" both match DRILL_DOWN.
        for (CommandType ct : CommandType.values())
        {
            if (ct.toString().equalsIgnoreCase(strCommandType))
            {
                return ct;
            }
        }
        // Reached only when no constant matched, so valueOf throws IllegalArgumentException for
        // unknown text or NullPointerException for null, and this method never returns null.
        return CommandType.valueOf(strCommandType);
    }
}
