/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.data;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

public interface DataStoreFactorySpi {
    String getDisplayName();

    Param[] getParametersInfo();

    boolean canProcess(Map params);

    DataStore createDataStore(Map params) throws IOException;

    class Param {
        public final String key;
        public final Class type;
        public final String description;
        public final boolean required;
        public final Object sample;

        public Param(String key, Class type, String description, boolean required, Object sample) {
            this.key = key;
            this.type = type;
            this.description = description;
            this.required = required;
            this.sample = sample;
        }

        public Param(String key, Class type, String description, boolean required) {
            this(key, type, description, required, null);
        }

        public Param(String key, Class type, String description) {
            this(key, type, description, true);
        }

        public Param(String key, Class type) {
            this(key, type, "");
        }

        public Param(String key) {
            this(key, String.class);
        }

        /** Turns the text into a value of this parameter type. */
        public Object parse(String text) throws IOException {
            if (type == URL.class) return new URL(text);
            if (type == Integer.class) return Integer.valueOf(text.trim());
            if (type == Boolean.class) return Boolean.valueOf(text.trim());
            // Other types get the text back unchanged in this stub, whereas GeoTools builds them
            // through the type's String constructor.
            return text;
        }
    }
}
