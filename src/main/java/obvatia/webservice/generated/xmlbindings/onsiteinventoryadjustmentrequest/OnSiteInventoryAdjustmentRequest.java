/*
 * Root element of the on-site inventory adjustment request. It holds a repeated list of counted
 * entries, which JAXB reads from and writes to the OnSiteInventoryAdjustment elements in document
 * order.
 */
package obvatia.webservice.generated.xmlbindings.onsiteinventoryadjustmentrequest;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document ONSITEINVENTORYADJUSTMENT: counted on-site inventories of product lines.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "onSiteInventoryAdjustment" })
@XmlRootElement(name = "OnSiteInventoryAdjustmentRequest")
public class OnSiteInventoryAdjustmentRequest {

    @XmlElement(name = "OnSiteInventoryAdjustment")
    protected List<OnSiteInventoryAdjustmentType> onSiteInventoryAdjustment;

    // Creates the list on the first call while the field is still null, so callers never get null
    // and can add entries straight into the returned live list.
    public List<OnSiteInventoryAdjustmentType> getOnSiteInventoryAdjustment() {
        if (onSiteInventoryAdjustment == null) {
            onSiteInventoryAdjustment = new ArrayList<OnSiteInventoryAdjustmentType>();
        }
        return this.onSiteInventoryAdjustment;
    }
}
