/*
 * Holds the settings of one WMS GetMap request and writes them out as a query string. The bounding
 * box and maximum envelope are linked: whichever of setBBox or setMaxEnvelope runs first also
 * fills the other through BoundingBoxUtils.copyEnvelope. queryString reads every field and needs
 * an envelope set before it runs. copy rebuilds a request field by field, re-adding each layer.
 */
package com.dorvevex.wms;

import com.dorvevex.viewers.utils.BoundingBoxUtils;
import com.vividsolutions.jts.geom.Envelope;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class used to store the state of a wms map/image request
 */
public class MapRequest {
	private static final Log logger = LogFactory.getLog(MapRequest.class);
	private int width = 300;
	private int height = 300;
	private URL url = null;
	/**
	 * Layer names in the order added; duplicates are kept and each is sent in LAYERS.
	 */
	private ArrayList layers = new ArrayList();
	private Envelope envelope = null; /* BBOX:= minx, miny, maxx, maxy */
	private Envelope maxEnvelope = null; /* maximum */
	private String SRS = "EPSG:4326";
	private String format = "image/png";
	private boolean transparent = true;
	/**
	 * Empty by default; queryString leaves TIME out whenever this is null or only whitespace.
	 */
	private String time = "";
	private String version = "1.1.0";

	/**
	 * @param url The service URL.
	 */
	public MapRequest(URL url){
		this.url = url;
	}
	/**
	 * @return Returns the service URL.
	 */
	public URL getUrl() {
		return url;
	}
	/**
	 * @param url Sets the service URL
	 */
	public void setUrl(URL url) {
		this.url = url;
	}
	/**
	 * @return Returns the maximum Envelope.
	 */
	public Envelope getMaxEnvelope() {
		return maxEnvelope;
	}
	/**
	 * @param env Sets the maximum Envelope.
	 */
	public void setMaxEnvelope(Envelope env) {
		maxEnvelope = env;
		// Fills the bounding box only when none is set yet, so a request given just its maximum
		// extent starts out viewing all of it.
		if ( envelope == null )
			envelope = BoundingBoxUtils.copyEnvelope(env);
	}
	/**
	 * @param env Sets the Bounding Box for the query.
	 */
	public void setBBox(Envelope env) {
		envelope = env;
		// The first bounding box also becomes the maximum when no maximum exists; a later
		// setMaxEnvelope replaces it.
		if ( maxEnvelope == null )
			maxEnvelope = BoundingBoxUtils.copyEnvelope(env);
	}
	/**
	 * @return Returns the current Bounding Box
	 */
	public Envelope getBBox() {
		return envelope;
	}
	/**
	 * @param l Adds a layer to the list of layers to query for.
	 * Each layer does not need it's own request.
	 */
	public void addLayer(String l){
		layers.add(l);
	}
	/**
	 * @return Returns a list of layers that will be requested.
	 */
	public String[] getLayers(){
		return (String[])layers.toArray(new String[layers.size()]);
	}
	/**
	 * @return Returns the requested image width.
	 */
	public int getWidth() {
		return width;
	}
	/**
	 * @param w the requested image width.
	 */
	public void setWidth(int w) {
		width = w;
	}
	/**
	 * @return Returns the image height.
	 */
	public int getHeight() {
		return height;
	}
	/**
	 * @param h The requested image height.
	 */
	public void setHeight(int h) {
		height = h;
	}
	/**
	 * @return Returns the String identifier for the 
	 * underlying Coordinate Reference System
	 */
	public String getSRS() {
		return SRS;
	}
	/**
	 * @param srs a String identifier for the 
	 * underlying Coordinate Reference System
	 */
	public void setSRS(String srs) {
		SRS = srs;
	}
	/**
	 * @return Returns the http format for the image.
	 */
	public String getFormat() {
		return format;
	}
	/**
	 * @param f the http format for the image.
	 */
	public void setFormat(String f) {
		format = f;
	}
	/**
	 * @return Returns the requested time as a string.
	 */
	public String getTime() {
		return time;
	}
	/**
	 * @param t Sets the time for the Map Request.  
	 * This will be a timestamp or other 
	 * format specific descriptor for the underlying data
	 */
	public void setTime(String t) {
		time = t;
	}
	/**
	 * @return Gets the transparency mode for the requested image.
	 */
	public boolean isTransparent() {
		return transparent;
	}
	/**
	 * @param isTransparent Sets the transparency mode for the requested image.
	 */
	public void setTransparent(boolean isTransparent) {
		this.transparent = isTransparent;
	}
	/**
	 * @return Retrieves the current WMS Version requested.
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * @param version Sets the WMS Service version requested.
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	public String queryString(){
		StringBuffer qString = new StringBuffer();
		StringBuffer styles = new StringBuffer();
		StringBuffer lyrs = new StringBuffer();
		Iterator it = layers.iterator();
		while(it.hasNext()){
			// A comma goes before every layer but the first, and STYLES gets the same commas with
			// no names. For layers roads, rivers, towns this gives LAYERS=roads,rivers,towns and
			// STYLES=,, .
			if( lyrs.length() > 0 ){
				styles.append(","); // for multiple layers
				lyrs.append(",");
			}
			lyrs.append( (String)it.next() );
		}

		// No leading '?' is written, because WmsFetcher.getMap appends this text straight after
		// the service URL. Values are written without URL encoding.
		qString.append("REQUEST=GetMap&SERVICE=WMS&SRS=");
		qString.append(SRS);

		qString.append("&VERSION=");
		qString.append(version);

		qString.append("&WIDTH=");
		qString.append(width);

		qString.append("&HEIGHT=");
		qString.append(height);

		qString.append("&LAYERS=");
		qString.append(lyrs.toString());

		qString.append("&STYLES=");
		qString.append(styles.toString());

		qString.append("&FORMAT=");
		qString.append(format);

		qString.append("&TRANSPARENT=");
		qString.append(transparent?"TRUE":"FALSE");
		
		if( time !=null && time.trim().length() > 0 ){
			qString.append("&TIME=");
			qString.append(time);
		}
		
		qString.append("&BBOX=");
		// Throws NullPointerException if neither setBBox nor setMaxEnvelope has set an envelope.
		// An envelope from -180,-90 to 180,90 yields BBOX=-180.0,-90.0,180.0,90.0.
		qString.append(envelope.getMinX());
		qString.append(",");
		qString.append(envelope.getMinY());
		qString.append(",");
		qString.append(envelope.getMaxX());
		qString.append(",");
		qString.append(envelope.getMaxY());
		

		return qString.toString();
	}
	public MapRequest copy(){
		MapRequest mr = new MapRequest(this.url);
		mr.setWidth(this.width);
		mr.setHeight(this.height);
		// The maximum is set first. On the new object setMaxEnvelope also seeds the bounding box,
		// and setBBox then overwrites that with this request's own box.
		mr.setMaxEnvelope(BoundingBoxUtils.copyEnvelope(this.getMaxEnvelope()));
		mr.setBBox(BoundingBoxUtils.copyEnvelope(this.getBBox()));
		mr.setFormat(this.format);
		mr.setSRS(this.SRS);
		mr.setTime(this.time);
		mr.setTransparent(this.transparent);
		mr.setVersion(this.version);
		// Layers are re-added from the array getLayers returns, so the new request gets its own
		// list.
		String[] lays = this.getLayers();
		for(int i=0; i<lays.length; i++){
			mr.addLayer(lays[i]);
		}
		return mr;
	}
}
