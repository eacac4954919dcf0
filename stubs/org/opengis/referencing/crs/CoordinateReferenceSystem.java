/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.opengis.referencing.crs;

public interface CoordinateReferenceSystem {
    String getName();
}
