/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.filter;

import org.geotools.feature.Feature;

public class AttributeExpression {
    private final String path;

    public AttributeExpression(String path) { this.path = path; }

    public String getAttributePath() { return path; }

    public Object evaluate(Feature feature) { return feature.getAttribute(path); }
}
