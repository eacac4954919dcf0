/*
 * Creates simple GeoTools features that each hold one two-point LineString geometry. buildLine
 * fills in a fixed default for any null endpoint, builds a one-attribute feature type named
 * LineString whose geometry attribute is the_geom, and wraps the line in an MMLineFeature. Schema
 * and attribute errors are printed, and the method then returns null.
 */
package com.dorvevex.tools;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;

import org.geotools.factory.FactoryRegistryException;
import org.geotools.feature.AttributeType;
import org.geotools.feature.AttributeTypeFactory;
import org.geotools.feature.DefaultFeature;
import org.geotools.feature.DefaultFeatureType;
import org.geotools.feature.Feature;
import org.geotools.feature.FeatureType;
import org.geotools.feature.FeatureTypeBuilder;
import org.geotools.feature.IllegalAttributeException;
import org.geotools.feature.SchemaException;
import org.geotools.feature.type.GeometricAttributeType;

/**
 * Methods for generating some basic features
 *
 */

public class FeatureBuilder  {
	
	public FeatureBuilder() {
	}
	
	/*
	 	Build a MMLineFeature based on default Coordinates
	 */
	public Feature buildLine() {
		// With both coordinates null, the line runs from (-30, -15) to (30, 15).
		return buildLine(null, null);
	}
	
	
	/*
		Build a LineString MyMaps Feature object based on two Coordinates
	 */
	public Feature buildLine(Coordinate c1, Coordinate c2) {
		Feature feature = null;
		FeatureType ft = null;		

		GeometryFactory gf = new GeometryFactory();
		
		// Each endpoint is defaulted independently; for example, buildLine(c, null) draws from c
		// to (30, 15).
		if (c1 == null) {
			c1 = new Coordinate(-30.0,-15.0);
		}
		if (c2 == null) {
			c2 = new Coordinate(30.0,15.0);
		}	
		LineString ls = gf.createLineString(new Coordinate[] { c1, c2});

		GeometricAttributeType geom = (GeometricAttributeType)
			 AttributeTypeFactory.newAttributeType("the_geom", LineString.class);

		try {
			
			// A new feature type is built on every call, so features from separate calls do not
			// share one type instance.
			ft = FeatureTypeBuilder.newFeatureType(new AttributeType[] {geom}, "LineString");			
			feature = new MMLineFeature((DefaultFeatureType)ft, new Object[] {ls});

			
		} catch (FactoryRegistryException e1) {
			e1.printStackTrace();
		} catch (IllegalAttributeException e2) {
			e2.printStackTrace();
		} catch (SchemaException e3) {
			e3.printStackTrace();
		}
		// feature is still null here if any of the three caught exceptions was thrown.
		return feature;
  }

	/*
	 	Feature subclass holding a LineString geometry
	 */
	private static class MMLineFeature extends DefaultFeature {
		protected MMLineFeature(DefaultFeatureType schema,
			    Object[] attributes) throws IllegalAttributeException {
			super(schema, attributes);
		}
	}	
}
