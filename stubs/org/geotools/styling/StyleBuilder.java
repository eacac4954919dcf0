/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.styling;

import java.awt.Color;

import org.geotools.filter.AttributeExpression;
import org.geotools.filter.FilterFactory;

public class StyleBuilder {
    private final StyleFactory styleFactory = new StyleFactory();
    private final FilterFactory filterFactory = new FilterFactory();

    public StyleFactory getStyleFactory() { return styleFactory; }

    public FilterFactory getFilterFactory() { return filterFactory; }

    public Style createStyle() { return new Style(); }

    public Rule createRule(Symbolizer symbolizer) {
        Rule rule = new Rule();
        rule.symbolizers.add(symbolizer);
        return rule;
    }

    public FeatureTypeStyle createFeatureTypeStyle(Symbolizer symbolizer) {
        FeatureTypeStyle style = new FeatureTypeStyle();
        style.addRule(createRule(symbolizer));
        return style;
    }

    public LineSymbolizer createLineSymbolizer(Color color) {
        LineSymbolizer s = new LineSymbolizer();
        s.stroke = color;
        return s;
    }

    public PolygonSymbolizer createPolygonSymbolizer(Color color) {
        PolygonSymbolizer s = new PolygonSymbolizer();
        s.fill = color;
        return s;
    }

    public Fill createFill() { return createFill(Color.GRAY); }

    public Fill createFill(Color color) { return new Fill(color); }

    public Halo createHalo() { return createHalo(Color.WHITE, 1, 1); }

    /**
     * The opacity is dropped here; GeoTools gives the halo a fill of that opacity.
     */
    public Halo createHalo(Color color, double opacity, double radius) { return new Halo(color, radius); }

    public PointPlacement createPointPlacement() { return new PointPlacement(); }

    public Font createFont(String family, boolean italic, boolean bold, double size) {
        return new Font(family, italic, bold, size);
    }

    /**
     * Placement and geometry name are ignored and only the first font is kept, whereas GeoTools
     * sets them all on the symbolizer.
     */
    public TextSymbolizer createTextSymbolizer(Fill fill, Font[] fonts, Halo halo, AttributeExpression label,
            PointPlacement placement, String geometryName) {
        TextSymbolizer s = new TextSymbolizer();
        s.fill = fill == null ? null : fill.color;
        s.font = fonts.length > 0 ? fonts[0] : styleFactory.getDefaultFont();
        s.halo = halo;
        s.label = label;
        return s;
    }
}
