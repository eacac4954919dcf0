/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.styling;

import java.awt.Color;

public class Fill {
    public final Color color;

    public Fill(Color color) { this.color = color; }
}
