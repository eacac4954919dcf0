/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.feature;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

public class DefaultFeature implements Feature {
    private final DefaultFeatureType schema;
    private final Object[] values;

    public DefaultFeature(DefaultFeatureType schema, Object[] values) throws IllegalAttributeException {
        AttributeType[] types = schema.getAttributeTypes();
        if (values.length != types.length) {
            throw new IllegalAttributeException(types.length + " values expected, " + values.length + " given");
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null && !types[i].getType().isInstance(values[i])) {
                throw new IllegalAttributeException(types[i].getName() + " is not a " + types[i].getType().getName());
            }
        }
        this.schema = schema;
        this.values = values.clone();
    }

    public FeatureType getFeatureType() { return schema; }

    public Object getAttribute(String name) {
        int i = schema.find(name);
        return i < 0 ? null : values[i];
    }

    public Geometry getDefaultGeometry() {
        GeometryAttributeType g = schema.getDefaultGeometry();
        return g == null ? null : (Geometry) getAttribute(g.getName());
    }

    /**
     * Only the default geometry counts here; the GeoTools DefaultFeature grows its bounds over
     * every geometry attribute.
     */
    public Envelope getBounds() {
        Geometry g = getDefaultGeometry();
        return g == null ? new Envelope() : g.getEnvelopeInternal();
    }
}
