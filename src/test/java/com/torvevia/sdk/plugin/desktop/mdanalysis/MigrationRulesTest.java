/*
 * Checks three migration helpers against the cube that Cube.read(null) returns: the parser that
 * pulls search terms out of a GenerateSet member-search expression, the generator that builds MDAS
 * ids for hierarchies and members, and the extractor that turns a calculation XML element into an
 * expression string. CUBE and the [Time] hierarchy are built once in static fields and shared by
 * every test, so each expected id assumes the [Time] and [Product] members named here exist in
 * that cube.
 */
package com.torvevia.sdk.plugin.desktop.mdanalysis;

import static org.junit.jupiter.api.Assertions.*;

import com.torvevia.multidimensional.data.metadata.Cube;
import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.HierarchySearcher;
import com.torvevia.sdk.plugin.desktop.mdanalysis.internal.migration.v1.calculationexpressions.ExpressionExtractor;
import com.torvevia.sdk.plugin.desktop.migrationutilities.mdas.MdasMetadataIdentifierGenerator;
import com.torvevia.sdk.plugin.desktop.migrationutilities.parser.handlers.cos.MemberSearchCosExpressionParser;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.junit.jupiter.api.Test;

/** The rules the workspace migration rests on: member searches, MDAS ids, calculation expressions. */
class MigrationRulesTest
{
    private static final Cube CUBE = Cube.read(null);
    private static final Hierarchy TIME = HierarchySearcher.findOdaHierarchy(CUBE, "[Time]");

    /**
     * Collects the text of each search term in the order the parser gives them, so a test can
     * compare against a plain list; an expression with no usable clause gives an empty list.
     */
    private static List<String> terms(String expression)
    {
        List<String> terms = new ArrayList<String>();
        for (MemberSearchCosExpressionParser.MemberSearchTerm term : MemberSearchCosExpressionParser.getInstance(expression).getSearchTerms())
            terms.add(term.getSearchTerm());
        return terms;
    }

    @Test
    void memberSearchExpressionGivesItsTermsWithoutWildcards()
    {
        // Only Caption clauses yield terms, and the trailing * of ab* is dropped, giving ab and x.
        assertEquals(List.of("ab", "x"), terms("GenerateSet(Caption = {ab*} OR Caption = {x})"));
        // Surrounding spaces and an empty argument list still count as a member search, while a
        // plain set function such as Children does not.
        assertTrue(MemberSearchCosExpressionParser.getInstance(" GenerateSet( ) ").isMemberSearchCosExpression());
        assertFalse(MemberSearchCosExpressionParser.getInstance("Children([Time].[2023])").isMemberSearchCosExpression());
        // A clause on Name rather than Caption contributes no term.
        assertTrue(terms("GenerateSet(Name = {x})").isEmpty());
    }

    @Test
    void mdasIdsNameHierarchiesNodesAndLeaves()
    {
        MdasMetadataIdentifierGenerator ids = MdasMetadataIdentifierGenerator.getInstance();
        assertEquals("[Time]|[Time]", ids.getHierarchyIdentifier(TIME));
        // A year is named as a HIERARCHY_NODE together with its level, while a quarter is named as
        // a MEMBER together with its hierarchy.
        assertEquals("HIERARCHY_NODE/[Time].[Year]/[Time].[2023]", ids.getMemberIdentifier(TIME.getMember("[Time].[2023]")));
        assertEquals("MEMBER/[Time]/[Time].[2023].[Q1]", ids.getMemberIdentifier(TIME.getMember("[Time].[2023].[Q1]")));
        Hierarchy product = HierarchySearcher.findOdaHierarchy(CUBE, "[Product]");
        // A slash inside a member name comes out escaped with a backslash (doubled in Java
        // source), so it is not confused with the slashes that separate the parts of the id.
        assertEquals("MEMBER/[Product]/[Product].[Food].[Bread\\/Rolls]",
                ids.getMemberIdentifier(product.getMember("[Product].[Food].[Bread/Rolls]")));
    }

    /**
     * Each argument string closes the currentType quote itself and supplies the field's selection
     * children, which is why the fixtures start with a type name followed by '>; a null second
     * leaves out the second field, and the extractor gets an empty list.
     */
    private static String expression(String type, String first, String second) throws Exception
    {
        String xml = "<calculation type='" + type + "' uniqueName='[Time].[c]'>"
                + "<selectionField id='firstField' currentType='" + first + "</selectionField>"
                + (second == null ? "" : "<selectionField id='secondField' currentType='" + second + "</selectionField>")
                + "</calculation>";
        return ExpressionExtractor.extractPioneerExpression(DocumentHelper.parseText(xml).getRootElement(), TIME, new ArrayList<String>());
    }

    @Test
    void calculationsBecomeExpressionsOfTheNewFormat() throws Exception
    {
        String y2023 = "member'><selection value='[Time].[2023]'/>";
        String y2024 = "member'><selection value='[Time].[2024]'/>";
        String both = "member'><selection value='[Time].[2023]'/><selection value='[Time].[2024]'/>";
        String n2023 = "'HIERARCHY_NODE/[Time].[Year]/[Time].[2023]'";
        String n2024 = "'HIERARCHY_NODE/[Time].[Year]/[Time].[2024]'";
        // Binary operations put their operator between the two node ids, and a value selection is
        // written as its literal number, as in the division by 2.
        assertEquals(n2023 + " - " + n2024, expression("subtraction", y2023, y2024));
        assertEquals(n2023 + " / 2", expression("division", y2023, "value'><selection value='2'/>"));
        // With one field holding two members, maximum becomes a MAX call whose arguments are
        // separated by a semicolon, while sum becomes a chain of + operators.
        assertEquals("MAX(" + n2023 + "; " + n2024 + ")", expression("maximum", both, null));
        assertEquals(n2023 + " + " + n2024, expression("sum", both, null));
        assertEquals(n2023 + " %_A " + n2024, expression("percentage", y2023, y2024));
        assertEquals("ROUND(" + n2023 + ")", expression("round", y2023, null));
        // Rounding a plain value instead of a member gives null, and so does a type such as
        // median.
        assertNull(expression("round", "value'><selection value='2'/>", null));
        assertNull(expression("median", y2023, null));
    }
}
