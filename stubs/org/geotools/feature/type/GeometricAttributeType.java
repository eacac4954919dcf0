/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.feature.type;

import org.geotools.feature.GeometryAttributeType;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class GeometricAttributeType implements GeometryAttributeType {
    private final String name;
    private final Class type;

    public GeometricAttributeType(String name, Class type) {
        this.name = name;
        this.type = type;
    }

    public String getName() { return name; }

    public Class getType() { return type; }

    public CoordinateReferenceSystem getCoordinateSystem() { return DefaultGeographicCRS.WGS84; }
}
