/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.feature;

import org.geotools.factory.FactoryRegistryException;

public class FeatureTypeBuilder {
    public static FeatureType newFeatureType(AttributeType[] types, String name)
            throws FactoryRegistryException, SchemaException {
        if (name == null || name.length() == 0) throw new SchemaException("A feature type needs a name");
        for (int i = 0; i < types.length; i++) {
            for (int j = 0; j < i; j++) {
                if (types[i].getName().equals(types[j].getName())) {
                    throw new SchemaException("Duplicate attribute " + types[i].getName());
                }
            }
        }
        return new DefaultFeatureType(name, types);
    }
}
