/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.styling;

import java.awt.Color;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.geotools.filter.AttributeExpression;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/** Reads the UserStyles of an SLD document: rules with line, polygon and text symbolizers. */
public class SLDParser {
    private final URL url;

    public SLDParser(StyleFactory factory, URL url) {
        this.url = url;
    }

    public Style[] readXML() throws IOException {
        Element root;
        try {
            root = new SAXBuilder().build(url).getRootElement();
        } catch (JDOMException e) {
            throw new IOException(url + ": " + e.getMessage());
        }
        ArrayList styles = new ArrayList();
        for (Iterator u = all(root, "UserStyle").iterator(); u.hasNext();) {
            Element user = (Element) u.next();
            Style style = new Style();
            style.setName(text(user, "Name"));
            for (Iterator f = kids(user, "FeatureTypeStyle").iterator(); f.hasNext();) {
                FeatureTypeStyle fts = new FeatureTypeStyle();
                for (Iterator r = kids((Element) f.next(), "Rule").iterator(); r.hasNext();) {
                    Element ruleElement = (Element) r.next();
                    Rule rule = new Rule();
                    rule.setName(text(ruleElement, "Name"));
                    for (Iterator s = ruleElement.getChildren().iterator(); s.hasNext();) {
                        // Rule filters and scale denominators are not read here, though the
                        // GeoTools parser reads both.
                        Symbolizer symbolizer = symbolizer((Element) s.next());
                        if (symbolizer != null) rule.symbolizers.add(symbolizer);
                    }
                    fts.addRule(rule);
                }
                style.addFeatureTypeStyle(fts);
            }
            styles.add(style);
        }
        return (Style[]) styles.toArray(new Style[styles.size()]);
    }

    private static Symbolizer symbolizer(Element e) {
        String kind = e.getName();
        Symbolizer s;
        // Only line, polygon and text symbolizers are read; any other, such as a PointSymbolizer,
        // is dropped, unlike GeoTools, which parses point symbolizers too.
        if (kind.equals("LineSymbolizer")) s = new LineSymbolizer();
        else if (kind.equals("PolygonSymbolizer")) s = new PolygonSymbolizer();
        else if (kind.equals("TextSymbolizer")) {
            TextSymbolizer t = new TextSymbolizer();
            String label = text(kids(e, "Label").isEmpty() ? e : (Element) kids(e, "Label").get(0), "PropertyName");
            if (label != null) t.label = new AttributeExpression(label);
            // The SLD Font element is ignored and the default font always used; GeoTools reads the
            // font parameters.
            t.font = new StyleFactory().getDefaultFont();
            s = t;
        } else return null;
        for (Iterator p = all(e, "CssParameter").iterator(); p.hasNext();) {
            Element param = (Element) p.next();
            String name = param.getAttributeValue("name");
            String value = param.getTextTrim();
            if ("stroke".equals(name)) s.stroke = Color.decode(value);
            else if ("fill".equals(name)) s.fill = Color.decode(value);
            else if ("stroke-width".equals(name)) s.width = Double.parseDouble(value);
        }
        return s;
    }

    private static String text(Element parent, String name) {
        ArrayList k = kids(parent, name);
        return k.isEmpty() ? null : ((Element) k.get(0)).getTextTrim();
    }

    /** Children by local name, whatever their namespace. */
    private static ArrayList kids(Element parent, String name) {
        ArrayList out = new ArrayList();
        for (Iterator it = parent.getChildren().iterator(); it.hasNext();) {
            Element e = (Element) it.next();
            if (e.getName().equals(name)) out.add(e);
        }
        return out;
    }

    private static ArrayList all(Element parent, String name) {
        ArrayList out = new ArrayList();
        for (Iterator it = parent.getChildren().iterator(); it.hasNext();) {
            Element e = (Element) it.next();
            if (e.getName().equals(name)) out.add(e);
            out.addAll(all(e, name));
        }
        return out;
    }
}
