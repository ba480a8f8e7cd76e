package com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.cos;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recognises GenerateSet(...) where the inner text is a run of Caption = {term} clauses, each
 * optionally preceded by OR.
 */
public class MemberSearchCosExpressionParser {

  // constants to define the grouping and iteration semantics of a regular expression
  private static final String BEGINNING_OF_STRING = "^";
  private static final String END_OF_STRING = "$";
  /**
   * Same character as BEGINNING_OF_STRING, but it negates only when it appears first inside a
   * character class.
   */
  private static final String NOT = "^";
  private static final String GROUP_SEPARATOR = "|";
  private static final String ANY_CHARACTER = ".";
  private static final String ESCAPED_OPEN_CURLY_BRACKET = "\\{";
  private static final String ESCAPED_CLOSE_CURLY_BRACKET = "\\}";

  // the matching regular expression for a white space character
  private static final String WHITE_SPACE = "\\s";
  // the matching regular expression for 1 or more stars
  private static final String ONE_OR_MORE_STARS = "\\*+";
  // this matches 0 or more white space characters
  private static final String ZERO_OR_MORE_WHITESPACE = createCharacterClass(MultiplicityPattern.ZERO_OR_MORE,
      WHITE_SPACE);
  // this is the matching regular expression for a GenerateSet() COS expression, and is presented in a group
  // of different pieces
  private static final String GENERATE_SET_PATTERN_STRING = BEGINNING_OF_STRING + ZERO_OR_MORE_WHITESPACE + "GenerateSet"
      + createCharacterClass(MultiplicityPattern.ONE_OR_MORE, ZERO_OR_MORE_WHITESPACE, "(", ZERO_OR_MORE_WHITESPACE)
      + createCapturingGroup(MultiplicityPattern.EXACTLY_ONE, createCharacterClass(MultiplicityPattern.ZERO_OR_MORE, NOT + ")"))
      + createCharacterClass(MultiplicityPattern.ONE_OR_MORE, ZERO_OR_MORE_WHITESPACE, ")", ZERO_OR_MORE_WHITESPACE)
      + END_OF_STRING;
  // the compiled pattern object
  private static final Pattern GENERATE_SET_PATTERN = Pattern.compile(GENERATE_SET_PATTERN_STRING);
  // the capture group index for the search terms regular expression
  private static final int SEARCH_TERMS_GROUP_INDEX = 1;

  // this is the matching regular expression for an individual Member Search filter
  // this is one of the repeating parts of the expression - the search term expressions are in the format
  // [OR] <mdx token> = {search term} <potential other search terms>
  // where [OR] isn't present on the first expression
  private static final String SEARCH_TERM_PATTERN_STRING = BEGINNING_OF_STRING + ZERO_OR_MORE_WHITESPACE
      + createCapturingGroup(MultiplicityPattern.ZERO_OR_ONE, "OR") + ZERO_OR_MORE_WHITESPACE
      + createCapturingGroup(MultiplicityPattern.EXACTLY_ONE, MemberProperty.CAPTION.getName()) + ZERO_OR_MORE_WHITESPACE + "="
      + ZERO_OR_MORE_WHITESPACE + ESCAPED_OPEN_CURLY_BRACKET
      + createCapturingGroup(MultiplicityPattern.EXACTLY_ONE, createCharacterClass(MultiplicityPattern.ZERO_OR_MORE, NOT
          + ESCAPED_CLOSE_CURLY_BRACKET)) + ESCAPED_CLOSE_CURLY_BRACKET
      + createCapturingGroup(MultiplicityPattern.EXACTLY_ONE, ANY_CHARACTER + MultiplicityPattern.ZERO_OR_MORE.getPattern())
      + END_OF_STRING;
  // the capture group index for the member/caption expression
  private static final int MEMBER_PROPERTY_GROUP_INDEX = 2;
  // the capture group index for the search term
  private static final int SEARCH_TERM_GROUP_INDEX = 3;
  // the index for the capture group representing the remaining portion of the regular expression
  private static final int REMAINING_SEARCH_TERM_GROUP_INDEX = 4;
  // the compiled pattern object
  private static final Pattern SEARCH_TERM_PATTERN = Pattern.compile(SEARCH_TERM_PATTERN_STRING);

  // this compiled pattern matches against a string that is either empty or contains only white space
  private static final Pattern EMPTY_STRING_PATTERN = Pattern.compile(BEGINNING_OF_STRING + WHITE_SPACE
      + MultiplicityPattern.ZERO_OR_MORE.getPattern() + END_OF_STRING);

  /**
   * Set only when recursion reaches an empty remainder, so it is true only if the whole inner text
   * was consumed as terms. If a clause fails to match partway, earlier terms stay in the list but
   * the flag stays false.
   */
  private boolean isMemberSearchCosExpression = false;
  private final List<MemberSearchTerm> searchTerms = new ArrayList<MemberSearchTerm>();

  /**
   * Null or blank input leaves the flag false and the list empty.
   */
  private MemberSearchCosExpressionParser(String cosExpression) {
    if (!emptyString(cosExpression)) {
      parse(cosExpression);
    }
  }

  public static MemberSearchCosExpressionParser getInstance(String cosExpression) {
    return new MemberSearchCosExpressionParser(cosExpression);
  }

  private void parse(String cosExpression) {
    if (emptyString(cosExpression)) {
      return;
    }

    Matcher generateSetMatcher = GENERATE_SET_PATTERN.matcher(cosExpression);
    // The pattern is anchored at both ends, so the whole expression must match. The inner group
    // excludes ')', so a term containing ')' makes the expression unrecognised.
    if (generateSetMatcher.find()) {
      extractSearchTerms(generateSetMatcher.group(SEARCH_TERMS_GROUP_INDEX));
    }
  }

  private void extractSearchTerms(String searchTermsExpression) {
    if (emptyString(searchTermsExpression)) {
      // we won't reach this code if the GenerateSet() expression is absent
      // so if the search terms expression is null or empty, it's because the regular
      // expression is valid but there was just no search terms
      isMemberSearchCosExpression = true;
      return;
    }

    // For "Caption = {ab*} OR Caption = {x}", group 2 is "Caption", group 3 is "ab*" and group 4
    // is " OR Caption = {x}". OR is optional on every clause, so a leading OR is also accepted. A
    // term cannot contain '}'.
    Matcher searchTermMatcher = SEARCH_TERM_PATTERN.matcher(searchTermsExpression);
    if (searchTermMatcher.find()) {
      // Group 2 can match only the names built into the pattern, so the lookup finds a property
      // for any match as long as the pattern and MEMBER_PROPERTIES agree.
      MemberProperty memberProperty = MemberProperty.getMemberProperty(searchTermMatcher.group(MEMBER_PROPERTY_GROUP_INDEX));
      // we are using a specific value list to determine if we have a valid member property
      if (memberProperty != null) {
        // Recursion adds one stack frame per term.
        searchTerms.add(new MemberSearchTerm(memberProperty, stripWildcards(searchTermMatcher
            .group(SEARCH_TERM_GROUP_INDEX))));
        // call this method recursively to process the remaining search terms
        extractSearchTerms(searchTermMatcher.group(REMAINING_SEARCH_TERM_GROUP_INDEX));
      }
    }
  }

  private String stripWildcards(String searchTerm) {
    // remove any wildcard stars from the search term
    if (!emptyString(searchTerm)) {
      // Star runs are removed anywhere in the term, e.g. "*ab**c*" becomes "abc". A term made only
      // of stars becomes "". Spaces are kept, so leading or trailing spaces reach the builder.
      searchTerm = searchTerm.replaceAll(ONE_OR_MORE_STARS, "");
    }
    return searchTerm;
  }

  private boolean emptyString(String string) {
    // Whitespace-only strings count as empty because the pattern is anchored and allows only
    // whitespace.
    return (string == null) || (string.length() == 0) || (EMPTY_STRING_PATTERN.matcher(string).find());
  }

  public boolean isMemberSearchCosExpression() {
    return isMemberSearchCosExpression;
  }

  /**
   * Returns the internal list itself, so changes made by the caller affect this parser.
   */
  public List<MemberSearchTerm> getSearchTerms() {
    return searchTerms;
  }

  /**
   * Example: (ZERO_OR_MORE, "\\s") gives "[\s]*". With no values it returns "" and drops the
   * quantifier.
   */
  private static String createCharacterClass(MultiplicityPattern multiplicityPattern, String... valuesAndEscapeSequences) {
    if (valuesAndEscapeSequences.length == 0) {
      return "";
    }

    String characterClass = "[";
    for (String valueAndEscapeSequence : valuesAndEscapeSequences) {
      characterClass += valueAndEscapeSequence;
    }
    characterClass += "]";

    return characterClass + multiplicityPattern.getPattern();
  }

  /**
   * Values become alternatives, e.g. (ZERO_OR_ONE, "OR") gives "(OR)?". With no values it returns
   * "".
   */
  private static String createCapturingGroup(MultiplicityPattern multiplicityPattern, String... deliminatedValues) {
    if (deliminatedValues.length == 0) {
      return "";
    }

    String capturingGroup = "(" + deliminatedValues[0];
    for (int deliminatedValuesIndex = 1; deliminatedValuesIndex < deliminatedValues.length; deliminatedValuesIndex++) {
      capturingGroup += GROUP_SEPARATOR + deliminatedValues[deliminatedValuesIndex];
    }
    capturingGroup += ")";

    return capturingGroup + multiplicityPattern.getPattern();
  }

  public static class MemberSearchTerm {

    private final MemberProperty memberProperty;
    private final String searchTerm;

    private MemberSearchTerm(MemberProperty memberProperty, String searchTerm) {
      this.memberProperty = memberProperty;
      this.searchTerm = searchTerm;
    }

    public MemberProperty getMemberProperty() {
      return memberProperty;
    }

    public String getSearchTerm() {
      return searchTerm;
    }
  }

  /**
   * The name is the token matched in COS text; the MDX text is appended after CurrentMember in the
   * builder.
   */
  public static class MemberProperty {

    public static final MemberProperty CAPTION = new MemberProperty("Caption", "Member_Caption");

    /**
     * Lookup list for the parsed token. A property added here is matched only if its name is also
     * put into the search term pattern, which uses only CAPTION.
     */
    private static final MemberProperty[] MEMBER_PROPERTIES = new MemberProperty[] { CAPTION };

    private final String name;
    private final String mdx;

    private MemberProperty(String name, String mdx) {
      this.name = name;
      this.mdx = mdx;
    }

    public String getName() {
      return name;
    }

    public String getMdx() {
      return mdx;
    }

    private static MemberProperty getMemberProperty(String value) {
      for (MemberProperty memberProperty : MEMBER_PROPERTIES) {
        if (memberProperty.getName().equals(value)) {
          return memberProperty;
        }
      }
      return null;
    }
  }

  /**
   * Regex quantifier suffixes appended after groups and classes. EXACTLY_ONE appends nothing.
   */
  private static class MultiplicityPattern {

    private static final MultiplicityPattern EXACTLY_ONE = new MultiplicityPattern("");
    private static final MultiplicityPattern ZERO_OR_ONE = new MultiplicityPattern("?");
    private static final MultiplicityPattern ZERO_OR_MORE = new MultiplicityPattern("*");
    private static final MultiplicityPattern ONE_OR_MORE = new MultiplicityPattern("+");

    private final String pattern;

    private MultiplicityPattern(String pattern) {
      this.pattern = pattern;
    }

    private String getPattern() {
      return pattern;
    }
  }
}
