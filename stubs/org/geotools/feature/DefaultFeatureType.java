/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.feature;

public class DefaultFeatureType implements FeatureType {
    private final String typeName;
    private final AttributeType[] types;

    public DefaultFeatureType(String typeName, AttributeType[] types) {
        this.typeName = typeName;
        this.types = types;
    }

    public String getTypeName() { return typeName; }

    public AttributeType[] getAttributeTypes() { return types; }

    public int find(String name) {
        for (int i = 0; i < types.length; i++) {
            if (types[i].getName().equals(name)) return i;
        }
        return -1;
    }

    public GeometryAttributeType getDefaultGeometry() {
        for (int i = 0; i < types.length; i++) {
            if (types[i] instanceof GeometryAttributeType) return (GeometryAttributeType) types[i];
        }
        return null;
    }
}
