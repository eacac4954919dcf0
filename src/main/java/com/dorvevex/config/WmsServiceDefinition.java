/*
 * One prebuilt WMS service read by ConfigReader: its name, description, icon path and the
 * MapRequest that ConfigReader fills from the service element.
 */
package com.dorvevex.config;

import com.dorvevex.wms.MapRequest;

import java.net.URL;

public class WmsServiceDefinition
{
  private String name;
  private String description;
  private String icon;
  private MapRequest mapRequest;

  public WmsServiceDefinition(URL url)
  {
    mapRequest = new MapRequest(url);
  }

  public String getName() { return name; }

  public void setName(String name) { this.name = name; }

  public String getDescription() { return description; }

  public void setDescription(String description) { this.description = description; }

  public String getIcon() { return icon; }

  public void setIcon(String icon) { this.icon = icon; }

  public URL getUrl() { return mapRequest.getUrl(); }

  public MapRequest getMapRequest() { return mapRequest; }
}
