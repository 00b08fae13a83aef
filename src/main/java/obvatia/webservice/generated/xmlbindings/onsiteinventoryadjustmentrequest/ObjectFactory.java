/*
 * JAXB registry for the on-site inventory adjustment request bindings. It creates the root request
 * and its per-line entries, each as a new, empty object.
 */
package obvatia.webservice.generated.xmlbindings.onsiteinventoryadjustmentrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the OnSiteInventoryAdjustmentRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public OnSiteInventoryAdjustmentRequest createOnSiteInventoryAdjustmentRequest() {
        return new OnSiteInventoryAdjustmentRequest();
    }

    public OnSiteInventoryAdjustmentType createOnSiteInventoryAdjustmentType() {
        return new OnSiteInventoryAdjustmentType();
    }
}
