/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.styling;

import org.geotools.filter.AttributeExpression;

public class TextSymbolizer extends Symbolizer {
    public AttributeExpression label;
    public Font font;
    public Halo halo;
}
