/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.styling;

import java.awt.Color;

public class Halo {
    public final Color color;
    public final double radius;

    public Halo(Color color, double radius) {
        this.color = color;
        this.radius = radius;
    }
}
