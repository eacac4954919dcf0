/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.data.memory;

import org.geotools.data.CollectionDataStore;
import org.geotools.feature.FeatureCollection;

public class MemoryDataStore extends CollectionDataStore {
    public MemoryDataStore(FeatureCollection collection) {
        layers.put(collection.getSchema().getTypeName(), collection);
    }
}
