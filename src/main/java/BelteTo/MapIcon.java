/*
 * Holds the MapImage passed at construction and exposes its own ImageIcon field through a getter.
 */
package BelteTo;

import javax.swing.ImageIcon;

public class MapIcon{
	
	private ImageIcon mapIcon;
	
	private MapImage mapImage;
	
	public MapIcon(MapImage mi){
		mapImage = mi;
	}
	
	public ImageIcon getMapIcon(){
		return mapIcon;
	}
	
	
	public void zoomIn(){
		
		
	}
	
	public void zoomOut(){
		
		
	}
	
}
