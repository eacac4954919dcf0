/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.data;

import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.tiger.TigerDataStore;

public class DataStoreFinder {
    private static final DataStoreFactorySpi[] FACTORIES = {
        new Factory("Shapefile", new DataStoreFactorySpi.Param("url", URL.class, "url to a .shp file")),
        new Factory("Tiger", new DataStoreFactorySpi.Param("directory", String.class, "directory of TIGER/Line files"))
    };

    public static Iterator getAvailableDataStores() {
        return Arrays.asList(FACTORIES).iterator();
    }

    /** The store of the first factory that can take the parameters, or null. */
    public static DataStore getDataStore(Map params) throws IOException {
        for (int i = 0; i < FACTORIES.length; i++) {
            if (FACTORIES[i].canProcess(params)) return FACTORIES[i].createDataStore(params);
        }
        return null;
    }

    private static class Factory implements DataStoreFactorySpi {
        private final String name;
        private final Param param;

        Factory(String name, Param param) {
            this.name = name;
            this.param = param;
        }

        public String getDisplayName() { return name; }

        public Param[] getParametersInfo() { return new Param[] {param}; }

        /** A value of the parameter's type; for a shapefile, a URL to a .shp file. */
        public boolean canProcess(Map params) {
            Object value = params.get(param.key);
            if (!param.type.isInstance(value)) return false;
            return !(value instanceof URL) || ((URL) value).getPath().toLowerCase().endsWith(".shp");
        }

        public DataStore createDataStore(Map params) throws IOException {
            Object value = params.get(param.key);
            if (value instanceof URL) return new ShapefileDataStore((URL) value);
            TigerDataStore store = new TigerDataStore((String) value);
            store.getFeatureSource(store.getTypeNames()[0]);
            return store;
        }
    }
}
