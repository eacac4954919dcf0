package com.dorvevex;

import static org.junit.Assert.*;

import com.dorvevex.config.ConfigReader;
import com.dorvevex.config.DataStoreInputParam;
import com.dorvevex.config.MapDefinition;
import com.dorvevex.core.Viewer;
import com.dorvevex.tools.FeatureBuilder;
import com.dorvevex.viewers.ShapefileViewer;
import com.dorvevex.viewers.TigerViewer;
import com.dorvevex.viewers.utils.BoundingBoxUtils;
import com.dorvevex.viewers.utils.DataStoreInspector;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.Dimension;
import java.io.File;

import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.feature.Feature;
import org.junit.Test;

public class ViewerJobsTest {

    @Test
    public void shapefileViewerShowsTheWorldAndUndoesAZoom() {
        ShapefileViewer viewer = new ShapefileViewer("data/shapefiles/world_adm0.shp", "data/navstylefile.sld");
        viewer.setPreferredSize(new Dimension(360, 180));
        viewer.init();
        assertEquals(new Envelope(-180, 180, -90, 90), viewer.getCurrentView());
        assertEquals(360, viewer.getBufferedImage().getWidth());
        viewer.doAction(Viewer.ACTION_ZOOM_IN);
        assertEquals(new Envelope(-90, 90, -45, 45), viewer.getCurrentView());
        viewer.doAction(Viewer.ACTION_PAN_RIGHT);
        assertEquals(0, viewer.getCurrentView().getMinX(), 1e-9);
        viewer.doAction(Viewer.ACTION_LAST_VIEW);
        viewer.doAction(Viewer.ACTION_LAST_VIEW);
        assertEquals(new Envelope(-180, 180, -90, 90), viewer.getCurrentView());
        assertFalse(viewer.isActionEnabled(Viewer.ACTION_LAST_VIEW));
        // the SLD fill colour is drawn inside the United States box
        assertEquals(0xaeae4e, viewer.getBufferedImage().getRGB(80, 50) & 0xffffff);
    }

    @Test
    public void missingShapefileLeavesAnEmptyViewer() {
        ShapefileViewer viewer = new ShapefileViewer("data/shapefiles/none.shp");
        viewer.init();
        assertEquals(0, viewer.getFeatures().length);
        assertNull(viewer.getMaximumBounds());
    }

    @Test
    public void tigerViewerGivesSixLayers() throws Exception {
        TigerViewer viewer = new TigerViewer("data/tiger", "data/tiger.sld");
        assertEquals(6, viewer.getFeatures().length);
        assertEquals("Roads", viewer.getFeatures()[0].getSchema().getTypeName());
        assertEquals(3, viewer.getFeatures()[0].getFeatures().getCount());
        viewer.init();
        assertTrue(viewer.getMaximumBounds().contains(new Coordinate(-122.67, 45.55)));
    }

    @Test
    public void inspectorListsTheTigerShapefileValues() throws Exception {
        DataStoreInspector inspector = new DataStoreInspector(
            new ShapefileDataStore(new File("data/tiger/tgr41051lkA.shp").toURI().toURL()));
        assertArrayEquals(new String[] {"tgr41051lkA"}, inspector.getFeatureNames());
        assertArrayEquals(new String[] {"the_geom", "TLID", "CFCC", "FENAME"}, inspector.getAttributeNames("tgr41051lkA"));
        assertArrayEquals(new String[] {"A11", "A41", "B11", "C31", "D82", "E23", "H11"},
            inspector.getUniqueValues("tgr41051lkA", "CFCC"));
    }

    @Test
    public void featureBuilderMakesADefaultLine() {
        Feature line = new FeatureBuilder().buildLine();
        assertEquals(new Envelope(-30, 30, -15, 15), line.getBounds());
    }

    private static boolean importStore(MapDefinition definition, String store, String value) throws Exception {
        DataStoreInputParam[] params = MapDefinition.getDataStoreInputParams(store);
        params[0].setValue(value);
        return definition.addDataStore(store, params);
    }

    @Test
    public void mapBuilderImportsAShapefileAndTheTigerDirectoryButNotAnEmptyPath() throws Exception {
        MapDefinition definition = new MapDefinition("Default");
        assertTrue(importStore(definition, "Shapefile", "data/shapefiles/world_adm0.shp"));
        assertTrue(importStore(definition, "Tiger", "data/tiger"));
        assertFalse(importStore(definition, "Shapefile", ""));
        // an unset URL param is left out of the store parameters
        assertTrue(DataStoreInputParam.createMap(MapDefinition.getDataStoreInputParams("Shapefile")).isEmpty());
        assertEquals(7, definition.getLayerCount());
        assertEquals(2, definition.getStoreCount());
    }

    @Test
    public void mapDefinitionFileGivesSevenLayersAndRoundTrips() throws Exception {
        MapDefinition[] defs = ConfigReader.readMultiStoreDefinitions(new File("data/mapdefinitions.xml"));
        assertEquals(1, defs.length);
        assertEquals(7, defs[0].getLayerCount());
        assertEquals(7, defs[0].getMultiStoreViewer().getFeatures().length);
        File saved = File.createTempFile("mapdef", ".xml");
        saved.delete();
        assertTrue(ConfigReader.saveMapDefinition(saved.getPath(), defs[0]));
        MapDefinition[] back = ConfigReader.readMultiStoreDefinitions(saved);
        assertEquals("Sample", back[0].getName());
        assertEquals(7, back[0].getLayerCount());
        assertEquals(0, ConfigReader.readMultiStoreDefinitions(new File("data/none.xml")).length);
    }

    @Test
    public void boundingBoxRules() {
        assertEquals(150, BoundingBoxUtils.calculateImageHeight(300, new Coordinate(-180, -90), new Coordinate(180, 90)));
        Envelope max = new Envelope(-180, 180, -90, 90);
        Envelope box = BoundingBoxUtils.calculateBBox(max, new Coordinate(0, 0), 111.32, new Envelope(0, 4, 0, 2));
        assertEquals(new Envelope(-2, 2, -1, 1), box);
        Envelope edge = BoundingBoxUtils.calculateBBox(max, new Coordinate(179, 0), 111.32, new Envelope(0, 4, 0, 2));
        assertEquals(180, edge.getMaxX(), 1e-9);
        assertTrue(BoundingBoxUtils.convertEnvelopeToWGS84(null, null).isNull());
    }
}
