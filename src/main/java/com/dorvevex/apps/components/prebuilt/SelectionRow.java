/*
 * Wraps one WMS service definition for display, exposing its name, description, URL and map
 * request, and builds two thumbnails when constructed. The coverage image draws the request's
 * bounding box as a translucent red rectangle over a world image. That image maps 360 degrees of
 * longitude across its width and 180 degrees of latitude down its height. The sample image is
 * fetched over HTTP or loaded from the file path named by the definition's icon, and it stays null
 * if neither works.
 */
package com.dorvevex.apps.components.prebuilt;

import com.dorvevex.config.WmsServiceDefinition;
import com.dorvevex.wms.MapRequest;
import com.dorvevex.wms.WmsFetcher;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SelectionRow {
    private final static Log logger = LogFactory.getLog( SelectionRow.class );
    
    WmsServiceDefinition base;
    
    ImageIcon coverageImage = null;
    ImageIcon sampleImage = null;
    
    public SelectionRow( WmsServiceDefinition base, ImageIcon baseImage ) {
        this.base = base;
        makeCoverageImage( baseImage );
        makeSampleImage();
    }
    
    public String getName() {
        return base.getName();
    }
    
    public String getDescription() {
        return base.getDescription();
    }
    
    public URL getUrl() {
        return base.getUrl();
    }
    
    public MapRequest getMapRequest() {
        return base.getMapRequest().copy();
    }
    
    public ImageIcon getCoverageImage() {
        return coverageImage;
    }
    
    public ImageIcon getSampleImage() {
        return sampleImage;
    }
    
    private void makeCoverageImage( ImageIcon baseImage ) {
        
        int iw = baseImage.getIconWidth();
        int ih = baseImage.getIconHeight();
        
        BufferedImage out = 
            new BufferedImage(
                iw,
                ih,
                BufferedImage.TYPE_4BYTE_ABGR
            );
        
        Graphics2D g = (Graphics2D) out.getGraphics();
        g.drawImage( baseImage.getImage(), 0, 0, iw, ih, null );
        
        Envelope b = getMapRequest().getBBox();
        
        double minX = b.getMinX();
        double minY = b.getMinY();
        double maxX = b.getMaxX();
        double maxY = b.getMaxY();
        double w = maxX - minX;
        double h = maxY - minY;
        double totalW = 360.0;
        double totalH = 180.0;
        double imageW = iw;
        double imageH = ih;
        
        // (0,0) is upper left corner of image
        double left = (-180.0 - minX);
        // Offsets in degrees from the image's top-left corner: longitude -180 sits at x 0 and
        // latitude 90 sits at y 0.
        double top = (90.0 - maxY);
        
        double scaleW = imageW / totalW;
        double scaleH = imageH / totalH;
        
        // Worked example with a 120 by 60 icon, so both scales are 1/3: a box from -90 to 0
        // longitude and 0 to 45 latitude gives left -90 so x 30, top 45 so y 15, width 30 - 1 = 29
        // and height 15 - 1 = 14.
        int x = (int) (left < 0 ? left * -1.0 * scaleW : left * scaleW );
        int y = (int) (top * scaleH);
        int width = (int) (w * scaleW) - 1;
        int height = (int) (h * scaleH) - 1;
        
        // Very small boxes are clamped to at least 1 pixel each way so the outline still shows.
        if (width < 1){
            width = 1;
        }        
        if (height < 1){
            height = 1;
        }        
        
        logger.debug( base.getName() + " = " + x + "," + y + "," + width + "," + height );
        
        Color c = Color.RED;
        // An alpha of 80 out of 255 makes the fill translucent so the world image shows through;
        // the opaque outline is drawn afterwards.
        g.setPaint( new Color( c.getRed(), c.getGreen(), c.getBlue(), 80 ) );
        g.fillRect( x, y, width, height );
        
        g.setColor( c );
        g.drawRect( x, y, width, height );
        
        // release resources
        g.dispose();
        
        coverageImage = new ImageIcon ( out );
    }
    
    private void makeSampleImage() {
        String url = base.getIcon();
        // Icon strings of 4 characters or fewer after trimming are ignored, leaving sampleImage
        // null.
        if( url != null && url.trim().length() > 4 ) {
            
            // A case-insensitive http prefix, which also matches https, sends the fetch through
            // WmsFetcher while the row is being constructed; any other value is read as a file
            // path.
            if( url.substring(0,4).equalsIgnoreCase( "http" ) ) {
                URL icon = null;
                try {
                    icon = new URL( url );
                    BufferedImage image = WmsFetcher.getMap( new MapRequest( icon ) );
                    // A null image from the fetcher leaves sampleImage null, so the sample cell
                    // stays empty.
                    if( image != null ) {
                        sampleImage = new ImageIcon( image );
                    }
                } catch (MalformedURLException e) {
                    logger.warn( e.getMessage(), new Throwable( e ) );
                }
            } else {
                try {
                    sampleImage = new ImageIcon( url );
                    // a file that can't be read gives an icon with no size, which is not kept
                    if( sampleImage.getIconWidth() < 0 ) sampleImage = null;
                } catch( Exception e ) {
                    logger.error( e.getMessage(), new Throwable(e) );
                }
            }
        }
    }
}
