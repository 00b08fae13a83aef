/*
 * One counted stock line: the product list line of a distribution point, the origin, the date of
 * the count, the counted quantity and a free reference. JAXB binds the fields directly and writes
 * them in the propOrder sequence. Every field has an object type, so an element missing from the
 * XML stays null instead of taking a zero default.
 */
package obvatia.webservice.generated.xmlbindings.onsiteinventoryadjustmentrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;
import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.UniquePLPDPType;

/**
 * An on-site count of a product line of a distribution point.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "productListPerDistributionPoint", "origin", "inventoryDate", "onSiteInventory", "reference"
})
public class OnSiteInventoryAdjustmentType {

    @XmlElement(name = "ProductListPerDistributionPoint")
    protected UniquePLPDPType productListPerDistributionPoint;
    // Boxed Long, so a missing Origin element stays distinct from an explicit zero.
    @XmlElement(name = "Origin")
    protected Long origin;
    @XmlElement(name = "InventoryDate")
    protected DateTimeStampType inventoryDate;
    @XmlElement(name = "OnSiteInventory")
    protected Long onSiteInventory;
    @XmlElement(name = "Reference")
    protected String reference;

    public UniquePLPDPType getProductListPerDistributionPoint() {
        return productListPerDistributionPoint;
    }

    public void setProductListPerDistributionPoint(UniquePLPDPType value) {
        this.productListPerDistributionPoint = value;
    }

    public Long getOrigin() {
        return origin;
    }

    public void setOrigin(Long value) {
        this.origin = value;
    }

    public DateTimeStampType getInventoryDate() {
        return inventoryDate;
    }

    public void setInventoryDate(DateTimeStampType value) {
        this.inventoryDate = value;
    }

    // Returns null when no OnSiteInventory element was read. With field access, JAXB fills this
    // field during unmarshalling without needing a setter.
    public Long getOnSiteInventory() {
        return onSiteInventory;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String value) {
        this.reference = value;
    }
}
