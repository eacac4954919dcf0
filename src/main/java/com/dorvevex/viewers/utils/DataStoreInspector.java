/*
 * Wraps one GeoTools DataStore and answers questions about it: which feature types it holds, their
 * sources and schemas, attribute names, and the distinct values found in one or several attributes
 * across all features of a type. Every method goes straight to the stored DataStore on each call,
 * so nothing is cached and results follow the store's current contents. Both getUniqueValues
 * overloads scan every feature into a TreeSet, which removes duplicates and sorts them; the array
 * overload orders whole value tuples with the inner comparator.
 */
package com.dorvevex.viewers.utils;

import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

import org.geotools.data.DataStore;
import org.geotools.data.FeatureSource;
import org.geotools.feature.AttributeType;
import org.geotools.feature.Feature;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureType;

/**
 * A helper class for examining, and extracting data from DataStores.
 */
public class DataStoreInspector {

	/**
	 * The datastore being wrapped.
	 */
	DataStore store;

	/**
	 * Constructor for a DataStoreInspector taking a DataStore to be wrapped.
	 *
	 * @param store the data store being wrapped.
	 */
	public DataStoreInspector(DataStore store) {
		this.store = store;
	}

	/**
	 * Gets the type names of all the feature types available in the wrapped
	 * data store.
	 *
	 * @return each of the names of the different feature types in this
	 *         DataStore.
	 * @throws IOException if there is an exception getting the type names from
	 *             the store
	 */
	public String[] getFeatureNames() throws IOException {
		return store.getTypeNames();
	}

	/**
	 * Gets the feature source of a specific feature in the wrapped data store.
	 *
	 * @param typeName the name of the feature to be retrieved
	 * @return the feature source describing the feature
	 * @throws IOException if there is an exception getting the feature from the
	 *             store
	 */
	public FeatureSource getFeature(String typeName) throws IOException {
		return store.getFeatureSource(typeName);
	}

	/**
	 * Gets all the attribute names in a give feature type.
	 *
	 * @param typeName the feature type name
	 * @return all the names of the attributes for the given feature type in the
	 *         wrapped data store
	 * @throws IOException if there is an exception getting the feature type
	 *             from the store
	 */
	public String[] getAttributeNames(String typeName) throws IOException {
		FeatureType type = this.getFeatureType(typeName);
		// Names come back in schema order, so index i of the result matches index i of
		// getAttributeTypes.
		AttributeType[] ats = type.getAttributeTypes();
		String[] atNames = new String[ats.length];
		for (int i = 0; i < ats.length; i++)
			atNames[i] = ats[i].getName();
		return atNames;
	}

	/**
	 * Gets the feature source of every stored feature type.
	 *
	 * @return each of the feature sources for each feature type
	 * @throws IOException if there is an exception getting the names of the
	 *             feature types from the store.
	 */
	public FeatureSource[] getLayers() throws IOException {
		FeatureSource[] layers = null;
		String[] tns = this.getFeatureNames();
		// One source per type name, in getFeatureNames order, so layers[i] belongs to tns[i]; a
		// store with no types gives an empty array.
		layers = new FeatureSource[tns.length];
		for (int i = 0; i < tns.length; i++)
			layers[i] = store.getFeatureSource(tns[i]);
		return layers;
	}

	/**
	 * Examines the store to find the unique values of features with the
	 * designated attribute name.
	 *
	 * @param typeName - the feature type name
	 * @param attribute - the attribute in the featureID
	 * @return Each value of the attribute.
	 * @throws IOException if there is an exception getting the attribute from
	 *             the store
	 */
	public String[] getUniqueValues(String typeName, String attribute)
			throws IOException {
		FeatureSource fs = null;
		FeatureCollection fc = null;
		Iterator it = null;
		Feature feature = null;
		// The TreeSet keeps each text once and sorts by String.compareTo, so values "B", "A", "B"
		// come back as ["A", "B"], and numbers compare as text, putting "10" before "9".
		TreeSet hs = new TreeSet();

		fs = store.getFeatureSource(typeName);
		fc = fs.getFeatures();
		it = fc.iterator();
		while (it.hasNext()) {
			feature = (Feature) it.next();
			// A missing value counts as the text "null", as in the overload below.
			hs.add(String.valueOf(feature.getAttribute(attribute)));
		}
		fc.close(it);
		return (String[]) hs.toArray(new String[hs.size()]);
	}

	/**
	 * Examine a set of attributes to find each of the unique possibilities.
	 * Each String array represents a combination of unique values in the wrapped
	 * data store.
	 *
	 * @param typeName the name of the feature type
	 * @param attributes the attributes to check
	 * @return the unique values for each of the attributes.
	 * @throws IOException if there is an exception in getting feature from the
	 *             store
	 */
	public String[][] getUniqueValues(String typeName, String[] attributes)
			throws IOException {
		FeatureSource fs = null;
		FeatureCollection fc = null;
		Iterator it = null;
		Feature feature = null;

		String[][] value = null;

		// Keep the value combinations unique and sorted
		TreeSet hs = new TreeSet(new StringArrayComparator());

		fs = store.getFeatureSource(typeName);
		fc = fs.getFeatures();
		it = fc.iterator();

		while (it.hasNext()) {
			// Generate a String array with values from the feature
			feature = (Feature) it.next();
			// One row per feature, with cur[i] holding the value of attributes[i]; for attributes
			// {"TYPE","ZONE"} a feature with TYPE road and no ZONE value gives {"road", "null"}.
			String[] cur = new String[attributes.length];
			for (int i = 0; i < attributes.length; i++) {
				Object obj = feature.getAttribute(attributes[i]);
				// Null becomes the text "null" so the comparator, which calls compareTo on every
				// element, never meets a null; a stored string "null" and a missing value
				// therefore merge into one row.
				cur[i] = (obj == null) ? "null" : obj.toString();
			}
			// Add the String array to the set
			hs.add(cur);
		}
		fc.close(it);
		// Rows that compare as 0 are kept once, so the result holds one row per distinct
		// combination, sorted by length and then column by column.
		return (String[][]) hs.toArray(new String[hs.size()][]);
	}

	/**
	 * Get the schema for a given feature type.
	 *
	 * @param featureName the name of the feature type to be retrieved.
	 * @return the schema for the the feature type
	 * @throws IOException if there is an exception in getting the feature from
	 *             the store.
	 */
	private FeatureType getFeatureType(String featureName) throws IOException {
		// getAttributeNames reads attribute types from this schema.
		return this.getFeature(featureName).getSchema();
	}

	/**
	 * DataStoreInspector's main method. Does nothing right now.
	 *
	 * @param args
	 */
	public static void main(String[] args) {
	}

	/**
	 * Compares String arrays by length first, then element by element.
	 */
	private class StringArrayComparator implements Comparator {

		public int compare(Object obj1, Object obj2) {
			if (obj1 instanceof String[] && obj2 instanceof String[]) {
				String[] array1 = (String[]) obj1;
				String[] array2 = (String[]) obj2;
				// Arrays of different lengths are ordered by length alone, shorter first; lengths
				// 2 and 3 give -1 before any element is read.
				int value = array1.length - array2.length;
				if (value == 0) {
					for (int i = 0; i < array1.length; i++) {
						// With equal lengths the first differing column decides: {"a","b"} against
						// {"a","c"} gives "b".compareTo("c"), which is negative, so the first
						// sorts earlier; identical arrays end at 0.
						value = array1[i].compareTo(array2[i]);
						if (value != 0)
							break;
					}
				}
				return value;
			}
			// Any pair other than two String arrays is rejected, and the TreeSet passes this on to
			// the caller of add.
			throw new ClassCastException("Can only compare String arrays");
		}
	}
}
