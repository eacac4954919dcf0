/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.styling;

public class PolygonSymbolizer extends Symbolizer {
}
