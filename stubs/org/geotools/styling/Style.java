/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.styling;

import java.util.ArrayList;

public class Style {
    private String name;
    public final ArrayList featureTypeStyles = new ArrayList();

    public void setName(String name) { this.name = name; }

    public String getName() { return name; }

    /** A null style is ignored. */
    public void addFeatureTypeStyle(FeatureTypeStyle style) {
        if (style != null) featureTypeStyles.add(style);
    }
}
