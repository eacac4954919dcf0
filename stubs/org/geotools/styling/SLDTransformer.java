/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.styling;

import java.awt.Color;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import javax.xml.transform.TransformerException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/** Writes styles as a StyledLayerDescriptor document, one NamedLayer with a UserStyle per style. */
public class SLDTransformer {
    static final Namespace SLD = Namespace.getNamespace("http://www.opengis.net/sld");
    private int indentation = 2;

    public void setIndentation(int indentation) { this.indentation = indentation; }

    public void transform(Object styles, Writer out) throws TransformerException {
        Style[] all = styles instanceof Style ? new Style[] {(Style) styles} : (Style[]) styles;
        Element root = new Element("StyledLayerDescriptor", SLD);
        root.setAttribute("version", "1.0.0");
        for (int i = 0; i < all.length; i++) {
            Element user = child(child(root, "NamedLayer"), "UserStyle");
            child(user, "Name").setText(all[i].getName() == null ? "style" + i : all[i].getName());
            for (Iterator f = all[i].featureTypeStyles.iterator(); f.hasNext();) {
                Element fts = child(user, "FeatureTypeStyle");
                for (Iterator r = ((FeatureTypeStyle) f.next()).rules.iterator(); r.hasNext();) {
                    Rule rule = (Rule) r.next();
                    Element ruleElement = child(fts, "Rule");
                    // Scale denominators are not written, so a minimum scale set on the rule is
                    // lost; GeoTools writes it.
                    if (rule.getName() != null) child(ruleElement, "Name").setText(rule.getName());
                    for (Iterator s = rule.symbolizers.iterator(); s.hasNext();) symbolizer(ruleElement, (Symbolizer) s.next());
                }
            }
        }
        Format format = Format.getPrettyFormat();
        format.setIndent("                ".substring(0, Math.min(16, indentation)));
        try {
            new XMLOutputter(format).output(new Document(root), out);
        } catch (IOException e) {
            throw new TransformerException(e);
        }
    }

    private static void symbolizer(Element rule, Symbolizer s) {
        String kind = s instanceof TextSymbolizer ? "TextSymbolizer" : s instanceof PolygonSymbolizer ? "PolygonSymbolizer" : "LineSymbolizer";
        Element e = child(rule, kind);
        if (s instanceof TextSymbolizer && ((TextSymbolizer) s).label != null) {
            child(child(e, "Label"), "PropertyName").setText(((TextSymbolizer) s).label.getAttributePath());
        }
        // Only fill and stroke colours are written: stroke width, font and halo are left out,
        // though the GeoTools transformer writes them.
        if (s.fill != null) param(child(e, "Fill"), "fill", s.fill);
        if (s.stroke != null) param(child(e, "Stroke"), "stroke", s.stroke);
    }

    private static void param(Element parent, String name, Color color) {
        Element p = child(parent, "CssParameter");
        p.setAttribute("name", name);
        p.setText("#" + Integer.toHexString(0x1000000 | color.getRGB() & 0xffffff).substring(1));
    }

    private static Element child(Element parent, String name) {
        Element e = new Element(name, SLD);
        parent.addContent(e);
        return e;
    }
}
