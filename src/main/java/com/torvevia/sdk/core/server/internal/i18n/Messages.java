/*
 * Supplies the message texts of the server component as a list-based resource bundle.
 * MessageKeys.getResourceBundle loads it by this class's name whatever locale it is given, and
 * each MessageKeys constant is looked up by its getBundleKey, which is the constant's name, among
 * the key-value pairs returned by getContents. For example MessageKeys.CouldNotReachServer
 * resolves to the key "CouldNotReachServer" and so to "The server could not be reached." Because
 * getBundle is called with the base name only, the default locale drives ResourceBundle's usual
 * search, so a locale-specific sibling bundle with the same base name would take precedence over
 * this one.
 */
package com.torvevia.sdk.core.server.internal.i18n;

import java.util.ListResourceBundle;

/**
 * Holds english messages of the Server component.
 *
 */
public class Messages extends ListResourceBundle
{
    /**
     * Each row pairs a String key with its text; ListResourceBundle requires String keys and
     * non-null values and builds its lookup map from this table the first time a key is requested.
     * The table holds many more keys than MessageKeys declares, and only rows whose key equals a
     * constant name are reached through that enum. A new constant there needs a row here with
     * exactly the same spelling, otherwise getString throws MissingResourceException.
     */
    private static final Object[][] CONTENTS = 
    {
        { "InvalidSessionException",           "The session has been logged off or has expired." },
        { "MaxConnectionReachedException",     "The maximum connection limit has been reached." },
        { "UnexpectedServerException",         "An unexpected error from the server occured." },
        { "InvalidSectionPathFormat",          "" },
        { "InvalidSectionPath",                "" },
        { "InvalidArray",                      "" },
        { "InvalidLovType",                    "" },
        { "InvalidBatchSize",                  "" },
        { "InvalidOutputFormatType",           "" },
        { "XmlWriteException",                 "" },
        { "ServerCommException",               "" },
        { "ClassLoadError",                    "" },
        { "ServerXmlInvalid",                    "The server sent an invalid XML response." },
        { "StorageGetFromFail",                "" },
        { "StorageGetFromObsolete",            "" },
        { "StorageGetFromMalformed",           "" },
        { "StorageGetFail",                    "" },
        { "CouldNotReachServer",               "The server could not be reached." },
        { "ArgumentExceptionPattern",          "" },
        { "ArgumentOutOfRange",                "" },
        { "UserInputForPrompt",                "" },
        { "UserInputForContext",               "" },
        { "TooManyOperands",                   "" },
        { "NotEnoughOperands",                 "" },
        { "FltrNoPrompts",                     "" },
        { "FltrNoPrecondOperand",              "" },
        { "NoFcOperand",                       "" },
        { "LikeOperatorOnNonText",             "" },
        { "IllegalOperatorOnDocFilter",        "" },
        { "UnableToAttachALov",                "" },
        { "IncompatibleObjsComparison",        "" },
        { "ObjectNameMask",                    "" },
        { "ExprNotInAxis",                     "" },
        { "OnlyMeasureObj",                    "" },
        { "MeasureInSection",                  "" },
        { "TwoExprInSection",                  "" },
        { "CircularAttachment",                "" },
        { "ExprNotInCell",                     "" },
        { "AttachDifferentContainer",          "" },
        { "HorAttachmentOnSection",            "" },
        { "CannotRemoveBody",                  "" },
        { "OnlyDimensionObj",                  "" },
        { "NoAdditionalObj",                   "" },
        { "DoubleSideAttachment",              "" },
        { "CellRemoved",                       "" },
        { "EmptyQuery",                        "" },
        { "CannotDeleteLastDP",                "" },
        { "DPNameExists",                      "" },
        { "UncompatibleCombinedQueries",       "" },
        { "AreCombinedQueries",                "" },
        { "NotEnoughDSObjects",                "" },
        { "DSObjectNameExists",                "" },
        { "OutOfRangeWhileUpdting",            "" },
        { "OutOfRangeWhileCreating",           "" },
        { "OutOfRangeWhileEditing",            "" },
        { "SessionInitFail",                   "" },
        { "UnableToLoadSessionTypeProperties", "Unable to load the properties of the session type." },
        { "SessionTimeOut",                    "" },
        { "CouldNotWriteStream",               "" },
        { "EngineTransformer",                 "" },
        { "ConfigTempFail",                    "" },
        { "DPResultFail",                      "" },
        { "DrillSerialize",                    "" },
        { "DrillXml",                          "" },
        { "EngineTranslet",                    "" },
        { "StorageCreateFail",                 "" },
        { "ViewParser",                        "" },
        { "ViewTransform",                     "" },
        { "OutOfMemory",                       "" },
        { "RecordsetCacheError",               "" },
        { "InvalidPromptOperation",            "" },
        { "InvalidComparisonOperator",         "" },
        { "DifferentPaddingValues",            "" },
        { "AlerterIDInvalid",                  "" },
        { "InvalidVariableQualification",      "" },
        { "FormulaAsVariableDimension",        "" },
        { "VariableDimensionNotDimension",     "" },
        { "VariableNameExists",                "" },
        { "RecordSetIsClosed",                 "" },
        { "SectionHeaderName",                 "" },
        { "FormulaOnDocFilter",                "" },
        { "CouldNotHandleReportElementCopy",   "" },
        { "Block",                             "" },
        { "InvalidServerProtocolVersion",      "The server protocol version is not supported." },
        { "CountLabel",                        "" },
        { "MinLabel",                          "" },
        { "MaxLabel",                          "" },
        { "SumLabel",                          "" },
        { "PercentLabel",                      "" },
        { "AverageLabel",                      "" },
        { "PercentHeader",                     "" },
        { "UnableFetchInRandomOrder",          "" },
        { "InavalidPathIndex",                 "" },
        { "MapPath",                           "" },
        { "SamplingIncompatibleWithCombinedQuery", "" },
        { "OutRowColumnAttachment",            "" },
        { "BreakNotFoundInTable",              "" }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object[][] getContents()
    {
        // Returns the static table itself rather than a copy; ListResourceBundle reads it when
        // building its lookup, and the method is final so a subclass cannot swap in a different
        // table.
        return CONTENTS;
    }

}
