/* Stand-in for the GeoTools 2.x type of this name: only the members this project calls. */
package org.geotools.data.wms.response;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.geotools.data.ows.WMSCapabilities;
import org.geotools.ows.ServiceException;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.SAXException;

public class GetCapabilitiesResponse {
    private final WMSCapabilities capabilities = new WMSCapabilities();

    public GetCapabilitiesResponse(String contentType, InputStream in) throws ServiceException, SAXException, IOException {
        Element root;
        try {
            root = new SAXBuilder().build(in).getRootElement();
        } catch (JDOMException e) {
            throw new SAXException(e.getMessage());
        }
        if (root.getName().equals("ServiceExceptionReport")) throw new ServiceException(root.getValue().trim());
        Element service = root.getChild("Service");
        capabilities.title = service == null ? null : service.getChildTextTrim("Title");
        collect(root);
    }

    private void collect(Element e) {
        for (Iterator it = e.getChildren().iterator(); it.hasNext();) {
            Element child = (Element) it.next();
            // Only the names of named layers are kept here, as flat strings, whereas GeoTools'
            // capabilities hold full, nested Layer objects.
            if (child.getName().equals("Layer") && child.getChild("Name") != null) {
                capabilities.layerNames.add(child.getChildTextTrim("Name"));
            }
            collect(child);
        }
    }

    public WMSCapabilities getCapabilities() { return capabilities; }
}
