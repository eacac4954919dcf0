/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.styling;

import java.awt.Color;

public class Symbolizer {
    public Color stroke;
    public Color fill;
    public double width = 1;
}
