// Stand-in for the MDAS query of the multidimensional analysis services client: holds the query
// state (hierarchies on the axes, member selections, calculations, null suppression, sorts and
// exceptions) over the in-memory cube, checks it against the cube and writes it as XML.
// Hierarchy ids are "<dimension>|<hierarchy>"; member ids are MEMBER/<hierarchy>/<member> or
// HIERARCHY_NODE/<level>/<member> with '/' and '\' escaped by '\'.
package com.torvevia.multidimensional.services.client;

import com.torvevia.multidimensional.data.metadata.Dimension;
import com.torvevia.multidimensional.data.metadata.Member;
import com.torvevia.multidimensional.services.AxisType;
import com.torvevia.multidimensional.services.CalculationDescriptor;
import com.torvevia.multidimensional.services.DynamicCalculationDescriptor;
import com.torvevia.multidimensional.services.ExceptionByMembersDescriptor;
import com.torvevia.multidimensional.services.ExceptionRule;
import com.torvevia.multidimensional.services.HierarchyConflictException;
import com.torvevia.multidimensional.services.InvalidExpressionException;
import com.torvevia.multidimensional.services.InvalidMemberException;
import com.torvevia.multidimensional.services.InvalidQueryStateException;
import com.torvevia.multidimensional.services.MemberDescriptor;
import com.torvevia.multidimensional.services.ServiceResponse;
import com.torvevia.multidimensional.services.SortByValueBaseOnMeasure;
import com.torvevia.multidimensional.services.XMLServiceResponse;
import com.torvevia.multidimensional.services.viewspec.AxesViewSpec;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class Query {
    private static final Pattern QUOTED_ID = Pattern.compile("'([^']*)'");

    private final com.torvevia.multidimensional.data.metadata.Cube source;
    private final Map<AxisType, List<String>> axes = new EnumMap<AxisType, List<String>>(AxisType.class);
    private final Map<AxisType, Boolean> filterNullTuples = new EnumMap<AxisType, Boolean>(AxisType.class);
    private final Map<String, List<String>> selections = new LinkedHashMap<String, List<String>>();
    private final Map<String, String> calculationHierarchies = new LinkedHashMap<String, String>();
    private final Map<String, Object> calculations = new LinkedHashMap<String, Object>();
    private final Map<String, SortByValueBaseOnMeasure> sorts = new LinkedHashMap<String, SortByValueBaseOnMeasure>();
    private final Map<String, ExceptionByMembersDescriptor> exceptions = new LinkedHashMap<String, ExceptionByMembersDescriptor>();
    private int lastId;
    private boolean closed;

    /** A new query shows the measures on the columns and the first other hierarchy on the rows. */
    Query(com.torvevia.multidimensional.data.metadata.Cube source) {
        this.source = source;
        for (AxisType axis : AxisType.values()) {
            axes.put(axis, new ArrayList<String>());
            filterNullTuples.put(axis, Boolean.FALSE);
        }
        com.torvevia.multidimensional.data.metadata.Hierarchy measures = source.getMeasures().isEmpty() ? null
                : source.getMeasures().get(0).getHierarchy();
        for (Dimension dimension : source.getDimensions()) {
            com.torvevia.multidimensional.data.metadata.Hierarchy first = dimension.getHierarchies().get(0);
            if (first == measures) {
                axes.get(AxisType.AXIS_COLUMN).add(idOf(first));
            } else if (axes.get(AxisType.AXIS_ROW).isEmpty()) {
                axes.get(AxisType.AXIS_ROW).add(idOf(first));
            }
        }
    }

    /** Lists the hierarchies on the axes that the view specification asks for. */
    public ServiceResponse getRepresentation(AxesViewSpec viewSpec) {
        checkOpen();
        Element root = DocumentHelper.createElement("Representation");
        if (viewSpec.getRowAxisViewSpec() != null) {
            addAxis(root, "RowAxis", AxisType.AXIS_ROW);
        }
        if (viewSpec.getColumnAxisViewSpec() != null) {
            addAxis(root, "ColumnAxis", AxisType.AXIS_COLUMN);
        }
        if (viewSpec.getSliceAxisViewSpec() != null) {
            addAxis(root, "SliceAxis", AxisType.AXIS_SLICE);
        }
        return new XMLServiceResponse(root.asXML().getBytes(StandardCharsets.UTF_8));
    }

    public boolean getFilterNullTuples(AxisType axis) {
        return filterNullTuples.get(axis).booleanValue();
    }

    public void setFilterNullTuples(AxisType axis, boolean filter) {
        filterNullTuples.put(axis, Boolean.valueOf(filter));
    }

    /** Puts the hierarchy on the axis at the position; another hierarchy of its dimension in use conflicts. */
    public void moveHierarchyValidRepresentation(String hierarchyId, AxisType axis, int position)
            throws InvalidQueryStateException, HierarchyConflictException {
        if (closed) {
            throw new InvalidQueryStateException("The query is closed");
        }
        com.torvevia.multidimensional.data.metadata.Hierarchy hierarchy = findHierarchy(hierarchyId);
        if (hierarchy == null) {
            throw new InvalidQueryStateException("Unknown hierarchy " + hierarchyId);
        }
        for (List<String> ids : axes.values()) {
            for (String id : ids) {
                if (!id.equals(hierarchyId) && findHierarchy(id).getDimension() == hierarchy.getDimension()) {
                    throw new HierarchyConflictException(id + " of the same dimension is already in the query");
                }
            }
        }
        removeHierarchy(hierarchyId);
        List<String> target = axes.get(axis);
        target.add(Math.min(Math.max(position, 0), target.size()), hierarchyId);
    }

    public Hierarchy getHierarchy(String hierarchyId) {
        checkOpen();
        if (findHierarchy(hierarchyId) == null) {
            throw new IllegalArgumentException("Unknown hierarchy " + hierarchyId);
        }
        return new Hierarchy(this, hierarchyId);
    }

    public void removeHierarchy(String hierarchyId) {
        checkOpen();
        for (List<String> ids : axes.values()) {
            ids.remove(hierarchyId);
        }
    }

    public String addSortByDescriptor(SortByValueBaseOnMeasure sort) {
        checkOpen();
        String id = "SORT/" + (++lastId);
        sorts.put(id, sort);
        return id;
    }

    public String addException(ExceptionByMembersDescriptor exception) {
        checkOpen();
        String id = "EXCEPTION/" + (++lastId);
        exceptions.put(id, exception);
        return id;
    }

    public String toXml() {
        Element root = DocumentHelper.createElement("query");
        for (AxisType axis : AxisType.values()) {
            Element axisElement = addAxis(root, "axis", axis);
            axisElement.addAttribute("type", axis.name());
            axisElement.addAttribute("filterNullTuples", filterNullTuples.get(axis).toString());
        }
        for (Map.Entry<String, List<String>> selection : selections.entrySet()) {
            Element element = root.addElement("selection").addAttribute("hierarchy", selection.getKey());
            for (String memberId : selection.getValue()) {
                element.addElement("member").addAttribute("id", memberId);
            }
        }
        for (Map.Entry<String, Object> entry : calculations.entrySet()) {
            Element element = root.addElement("calculation").addAttribute("id", entry.getKey())
                    .addAttribute("hierarchy", calculationHierarchies.get(entry.getKey()));
            if (entry.getValue() instanceof CalculationDescriptor) {
                CalculationDescriptor calculation = (CalculationDescriptor) entry.getValue();
                element.addAttribute("caption", calculation.getCaption())
                        .addAttribute("expression", calculation.getExpression())
                        .addAttribute("sibling", calculation.getSiblingMemberId());
                if (calculation.getSiblingMemberId() != null) {
                    element.addAttribute("after", String.valueOf(calculation.isAfter()));
                }
            } else {
                DynamicCalculationDescriptor calculation = (DynamicCalculationDescriptor) entry.getValue();
                element.addAttribute("caption", calculation.getCaption())
                        .addAttribute("measure", calculation.getMeasureId())
                        .addAttribute("dynamic", calculation.getType().name());
            }
        }
        for (Map.Entry<String, SortByValueBaseOnMeasure> entry : sorts.entrySet()) {
            SortByValueBaseOnMeasure sort = entry.getValue();
            Element element = root.addElement("sort").addAttribute("id", entry.getKey())
                    .addAttribute("axis", sort.getAxis().name()).addAttribute("measure", sort.getMeasureId())
                    .addAttribute("ascending", String.valueOf(sort.isAscending()))
                    .addAttribute("breakHierarchy", String.valueOf(sort.isBreakHierarchy()));
            addMembers(element, sort.getMembers());
        }
        for (Map.Entry<String, ExceptionByMembersDescriptor> entry : exceptions.entrySet()) {
            ExceptionByMembersDescriptor exception = entry.getValue();
            Element element = root.addElement("exception").addAttribute("id", entry.getKey())
                    .addAttribute("measureHierarchy", exception.getMeasure().getStructureUniqueName())
                    .addAttribute("measure", exception.getMeasure().getStructureMemberUniqueName())
                    .addAttribute("structureHierarchy", exception.getStructure().getStructureUniqueName())
                    .addAttribute("structure", exception.getStructure().getStructureMemberUniqueName());
            for (ExceptionRule rule : exception.getRules()) {
                element.addElement("rule").addAttribute("priority", String.valueOf(rule.getPriority()))
                        .addAttribute("operator", rule.getOperator().name())
                        .addAttribute("firstValue", String.valueOf(rule.getFirstValue()))
                        .addAttribute("secondValue", rule.getSecondValue() == null ? null : rule.getSecondValue().toString());
            }
            addMembers(element, exception.getMembers());
        }
        return root.asXML();
    }

    public void close() {
        closed = true;
    }

    String addCalculation(String hierarchyId, Object calculation, String expression) throws InvalidExpressionException {
        checkExpression(hierarchyId, expression);
        String id = "CALCULATION/" + hierarchyId + "/" + (++lastId);
        calculationHierarchies.put(id, hierarchyId);
        calculations.put(id, calculation);
        return id;
    }

    void modifyCalculation(String hierarchyId, String id, CalculationDescriptor calculation) throws InvalidExpressionException {
        if (!(calculations.get(id) instanceof CalculationDescriptor) || !hierarchyId.equals(calculationHierarchies.get(id))) {
            throw new InvalidExpressionException("No calculation " + id + " on " + hierarchyId);
        }
        checkExpression(hierarchyId, calculation.getExpression());
        if (calculation.getSiblingMemberId() != null && !isMember(hierarchyId, calculation.getSiblingMemberId())) {
            throw new InvalidExpressionException("Unknown sibling member " + calculation.getSiblingMemberId());
        }
        calculations.put(id, calculation);
    }

    void selectMembers(String hierarchyId, String[] memberIds, boolean replace) throws InvalidMemberException {
        checkOpen();
        for (String memberId : memberIds) {
            if (!isMember(hierarchyId, memberId)) {
                throw new InvalidMemberException("Unknown member " + memberId + " of " + hierarchyId);
            }
        }
        List<String> selection = selections.get(hierarchyId);
        if (selection == null || replace) {
            selection = new ArrayList<String>();
            selections.put(hierarchyId, selection);
        }
        for (String memberId : memberIds) {
            if (!selection.contains(memberId)) {
                selection.add(memberId);
            }
        }
    }

    /** A member id of the hierarchy, or the id of a calculation on it. */
    boolean isMember(String hierarchyId, String memberId) {
        if (hierarchyId.equals(calculationHierarchies.get(memberId))) {
            return true;
        }
        com.torvevia.multidimensional.data.metadata.Hierarchy hierarchy = findHierarchy(hierarchyId);
        for (Member member : hierarchy.getMembers()) {
            String path = member.hasChildren()
                    ? "HIERARCHY_NODE/" + escape(hierarchy.getLevels().get(member.getLevel()).getUniqueName())
                    : "MEMBER/" + escape(hierarchy.getUniqueName());
            if (memberId.equals(path + "/" + escape(member.getUniqueName()))) {
                return true;
            }
        }
        return false;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("The query is closed");
        }
    }

    private void checkExpression(String hierarchyId, String expression) throws InvalidExpressionException {
        checkOpen();
        if (expression == null || expression.trim().isEmpty()) {
            throw new InvalidExpressionException("Empty expression");
        }
        int depth = 0;
        for (char c : expression.replaceAll(QUOTED_ID.pattern(), "").toCharArray()) {
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (depth < 0) {
                break;
            }
        }
        if (depth != 0) {
            throw new InvalidExpressionException("Unbalanced parentheses in " + expression);
        }
        Matcher matcher = QUOTED_ID.matcher(expression);
        while (matcher.find()) {
            if (!isMember(hierarchyId, matcher.group(1))) {
                throw new InvalidExpressionException("Unknown member " + matcher.group(1) + " in " + expression);
            }
        }
    }

    private Element addAxis(Element parent, String name, AxisType axis) {
        Element element = parent.addElement(name);
        for (String id : axes.get(axis)) {
            element.addElement("Hierarchy").addAttribute("uniqueName", id);
        }
        return element;
    }

    private static void addMembers(Element parent, MemberDescriptor[] members) {
        for (MemberDescriptor member : members) {
            parent.addElement("member").addAttribute("hierarchy", member.getHierarchyId())
                    .addAttribute("id", member.getMemberId());
        }
    }

    private com.torvevia.multidimensional.data.metadata.Hierarchy findHierarchy(String hierarchyId) {
        for (Dimension dimension : source.getDimensions()) {
            for (com.torvevia.multidimensional.data.metadata.Hierarchy hierarchy : dimension.getHierarchies()) {
                if (idOf(hierarchy).equals(hierarchyId)) {
                    return hierarchy;
                }
            }
        }
        return null;
    }

    private static String idOf(com.torvevia.multidimensional.data.metadata.Hierarchy hierarchy) {
        return hierarchy.getDimension().getUniqueName() + "|" + hierarchy.getUniqueName();
    }

    private static String escape(String name) {
        return name.replace("\\", "\\\\").replace("/", "\\/");
    }
}
