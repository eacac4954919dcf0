/* Stand-in for the GeoTools renderer: a plain Java2D drawing of each layer in its style colours. */
package org.geotools.renderer;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.Iterator;

import org.geotools.data.FeatureSource;
import org.geotools.feature.Feature;
import org.geotools.map.MapContext;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Rule;
import org.geotools.styling.Style;
import org.geotools.styling.Symbolizer;
import org.geotools.styling.TextSymbolizer;

public class MapRenderer {
    private MapContext context;

    public void setContext(MapContext context) { this.context = context; }

    /** Draws the envelope into the rectangle, stretched to fill it. */
    public void paint(Graphics2D g, Rectangle area, Envelope view) throws IOException {
        double sx = area.width / view.getWidth();
        double sy = area.height / view.getHeight();
        for (int i = 0; i < context.sources.size(); i++) {
            Style style = (Style) context.styles.get(i);
            if (style == null) continue;
            for (Iterator f = ((FeatureSource) context.sources.get(i)).getFeatures().iterator(); f.hasNext();) {
                Feature feature = (Feature) f.next();
                Geometry geometry = feature.getDefaultGeometry();
                if (geometry == null || !geometry.getEnvelopeInternal().intersects(view)) continue;
                GeneralPath path = new GeneralPath();
                for (int n = 0; n < geometry.getNumGeometries(); n++) {
                    Geometry part = geometry.getGeometryN(n);
                    // Only a polygon's exterior ring is traced, so holes are filled over; the
                    // GeoTools renderers leave polygon holes open.
                    Coordinate[] cs = part instanceof Polygon ? ((Polygon) part).getExteriorRing().getCoordinates() : part.getCoordinates();
                    for (int c = 0; c < cs.length; c++) {
                        float x = (float) (area.x + (cs[c].x - view.getMinX()) * sx);
                        float y = (float) (area.y + (view.getMaxY() - cs[c].y) * sy);
                        if (c == 0) path.moveTo(x, y); else path.lineTo(x, y);
                    }
                    if (part instanceof Point) path.append(new Rectangle((int) path.getCurrentPoint().getX() - 2, (int) path.getCurrentPoint().getY() - 2, 4, 4), false);
                }
                // Every rule is drawn whatever its minimum scale denominator, whereas GeoTools
                // draws a rule only when the map scale is within its range.
                for (Iterator t = style.featureTypeStyles.iterator(); t.hasNext();) {
                    for (Iterator r = ((FeatureTypeStyle) t.next()).rules.iterator(); r.hasNext();) {
                        for (Iterator s = ((Rule) r.next()).symbolizers.iterator(); s.hasNext();) {
                            draw(g, (Symbolizer) s.next(), path, feature);
                        }
                    }
                }
            }
        }
    }

    private static void draw(Graphics2D g, Symbolizer s, GeneralPath path, Feature feature) {
        if (s instanceof TextSymbolizer) {
            // The symbolizer's font and halo are ignored here; GeoTools draws labels with both.
            TextSymbolizer t = (TextSymbolizer) s;
            Object label = t.label == null ? null : t.label.evaluate(feature);
            if (label != null) {
                g.setColor(t.fill != null ? t.fill : java.awt.Color.BLACK);
                Rectangle b = path.getBounds();
                g.drawString(label.toString(), (int) b.getCenterX(), (int) b.getCenterY());
            }
            return;
        }
        if (s.fill != null) {
            g.setColor(s.fill);
            g.fill(path);
        }
        if (s.stroke != null) {
            g.setColor(s.stroke);
            g.setStroke(new BasicStroke((float) s.width));
            g.draw(path);
        }
    }
}
