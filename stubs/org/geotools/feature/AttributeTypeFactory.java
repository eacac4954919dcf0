/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.feature;

import com.vividsolutions.jts.geom.Geometry;

import org.geotools.feature.type.GeometricAttributeType;

public class AttributeTypeFactory {
    /** A geometry class gives a GeometricAttributeType, any other class a plain attribute. */
    public static AttributeType newAttributeType(final String name, final Class type) {
        if (Geometry.class.isAssignableFrom(type)) {
            return new GeometricAttributeType(name, type);
        }
        return new AttributeType() {
            public String getName() { return name; }
            public Class getType() { return type; }
        };
    }
}
