/*
 * Exercises the map viewer programs against sample data read from relative paths such as
 * data/tiger, so the tests need the project root as the working directory. The tests cover a
 * shapefile viewer's zoom, pan and undo history, a TIGER viewer's six layers, a data store
 * inspector, and map definitions that are built by import or read from and saved to XML. They also
 * cover the drag box of the map image and the bounding box arithmetic. Each test builds its own
 * objects from files on disk and checks the results through public getters.
 */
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
import com.dorvevex.viewers.utils.MapImage;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;

import org.geotools.data.memory.MemoryDataStore;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.feature.AttributeType;
import org.geotools.feature.AttributeTypeFactory;
import org.geotools.feature.DefaultFeature;
import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.DefaultFeatureType;
import org.geotools.feature.Feature;
import org.geotools.feature.FeatureCollection;
import org.geotools.feature.FeatureType;
import org.geotools.feature.FeatureTypeBuilder;
import org.junit.Test;

public class ViewerProgramsTest {

    @Test
    public void shapefileViewerShowsTheWorldAndUndoesAZoom() {
        // The size is set before init() because the asserted image width of 360 comes from it,
        // giving one pixel per degree over the 360 by 180 degree world.
        ShapefileViewer viewer = new ShapefileViewer("data/shapefiles/world_adm0.shp", "data/navstylefile.sld");
        viewer.setPreferredSize(new Dimension(360, 180));
        viewer.init();
        assertEquals(new Envelope(-180, 180, -90, 90), viewer.getCurrentView());
        assertEquals(360, viewer.getBufferedImage().getWidth());
        // Zooming in halves both spans about the same centre: 360 by 180 degrees becomes 180 by
        // 90, still centred on (0, 0).
        viewer.doAction(Viewer.ACTION_ZOOM_IN);
        assertEquals(new Envelope(-90, 90, -45, 45), viewer.getCurrentView());
        // Panning right moves by half the view width: the 180-degree view shifts by 90, so minX
        // goes from -90 to 0.
        viewer.doAction(Viewer.ACTION_PAN_RIGHT);
        assertEquals(0, viewer.getCurrentView().getMinX(), 1e-9);
        // Two undos are needed because the zoom and the pan each left a view in the history.
        viewer.doAction(Viewer.ACTION_LAST_VIEW);
        viewer.doAction(Viewer.ACTION_LAST_VIEW);
        // Back at the full world with one pixel per degree, the pixel checked below, (80, 50),
        // lies at longitude -180 + 80 = -100 and latitude 90 - 50 = 40.
        assertEquals(new Envelope(-180, 180, -90, 90), viewer.getCurrentView());
        // With the history used up, the last-view action reports itself disabled.
        assertFalse(viewer.isActionEnabled(Viewer.ACTION_LAST_VIEW));
        // the SLD fill colour is drawn inside the United States box
        assertEquals(0xaeae4e, viewer.getBufferedImage().getRGB(80, 50) & 0xffffff);
    }

    @Test
    public void missingShapefileLeavesAnEmptyViewer() {
        // A path that does not exist is not an error: init() completes and leaves no feature
        // layers and null bounds.
        ShapefileViewer viewer = new ShapefileViewer("data/shapefiles/none.shp");
        viewer.init();
        assertEquals(0, viewer.getFeatures().length);
        assertNull(viewer.getMaximumBounds());
    }

    @Test
    public void tigerViewerGivesSixLayers() throws Exception {
        TigerViewer viewer = new TigerViewer("data/tiger", "data/tiger.sld");
        // getFeatures() already answers before init(), with Roads first and holding three features
        // in the sample data.
        assertEquals(6, viewer.getFeatures().length);
        assertEquals("Roads", viewer.getFeatures()[0].getSchema().getTypeName());
        assertEquals(3, viewer.getFeatures()[0].getFeatures().getCount());
        viewer.init();
        // The maximum bounds are asserted only after init(), and they must reach the sample point
        // at longitude -122.67, latitude 45.55.
        assertTrue(viewer.getMaximumBounds().contains(new Coordinate(-122.67, 45.55)));
    }

    @Test
    public void inspectorListsTheTigerShapefileValues() throws Exception {
        DataStoreInspector inspector = new DataStoreInspector(
            new ShapefileDataStore(new File("data/tiger/tgr41051lkA.shp").toURI().toURL()));
        assertArrayEquals(new String[] {"tgr41051lkA"}, inspector.getFeatureNames());
        // The geometry column comes first, followed by the attribute fields in the order the file
        // lists them.
        assertArrayEquals(new String[] {"the_geom", "TLID", "CFCC", "FENAME"}, inspector.getAttributeNames("tgr41051lkA"));
        // Each distinct value appears once, in ascending order.
        assertArrayEquals(new String[] {"A11", "A41", "B11", "C31", "D82", "E23", "H11"},
            inspector.getUniqueValues("tgr41051lkA", "CFCC"));
        // a feature without a value for the attribute counts as "null"
        FeatureType type = FeatureTypeBuilder.newFeatureType(
            new AttributeType[] {AttributeTypeFactory.newAttributeType("NAME", String.class)}, "Places");
        // The DefaultFeatureType cast below is needed because DefaultFeature's constructor takes
        // that class, not the FeatureType interface.
        FeatureCollection places = new DefaultFeatureCollection("places", type);
        places.add(new DefaultFeature((DefaultFeatureType) type, new Object[] {null}));
        places.add(new DefaultFeature((DefaultFeatureType) type, new Object[] {"Salem"}));
        // The result is in String order, not insertion order: Salem was added after the missing
        // value yet comes first, because uppercase S sorts before lowercase n.
        assertArrayEquals(new String[] {"Salem", "null"},
            new DataStoreInspector(new MemoryDataStore(places)).getUniqueValues("Places", "NAME"));
    }

    @Test
    public void featureBuilderMakesADefaultLine() {
        // With no settings the builder's line spans 60 by 30 units, centred on the origin.
        Feature line = new FeatureBuilder().buildLine();
        assertEquals(new Envelope(-30, 30, -15, 15), line.getBounds());
    }

    /**
     * Sets only the first input parameter of the store kind to the given text and reports whether
     * the definition accepted the store, so it assumes each kind lists its main parameter first.
     */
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
        // 7 layers is 1 from the world shapefile plus 6 from TIGER, and there are 2 stores, so the
        // refused empty path added neither a layer nor a store.
        assertEquals(7, definition.getLayerCount());
        assertEquals(2, definition.getStoreCount());
    }

    @Test
    public void mapDefinitionFileGivesSevenLayersAndRoundTrips() throws Exception {
        // The sample file holds one map of seven layers, and its multi-store viewer exposes the
        // same seven feature layers.
        MapDefinition[] defs = ConfigReader.readMultiStoreDefinitions(new File("data/mapdefinitions.xml"));
        assertEquals(1, defs.length);
        assertEquals(7, defs[0].getLayerCount());
        assertEquals(7, defs[0].getMultiStoreViewer().getFeatures().length);
        File saved = File.createTempFile("mapdef", ".xml");
        // Only the unique temporary name is kept; the file itself is removed so that the save
        // starts with no file at that path.
        saved.delete();
        assertTrue(ConfigReader.saveMapDefinition(saved.getPath(), defs[0]));
        MapDefinition[] back = ConfigReader.readMultiStoreDefinitions(saved);
        assertEquals("Sample", back[0].getName());
        assertEquals(7, back[0].getLayerCount());
        // A missing file gives an empty array rather than an exception.
        assertEquals(0, ConfigReader.readMultiStoreDefinitions(new File("data/none.xml")).length);
    }

    private static void mouse(MapImage image, int id, int x, int y) {
        // Sends a left-button event of the given kind at (x, y) straight to the component, which
        // needs no visible window.
        image.dispatchEvent(new MouseEvent(image, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void mapImageDrawsTheDraggedBoxUnderTheCursorUnlessDisabled() {
        MapImage image = new MapImage(new ImageIcon(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB)));
        image.setSize(200, 100);
        image.doLayout();
        mouse(image, MouseEvent.MOUSE_PRESSED, 60, 30);
        mouse(image, MouseEvent.MOUSE_DRAGGED, 90, 50);
        BufferedImage shot = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        image.paint(shot.getGraphics());
        // The press point (60, 30) is red, so the box is drawn in component coordinates under the
        // cursor, not scaled to the 100 by 50 image.
        assertEquals(Color.RED.getRGB(), shot.getRGB(60, 30));
        mouse(image, MouseEvent.MOUSE_RELEASED, 90, 50);
        image.setEnabled(false);
        mouse(image, MouseEvent.MOUSE_PRESSED, 10, 10);
        // While disabled, the press at (10, 10) is ignored, so the click point stays at the
        // earlier press (60, 30).
        assertEquals(new Point(60, 30), image.getClickPoint());
    }

    @Test
    public void boundingBoxRules() {
        // The height follows the extent's aspect ratio: 300 * 180 / 360 = 150.
        assertEquals(150, BoundingBoxUtils.calculateImageHeight(300, new Coordinate(-180, -90), new Coordinate(180, 90)));
        Envelope max = new Envelope(-180, 180, -90, 90);
        // With these arguments the box matches the 4 by 2 size of the screen envelope, centred on
        // (0, 0).
        Envelope box = BoundingBoxUtils.calculateBBox(max, new Coordinate(0, 0), 111.32, new Envelope(0, 4, 0, 2));
        assertEquals(new Envelope(-2, 2, -1, 1), box);
        // Centred at longitude 179, the box would reach 179 + 2 = 181, but it is held inside the
        // maximum bounds, so maxX is 180.
        Envelope edge = BoundingBoxUtils.calculateBBox(max, new Coordinate(179, 0), 111.32, new Envelope(0, 4, 0, 2));
        assertEquals(180, edge.getMaxX(), 1e-9);
        // A null envelope and a null system give a null (empty) envelope rather than an exception.
        assertTrue(BoundingBoxUtils.convertEnvelopeToWGS84(null, null).isNull());
    }
}
