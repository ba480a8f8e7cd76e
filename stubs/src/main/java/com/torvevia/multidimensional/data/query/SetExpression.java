// Stand-in for the ODA set expression of the multidimensional services SDK: a member search on one
// hierarchy of the in-memory cube, as parsed by Cube.createSetExpression.
package com.torvevia.multidimensional.data.query;

import com.torvevia.multidimensional.data.metadata.Hierarchy;
import com.torvevia.multidimensional.data.metadata.Member;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SetExpression {
    private final Hierarchy hierarchy;
    private final List<String> equalCaptions = new ArrayList<String>();
    private final List<String> containedTexts = new ArrayList<String>();

    public SetExpression(Hierarchy hierarchy) {
        this.hierarchy = hierarchy;
    }

    public Hierarchy getHierarchy() {
        return hierarchy;
    }

    /** Adds an OR-ed condition: the caption equals the text, or (equal false) contains it. Case-insensitive. */
    public void addCondition(boolean equal, String text) {
        (equal ? equalCaptions : containedTexts).add(text.toLowerCase(Locale.ROOT));
    }

    public boolean matches(Member member) {
        String caption = member.getCaption().toLowerCase(Locale.ROOT);
        if (equalCaptions.contains(caption)) {
            return true;
        }
        for (String text : containedTexts) {
            if (caption.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
