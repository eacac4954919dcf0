/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.referencing.crs;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class DefaultGeographicCRS implements CoordinateReferenceSystem {
    public static final DefaultGeographicCRS WGS84 = new DefaultGeographicCRS("WGS84");
    private final String name;

    public DefaultGeographicCRS(String name) { this.name = name; }

    public String getName() { return name; }
}
