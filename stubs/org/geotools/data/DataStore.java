/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.data;

import java.io.IOException;

import org.geotools.feature.SchemaException;

public interface DataStore {
    String[] getTypeNames() throws IOException;

    FeatureSource getFeatureSource(String typeName) throws IOException;

    FeatureSource getView(DefaultQuery query) throws IOException, SchemaException;
}
