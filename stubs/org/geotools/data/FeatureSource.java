/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.data;

import com.vividsolutions.jts.geom.Envelope;

import java.io.IOException;

import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureType;

public interface FeatureSource {
    DataStore getDataStore();

    FeatureType getSchema();

    FeatureCollection getFeatures() throws IOException;

    /** The bounds of the features, or null when they are not known without reading them. */
    Envelope getBounds() throws IOException;
}
