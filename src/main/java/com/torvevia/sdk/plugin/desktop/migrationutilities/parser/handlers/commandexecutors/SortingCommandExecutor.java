/*
 * Configures the result's member sort from up to three string parameters: a sort direction index,
 * a sort attribute index and a breaking-hierarchy flag. The two nested enums turn those indices
 * into the query library's direction and attribute values. executeCommand skips unsorted,
 * user-defined and cell-based sorts. Otherwise it sets breaking, attribute and direction, then
 * activates the sort.
 */
package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.commandexecutors;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.query.MemberSet;
import com.torvevia.multidimensional.data.query.MemberSort;
import com.torvevia.multidimensional.data.query.MemberSortAttribute;
import com.torvevia.multidimensional.data.query.SortDirection;

public class SortingCommandExecutor implements CommandExecutor {
    private MdaSortDirection sortDirection = null;
    private MdaSortBy sortBy = null;
    /**
     * Set only by the third and later string parameters, and the last of them wins.
     */
    private boolean isBreaking = false;

    public static enum MdaSortBy {
        SB_CAPTION, SB_NAME, SB_UNIQUENAME, SB_DESCRIPTION, SB_CELL;

        public static MdaSortBy getSortyBy(int i) {
            // Uses the ordinal, so the order of the enum's constants is part of the input format.
            // For example, 1 selects SB_NAME, and an index outside 0..4 throws
            // ArrayIndexOutOfBoundsException.
            return MdaSortBy.values()[i];
        }

        public MemberSortAttribute toOdaMemberSortAttribute() {
            switch (this) {
            case SB_CAPTION:
                return MemberSortAttribute.CAPTION;
            case SB_NAME:
                return MemberSortAttribute.NAME;
            case SB_UNIQUENAME:
                return MemberSortAttribute.UNIQUE_NAME;
            case SB_DESCRIPTION:
                return MemberSortAttribute.DESCRIPTION;
            default:
                // Only SB_CELL reaches this branch, and executeCommand returns before using it.
                return MemberSortAttribute.NONE;
            }
        }
    }

    public static enum MdaSortDirection {
        SD_ASC, SD_DESC, SD_BREAK_ASC, SD_BREAK_DESC, SD_UNSORTED, SD_USER;

        public static MdaSortDirection getSortDirection(int i) {
            return MdaSortDirection.values()[i];
        }

        public SortDirection toOdaSortDirection() {
            switch (this) {
            case SD_ASC:
            case SD_BREAK_ASC:
                return SortDirection.ASCENDING;
            case SD_DESC:
            case SD_BREAK_DESC:
                return SortDirection.DESCENDING;
            default:
                // SD_UNSORTED and SD_USER map to null. executeCommand returns early for both, so
                // null is never passed to the sort.
                return null;
            }
        }
    }

    private SortingCommandExecutor() {
    }

    public static SortingCommandExecutor getInstance() {
        return new SortingCommandExecutor();
    }

    public void executeCommand(MemberSet result) throws ServerException {
        if (sortDirection == MdaSortDirection.SD_UNSORTED || sortDirection == MdaSortDirection.SD_USER
                || sortBy == MdaSortBy.SB_CELL)
            return;
        MemberSort ms = result.getMemberSort();
        ms.setBreakingHierarchy(isBreaking());
        ms.setSortAttribute(sortBy.toOdaMemberSortAttribute());
        ms.setSortDirection(sortDirection.toOdaSortDirection());
        ms.setActive(true);
    }

    public void setNextParameter(String p) {
        if (sortDirection == null) {
            // Parameter order is fixed. For example, "2" then "0" gives SD_BREAK_ASC sorted by
            // caption, and a non-numeric string throws NumberFormatException.
            sortDirection = MdaSortDirection.getSortDirection(Integer.parseInt(p));
        } else if (sortBy == null) {
            sortBy = MdaSortBy.getSortyBy(Integer.parseInt(p));
        } else
            isBreaking = BooleanConverter.convert(p);
    }

    public void setNextParameter(MemberSet ms) {
    }

    public MdaSortDirection getSortDirection() {
        return sortDirection;
    }

    public MdaSortBy getSortBy() {
        return sortBy;
    }

    public boolean isBreaking() {
        // The break directions turn breaking on even without a true flag: SD_BREAK_DESC yields
        // true, while SD_DESC follows the flag.
        if (!isBreaking
                && (sortDirection == MdaSortDirection.SD_BREAK_ASC || sortDirection == MdaSortDirection.SD_BREAK_DESC))
            return true;
        return isBreaking;
    }

}
