/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.styling;

public class Font {
    public final String family;
    public final boolean italic;
    public final boolean bold;
    public final double size;

    public Font(String family, boolean italic, boolean bold, double size) {
        this.family = family;
        this.italic = italic;
        this.bold = bold;
        this.size = size;
    }
}
