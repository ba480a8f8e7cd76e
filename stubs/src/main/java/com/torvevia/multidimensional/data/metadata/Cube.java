// Stand-in for the OLAP data access (ODA) cube of the multidimensional services SDK: one in-memory
// cube (dimensions, hierarchies, levels, members, measures) read from the plain data file
// com/torvevia/multidimensional/cube.txt.
package com.torvevia.multidimensional.data.metadata;

import com.torvevia.multidimensional.data.admin.ConnectionSpecification;
import com.torvevia.multidimensional.data.query.InvalidExpressionException;
import com.torvevia.multidimensional.data.query.SetExpression;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Cube {
    private static final String DATA_FILE = "/com/torvevia/multidimensional/cube.txt";
    private static final String CAPTION = "\\.CurrentMember\\.Member_Caption";
    private static final String LITERAL = "\"((?:[^\"]|\"\")*)\"";

    private final List<Dimension> dimensions = new ArrayList<Dimension>();
    private final List<Measure> measures = new ArrayList<Measure>();
    private final List<String[]> parameterDefinitions = new ArrayList<String[]>();
    private final ConnectionSpecification connectionSpecification;
    private String catalog;
    private String name;
    private boolean closed;

    private Cube(ConnectionSpecification connectionSpecification) {
        this.connectionSpecification = connectionSpecification;
    }

    /** Reads a fresh copy of the cube from the data file; each connection gets its own. */
    public static Cube read(ConnectionSpecification connectionSpecification) {
        Cube cube = new Cube(connectionSpecification);
        try (InputStream in = Cube.class.getResourceAsStream(DATA_FILE)) {
            if (in == null) {
                throw new IllegalStateException("Missing cube data file " + DATA_FILE);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            Dimension dimension = null;
            Hierarchy hierarchy = null;
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t", -1);
                switch (f[0]) {
                    case "cube":
                        cube.catalog = f[1];
                        cube.name = f[2];
                        break;
                    case "dimension":
                        dimension = new Dimension(cube, f[1], f.length > 2 && "measures".equals(f[2]));
                        cube.dimensions.add(dimension);
                        break;
                    case "hierarchy":
                        hierarchy = new Hierarchy(dimension, f[1]);
                        dimension.getHierarchies().add(hierarchy);
                        break;
                    case "level":
                        hierarchy.getLevels().add(new Level(hierarchy, hierarchy.getLevels().size(), f[1]));
                        break;
                    case "member":
                        Member parent = f.length > 3 && !f[3].isEmpty() ? hierarchy.getMember(f[3]) : null;
                        Member member = new Member(hierarchy, f[1], f[2], parent);
                        hierarchy.addMember(member);
                        if (dimension.isMeasures()) {
                            cube.measures.add(new Measure(member));
                        }
                        break;
                    case "parameter":
                        cube.parameterDefinitions.add(f);
                        break;
                    default:
                        throw new IllegalStateException("Unknown line in " + DATA_FILE + ": " + line);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return cube;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getName() {
        return name;
    }

    /** Lines "parameter, name, required, default values (comma separated)" of the data file. */
    public List<String[]> getParameterDefinitions() {
        return parameterDefinitions;
    }

    public List<Dimension> getDimensions() {
        return dimensions;
    }

    public Dimension getDimension(String uniqueName) {
        for (Dimension dimension : dimensions) {
            if (dimension.getUniqueName().equals(uniqueName)) {
                return dimension;
            }
        }
        throw new IllegalArgumentException("Unknown dimension " + uniqueName);
    }

    public List<Measure> getMeasures() {
        return measures;
    }

    public ConnectionSpecification getConnectionSpecification() {
        return connectionSpecification;
    }

    /**
     * Accepts the member search form Filter(H.ALLMEMBERS, (H.CurrentMember.Member_Caption = "x") OR
     * (Instr(H.CurrentMember.Member_Caption, "y") > 0) ...).
     */
    public SetExpression createSetExpression(String mdx) throws InvalidExpressionException {
        Matcher outer = Pattern.compile("\\s*Filter\\(\\s*(.+?)\\.ALLMEMBERS\\s*,(.*)\\)\\s*", Pattern.DOTALL).matcher(mdx);
        if (!outer.matches()) {
            throw new InvalidExpressionException("Unsupported set expression: " + mdx);
        }
        String hierarchyName = outer.group(1).trim();
        Hierarchy hierarchy = findHierarchy(hierarchyName);
        if (hierarchy == null) {
            throw new InvalidExpressionException("Unknown hierarchy " + hierarchyName);
        }
        String h = Pattern.quote(hierarchyName);
        Pattern equal = Pattern.compile("\\s*\\(\\s*" + h + CAPTION + "\\s*=\\s*" + LITERAL + "\\s*\\)\\s*");
        Pattern contains = Pattern.compile("\\s*\\(\\s*Instr\\(\\s*" + h + CAPTION + "\\s*,\\s*" + LITERAL
                + "\\s*\\)\\s*>\\s*0\\s*\\)\\s*");
        Pattern or = Pattern.compile("OR\\b");
        SetExpression expression = new SetExpression(hierarchy);
        String conditions = outer.group(2);
        int position = 0;
        while (true) {
            Matcher m = equal.matcher(conditions).region(position, conditions.length());
            boolean isEqual = m.lookingAt();
            if (!isEqual) {
                m = contains.matcher(conditions).region(position, conditions.length());
                if (!m.lookingAt()) {
                    throw new InvalidExpressionException("Unsupported condition in: " + mdx);
                }
            }
            expression.addCondition(isEqual, m.group(1).replace("\"\"", "\""));
            position = m.end();
            if (position == conditions.length()) {
                return expression;
            }
            Matcher next = or.matcher(conditions).region(position, conditions.length());
            if (!next.lookingAt()) {
                throw new InvalidExpressionException("Expected OR in: " + mdx);
            }
            position = next.end();
        }
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private Hierarchy findHierarchy(String uniqueName) {
        for (Dimension dimension : dimensions) {
            for (Hierarchy hierarchy : dimension.getHierarchies()) {
                if (hierarchy.getUniqueName().equals(uniqueName)) {
                    return hierarchy;
                }
            }
        }
        return null;
    }
}
