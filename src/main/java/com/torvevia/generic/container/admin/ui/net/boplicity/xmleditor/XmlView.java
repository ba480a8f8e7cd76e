/*
 * Paints each unselected run of XML text in coloured pieces. drawUnselectedText scans the run with
 * XML_TOKENS and, for each match, draws the plain text before it in the container's foreground and
 * then the match in the colour of its kind. drawPart draws one piece and returns the x where the
 * next begins. A comment that spans lines is not coloured, since . does not cross line ends and
 * each run lies within one line.
 */
package com.torvevia.generic.container.admin.ui.net.boplicity.xmleditor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

/**
 * Draws the lines of an XML text with tags, attribute names, attribute values and comments in
 * their own colours.
 */
public class XmlView extends PlainView {

    private static final Color TAG_COLOR = new Color(63, 127, 127);
    private static final Color ATTRIBUTE_COLOR = new Color(127, 0, 127);
    private static final Color VALUE_COLOR = new Color(42, 0, 255);
    private static final Color COMMENT_COLOR = new Color(63, 95, 191);

    // one group per kind: comment, tag start or end, attribute name, quoted value
    private static final Pattern XML_TOKENS = Pattern.compile(
            "(<!--.*?-->)|(</?[\\w:.-]+|/?>|<\\?[\\w:.-]*|\\?>)|([\\w:.-]+)(?=\\s*=)|(\"[^\"]*\"|'[^']*')");

    public XmlView(Element element) {
        super(element);
    }

    @Override
    protected float drawUnselectedText(Graphics2D g, float x, float y, int p0, int p1) throws BadLocationException {
        Segment text = new Segment();
        getDocument().getText(p0, p1 - p0, text);
        Matcher matcher = XML_TOKENS.matcher(text);
        int start = 0;
        while (matcher.find()) {
            // The non-null group picks the colour, with quoted values as the fallback. Example: in
            // <a href="x"> the matches are "<a" (tag), "href" (attribute, because = follows), "x"
            // in quotes (value) and ">" (tag).
            Color color = (matcher.group(1) != null) ? COMMENT_COLOR
                    : (matcher.group(2) != null) ? TAG_COLOR
                    : (matcher.group(3) != null) ? ATTRIBUTE_COLOR : VALUE_COLOR;
            // The gap since the last match is drawn first, so x advances in text order.
            x = drawPart(g, x, y, text, p0, start, matcher.start(), getContainer().getForeground());
            x = drawPart(g, x, y, text, p0, matcher.start(), matcher.end(), color);
            start = matcher.end();
        }
        // Draws whatever follows the last match, up to the end of the run.
        return drawPart(g, x, y, text, p0, start, text.count, getContainer().getForeground());
    }

    private float drawPart(Graphics2D g, float x, float y, Segment text, int p0, int start, int end, Color color) {
        // Empty pieces, such as the gap between two adjacent matches, are skipped and x is
        // returned unchanged.
        if (start >= end)
            return x;
        g.setColor(color);
        Segment part = new Segment(text.array, text.offset + start, end - start);
        // The piece shares the run's array with its offset moved by start; p0 + start is its
        // document offset, which places the tab stops.
        return Utilities.drawTabbedText(part, x, y, g, this, p0 + start);
    }
}
