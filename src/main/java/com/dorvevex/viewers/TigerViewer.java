/*
 * Shows a TIGER data set. The TigerDataStore is created from the location, the SLD style is added,
 * and getFeatures asks the store for a source for each type name.
 */
package com.dorvevex.viewers;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.geotools.data.FeatureSource;
import org.geotools.data.tiger.TigerDataStore;

public class TigerViewer extends AbstractViewer {
    
    private static final Log logger = LogFactory.getLog(TigerViewer.class);
    TigerDataStore dataStore;
    
    public TigerViewer(String location, String sldFilePath) {
        this.dataStore = new TigerDataStore(location);
        try {
            addStyle(sldFilePath);    
        } catch (IOException e) {
            // A failed style load is only logged. The store created above is kept, so features can
            // still be listed.
            logger.error(e.getMessage(), new Throwable(e));
        }
    }
    
    /**
     * Looks up the sources again on every call instead of caching them. If a lookup throws, the
     * error is shown and the sources found before it are still returned.
     */
    public FeatureSource[] getFeatures() {
        FeatureSource source = null;
        String[] typeNames = dataStore.getTypeNames();
        ArrayList list = new ArrayList();
        try {
            for (int i=0; i < typeNames.length; i++) {
                source = dataStore.getFeatureSource(typeNames[i]);
                list.add(source);
            }
        } catch (IOException e) {
            showError(e);
        }
        
        return (FeatureSource[]) list.toArray(new FeatureSource[list.size()]);
    }
}
