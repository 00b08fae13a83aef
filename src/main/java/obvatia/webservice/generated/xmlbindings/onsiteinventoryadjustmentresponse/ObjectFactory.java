/*
 * JAXB registry for the on-site inventory adjustment response. It creates the root response and
 * the per-adjustment ID entries it lists, each empty.
 */
package obvatia.webservice.generated.xmlbindings.onsiteinventoryadjustmentresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the OnSiteInventoryResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public OnSiteInventoryResponse createOnSiteInventoryResponse() {
        return new OnSiteInventoryResponse();
    }

    public OnSiteInventoryAdjustmentIDType createOnSiteInventoryAdjustmentIDType() {
        return new OnSiteInventoryAdjustmentIDType();
    }
}
