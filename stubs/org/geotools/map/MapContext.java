/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.map;

import java.util.ArrayList;

import org.geotools.data.FeatureSource;
import org.geotools.styling.Style;

/** The layers to draw: feature sources with their styles, in drawing order. */
public class MapContext {
    public final ArrayList sources = new ArrayList();
    public final ArrayList styles = new ArrayList();

    public void addLayer(FeatureSource source, Style style) {
        sources.add(source);
        styles.add(style);
    }
}
