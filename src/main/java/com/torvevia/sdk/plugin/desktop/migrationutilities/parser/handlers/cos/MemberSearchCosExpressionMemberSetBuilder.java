package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.cos;

import com.torvevia.multidimensional.data.core.ServerException;
import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.data.query.CreateSet;
import com.torvevia.multidimensional.data.query.InvalidExpressionException;
import com.torvevia.multidimensional.data.query.MemberSet;
import com.torvevia.multidimensional.data.result.DataAccessException;
import com.torvevia.multidimensional.data.result.MemberCursor;
import com.torvevia.multidimensional.data.result.MemberSequence;
import com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.cos.MemberSearchCosExpressionParser.MemberSearchTerm;

import java.util.List;

/**
 * Turns a member search COS expression into an MDX Filter over all members of the hierarchy and
 * copies the unique names it returns into a member set.
 */
public class MemberSearchCosExpressionMemberSetBuilder {

  private static String FILTER = "Filter";

  private static String ALLMEMBERS = "ALLMEMBERS";

  private static String OR = "OR";

  private static String CURRENT_MEMBER = "CurrentMember";

  private static String IN_STRING = "Instr";

  /**
   * Creates a {@link MemberSet} on the specified {@link Hierarchy} from the
   * specified COS expression, which is assumed to be a
   * {@link MemberSearchCosExpressionParser member search COS expression}.
   * 
   * @param cosExpression
   *          - a String representing a COS expression.
   * @param hierarchy
   *          - the {@link Hierarchy} from which to create the {@link MemberSet}.
   * @return a {@link MemberSet}, which is empty if the COS expression is not a
   *         {@link MemberSearchCosExpressionParser member search COS expression}.
   */
  public static MemberSet createMemberSet(String cosExpression, Hierarchy hierarchy) {
    // Starting from an empty set means the caller always gets a set, never null, even when the
    // expression is not a member search.
    MemberSet memberSet = hierarchy.createMemberSet(CreateSet.EMPTY);

    MemberSearchCosExpressionParser parser = MemberSearchCosExpressionParser.getInstance(cosExpression);
    if (parser.isMemberSearchCosExpression()) {
      addMemberFromMemberSearchCosExpression(memberSet, hierarchy, parser.getSearchTerms());
    }

    return memberSet;
  }

  private static void addMemberFromMemberSearchCosExpression(MemberSet memberSet, Hierarchy hierarchy,
      List<MemberSearchTerm> searchTerms) {
    // GenerateSet() with no terms is still a member search expression, but no query is sent and
    // the set stays empty.
    if (searchTerms.size() > 0) {
      // For hierarchy [H] and the term Caption "abc" this gives Filter([H].ALLMEMBERS,
      // ([H].CurrentMember.Member_Caption = "abc")).
      String filterMdx = buildMemberSearchFilterMdx(searchTerms, hierarchy.getUniqueName());

      Cube cube = hierarchy.getDimension().getCube();
      // On any of the caught failures no error reaches the caller, and the set keeps whatever
      // members were added before the failure.
      try {
        MemberSequence memberSequence = hierarchy.createMemberSetFromExpression(cube.createSetExpression(filterMdx))
            .query().getSequence();
        try {
          MemberCursor memberCursor = memberSequence.getCursor();

          while (memberCursor.next()) {
            memberSet.addMember(memberCursor.getUniqueName());
          }
        }
        finally {
          // Releases the query result, whether or not every unique name was copied into the set.
          memberSequence.close();
        }
      }
      catch (InvalidExpressionException exception) {
        // TODO - ideally we'd log some kind of warning here...
      }
      catch (ServerException exception) {
        // TODO - ideally we'd log some kind of warning here...
      }
      catch (DataAccessException exception) {
        // TODO - ideally we'd log some kind of warning here...
      }
    }
  }

  /**
   * Returns an empty string for an empty list; otherwise the whole condition list is wrapped in
   * one Filter call.
   */
  private static String buildMemberSearchFilterMdx(List<MemberSearchTerm> searchTerms, String hierarchyUniqueName) {
    String filterMdx = "";

    if (searchTerms.size() == 0) {
      return filterMdx;
    }

    filterMdx = FILTER + "(" + hierarchyUniqueName + "." + ALLMEMBERS + ", ";

    // now add the conditions
    filterMdx += buildORedFilterConditionsMdx(searchTerms, hierarchyUniqueName);

    // close the parentheses around the whole conditions set
    filterMdx += ")";

    return filterMdx;
  }

  /**
   * Terms are joined with OR, so a member matches if any one term matches, e.g. "(A) OR (B) OR
   * (C)".
   */
  private static String buildORedFilterConditionsMdx(List<MemberSearchTerm> searchTerms, String hierarchyUniqueName) {
    String filterConditionsMdx = "";

    if (searchTerms.size() == 0) {
      return filterConditionsMdx;
    }

    filterConditionsMdx = buildFilterConditionMdx(searchTerms.get(0), hierarchyUniqueName);
    for (int i = 1; i < searchTerms.size(); i++) {
      filterConditionsMdx += " " + OR + " " + buildFilterConditionMdx(searchTerms.get(i), hierarchyUniqueName);
    }

    return filterConditionsMdx;
  }

  private static String buildFilterConditionMdx(MemberSearchTerm searchTerm, String hierarchyUniqueName) {
    // Each condition gets its own parentheses so that OR joins complete comparisons.
    String filterConditionMdx = "(";

    String searchTermString = searchTerm.getSearchTerm();
    String quotedSearchTerm = addQuotes(searchTermString);

    // if the search term begins or ends with a space, we can't use "=" because MDX will filter off the surrounding spaces
    // if we're searching for search terms that begin or end with a space, we have to use a less efficient method
    // so check for leading or trailing space
    if (searchTermString.startsWith(" ") || searchTermString.endsWith(" ")) {
      // Instr returns the 1-based position of the term, or 0 when it is absent, so this tests for
      // containment rather than equality.
      filterConditionMdx += IN_STRING + "(" + buildCurrentMemberMdxForHierarchy(hierarchyUniqueName) + "."
          + searchTerm.getMemberProperty().getMdx() + ", " + quotedSearchTerm + ") > 0";
    }
    else { // otherwise, we can use "=" for a significant performance benefit over using InStr
      filterConditionMdx += buildCurrentMemberMdxForHierarchy(hierarchyUniqueName) + "."
          + searchTerm.getMemberProperty().getMdx() + " = " + quotedSearchTerm;
    }

    filterConditionMdx += ")";

    return filterConditionMdx;
  }

  private static String buildCurrentMemberMdxForHierarchy(String hierarchyUniqueName) {
    return hierarchyUniqueName + "." + CURRENT_MEMBER;
  }

  private static String addQuotes(String inputString) {
    // embedded double quotes are doubled so they stay inside the MDX string literal
    return "\"" + inputString.replace("\"", "\"\"") + "\"";
  }
}
