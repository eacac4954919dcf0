/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.filter;

import org.geotools.feature.FeatureType;

public class FilterFactory {
    /** Fails when the type has no attribute of that name. */
    public AttributeExpression createAttributeExpression(FeatureType type, String name) throws IllegalFilterException {
        if (type != null && type.find(name) < 0) {
            throw new IllegalFilterException(type.getTypeName() + " has no attribute " + name);
        }
        return new AttributeExpression(name);
    }
}
