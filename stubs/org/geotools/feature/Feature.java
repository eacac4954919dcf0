/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.feature;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

public interface Feature {
    FeatureType getFeatureType();

    Object getAttribute(String name);

    Geometry getDefaultGeometry();

    Envelope getBounds();
}
