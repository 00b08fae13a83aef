/*
 * Root element of the on-site inventory adjustment response, carrying one
 * OnSiteInventoryAdjustmentID element per list entry, in list order.
 */
package obvatia.webservice.generated.xmlbindings.onsiteinventoryadjustmentresponse;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document of ONSITEINVENTORYADJUSTMENT: the IDs of the adjustments, with their data on retrieve.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "onSiteInventoryAdjustmentID" })
@XmlRootElement(name = "OnSiteInventoryResponse")
public class OnSiteInventoryResponse {

    @XmlElement(name = "OnSiteInventoryAdjustmentID")
    protected List<OnSiteInventoryAdjustmentIDType> onSiteInventoryAdjustmentID;

    // Creates the list lazily when the field is null. A caller builds the response by adding
    // entries to the returned live list, and an empty list marshals as no entries.
    public List<OnSiteInventoryAdjustmentIDType> getOnSiteInventoryAdjustmentID() {
        if (onSiteInventoryAdjustmentID == null) {
            onSiteInventoryAdjustmentID = new ArrayList<OnSiteInventoryAdjustmentIDType>();
        }
        return this.onSiteInventoryAdjustmentID;
    }
}
