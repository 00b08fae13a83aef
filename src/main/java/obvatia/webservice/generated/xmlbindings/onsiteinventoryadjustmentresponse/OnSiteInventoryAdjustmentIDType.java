/*
 * One entry of the adjustment response: the generated ID, plus the adjustment record and the
 * counted quantity, which callers may leave null. JAXB reads the fields directly, so the setters
 * alone are enough for the values to be marshalled, in the order ID, adjustment, quantity.
 */
package obvatia.webservice.generated.xmlbindings.onsiteinventoryadjustmentresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.onsiteinventoryadjustmentrequest.OnSiteInventoryAdjustmentType;

/**
 * ID of an on-site inventory adjustment, with the adjustment and counted inventory on retrieve.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "onSiteInventoryAdjustmentID", "onSiteInventoryAdjustment", "onSiteInventory" })
public class OnSiteInventoryAdjustmentIDType {

    // Primitive long, so an entry whose ID was never set is written as 0 instead of being left
    // out.
    @XmlElement(name = "OnSiteInventoryAdjustment_ID")
    protected long onSiteInventoryAdjustmentID;
    @XmlElement(name = "OnSiteInventoryAdjustment")
    protected OnSiteInventoryAdjustmentType onSiteInventoryAdjustment;
    @XmlElement(name = "OnSiteInventory")
    protected Long onSiteInventory;

    public void setOnSiteInventoryAdjustmentID(long value) {
        this.onSiteInventoryAdjustmentID = value;
    }

    public void setOnSiteInventoryAdjustment(OnSiteInventoryAdjustmentType value) {
        this.onSiteInventoryAdjustment = value;
    }

    public void setOnSiteInventory(Long value) {
        this.onSiteInventory = value;
    }
}
