/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.data;

import com.vividsolutions.jts.geom.Envelope;

import java.io.IOException;
import java.util.LinkedHashMap;

import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureType;
import org.geotools.feature.SchemaException;

/** Shared base of the stand-in stores: a store whose layers are feature collections by type name. */
public abstract class CollectionDataStore implements DataStore {
    protected final LinkedHashMap layers = new LinkedHashMap();

    public String[] getTypeNames() throws IOException {
        return (String[]) layers.keySet().toArray(new String[layers.size()]);
    }

    public FeatureSource getFeatureSource(String typeName) throws IOException {
        final FeatureCollection fc = (FeatureCollection) layers.get(typeName);
        if (fc == null) throw new IOException("No feature type " + typeName);
        return new FeatureSource() {
            public DataStore getDataStore() { return CollectionDataStore.this; }
            public FeatureType getSchema() { return fc.getSchema(); }
            public FeatureCollection getFeatures() { return fc; }
            public Envelope getBounds() { return fc.getBounds(); }
        };
    }

    /** All stand-in data is in WGS84, so the reprojected view is the source itself. */
    public FeatureSource getView(DefaultQuery query) throws IOException, SchemaException {
        return getFeatureSource(query.getTypeName());
    }
}
