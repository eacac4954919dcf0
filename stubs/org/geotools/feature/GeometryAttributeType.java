/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.feature;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public interface GeometryAttributeType extends AttributeType {
    CoordinateReferenceSystem getCoordinateSystem();
}
