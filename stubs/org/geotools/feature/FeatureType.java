/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.feature;

public interface FeatureType {
    String getTypeName();

    AttributeType[] getAttributeTypes();

    /** Index of the named attribute, or -1. */
    int find(String name);

    GeometryAttributeType getDefaultGeometry();
}
