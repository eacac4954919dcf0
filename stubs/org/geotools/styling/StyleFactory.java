/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.styling;

public class StyleFactory {
    public Font getDefaultFont() { return new Font("Serif", false, false, 10); }

    public FeatureTypeStyle createFeatureTypeStyle() { return new FeatureTypeStyle(); }
}
