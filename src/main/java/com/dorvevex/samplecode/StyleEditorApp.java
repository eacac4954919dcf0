/*
 * Builds a frame whose content is a MultiStoreViewer over an in-memory GeoTools MemoryDataStore
 * holding one line feature. getDemoPanel() gets that feature from FeatureBuilder, wraps it in a
 * one-element collection and store, and returns the viewer sized to 200 by 200. If a factory
 * lookup fails, it returns a panel with a failure label instead. getFeatures() builds the same
 * kind of store by hand from a JTS LineString and a feature type with a single geometry attribute.
 * MyFeature and MyFeatureCollection are thin subclasses of the GeoTools defaults.
 */
package com.dorvevex.samplecode;

import com.dorvevex.tools.FeatureBuilder;
import com.dorvevex.viewers.MultiStoreViewer;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.geotools.data.memory.MemoryDataStore;
import org.geotools.factory.FactoryRegistryException;
import org.geotools.feature.AttributeType;
import org.geotools.feature.AttributeTypeFactory;
import org.geotools.feature.DefaultFeature;
import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.DefaultFeatureType;
import org.geotools.feature.Feature;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureType;
import org.geotools.feature.FeatureTypeBuilder;
import org.geotools.feature.IllegalAttributeException;
import org.geotools.feature.SchemaException;
import org.geotools.feature.type.GeometricAttributeType;
import org.geotools.styling.Style;

/**
 * Test application that shows a single line feature from an in-memory
 * data store in a MultiStoreViewer.
 *
 */
public class StyleEditorApp extends JFrame {

	public StyleEditorApp() {
		Container c = getContentPane();
		JLabel label = new JLabel("Hello");
		// The content pane's default BorderLayout puts both components in CENTER, where the one
		// added later is the one laid out.
		c.add(label);
		c.add(getDemoPanel());
	}
	
	private JPanel getDemoPanel() {
		JPanel p = new JPanel();
		
		// This placeholder is returned unchanged if any step in the try fails before p is
		// reassigned.
		p.add(new JLabel("Sorry, failed to create DataStore"));

		FeatureBuilder fb;
		try {
			fb = new FeatureBuilder();
			Feature feat = fb.buildLine();
			FeatureType btype = feat.getFeatureType();
			// The collection's id is "1", and its schema is the type of the built feature.
			String name = "1";
			FeatureCollection coll = new MyFeatureCollection(name, btype);
			coll.add(feat);
			
			// Create the memory data store using the collection
			MemoryDataStore data = new MemoryDataStore(coll);
			MultiStoreViewer viewer = new MultiStoreViewer(data);
			viewer.setPreferredSize(new Dimension(200,200));
			viewer.setFillPanel(false);
			// The viewer replaces the placeholder only after every earlier step has succeeded.
			p = viewer;
			
		} catch (FactoryRegistryException e) {
			e.printStackTrace();
		}
		
		return p;
	}

	private JPanel getFeatures() {
		JPanel p = new JPanel();
		
		p.add(new JLabel("Sorry, failed to create DataStore"));

		GeometryFactory gf = new GeometryFactory();
		
		// The line runs from (-30, -15) to (30, 15), so it passes through the origin with slope
		// 0.5.
		double x1 = -30;
		double y1 = -15;
		double x2 = 30;
		double y2 = 15;
		Coordinate start = new Coordinate(x1, y1);
		Coordinate end  = new Coordinate(x2, y2);
		LineString l = gf.createLineString(new Coordinate[] {start, end});
		
		// The geometry attribute is named the_geom and typed LineString; the cast expects the
		// factory to return a geometric attribute type for a geometry class.
		AttributeType t = AttributeTypeFactory.newAttributeType("the_geom", LineString.class);
		GeometricAttributeType g = (GeometricAttributeType) t;
		
		try {
			FeatureType baseType;
			// Creates a type named LineString whose only attribute is g, so each feature of it
			// needs exactly one value.
			baseType = FeatureTypeBuilder.newFeatureType( new AttributeType[] { g }, "LineString");
			
			// The single value l matches the single attribute in baseType.
			Feature feat = new MyFeature((DefaultFeatureType) baseType, new Object[] {l});
			
			String name = "1";
			FeatureCollection coll = new MyFeatureCollection(name, baseType);
			coll.add(feat);
			
			// Create the memory data store using the collection
			MemoryDataStore data = new MemoryDataStore(coll);
			MultiStoreViewer viewer = new MultiStoreViewer(data);
			viewer.setPreferredSize(new Dimension(200,200));
			viewer.setFillPanel(false);
			p = viewer;
			
		} catch (FactoryRegistryException e) {
			e.printStackTrace();
		} catch (IllegalAttributeException e) {
			e.printStackTrace();
		} catch (SchemaException e) {
			e.printStackTrace();
		}
		
		return p;
	}

	Style style;
	
	public static void main(String[] args) {
		final StyleEditorApp app = new StyleEditorApp();
		
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				// pack and setVisible run on the event dispatch thread.
				app.pack();
				app.setVisible(true);
			}	
		 });
	}
	

	/**
	 * Passes the schema and attribute values to DefaultFeature, which throws
	 * IllegalAttributeException if they do not fit.
	 */
	private static class MyFeature extends DefaultFeature {

		protected MyFeature(DefaultFeatureType p_schema,
				Object[] p_attributes) throws IllegalAttributeException {
			super(p_schema, p_attributes);
		}

	}

	/**
	 * Passes the id and schema to DefaultFeatureCollection.
	 */
	private static class MyFeatureCollection extends DefaultFeatureCollection {

		protected MyFeatureCollection(String p_id, FeatureType p_schema) {
			super(p_id, p_schema);
		}

	}

}
