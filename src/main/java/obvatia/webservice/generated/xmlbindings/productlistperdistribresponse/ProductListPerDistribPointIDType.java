/*
 * Pairs the numeric ID of a distribution point product line with, optionally, the line itself,
 * reusing the request's ProductListPerDistribType.
 */
package obvatia.webservice.generated.xmlbindings.productlistperdistribresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.productlistperdistribrequest.ProductListPerDistribType;

/**
 * ID of a product line of a distribution point, with the line itself on retrieve.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "productListPerDistribPointID", "productListPerDistribPoint" })
public class ProductListPerDistribPointIDType {

    // The ID is a primitive long, so it is always written and is 0 when never set.
    @XmlElement(name = "ProductListPerDistribPoint_ID")
    protected long productListPerDistribPointID;
    @XmlElement(name = "ProductListPerDistribPoint")
    protected ProductListPerDistribType productListPerDistribPoint;

    public void setProductListPerDistribPointID(long value) {
        this.productListPerDistribPointID = value;
    }

    // Left null, the line element is omitted and the entry carries only the ID.
    public void setProductListPerDistribPoint(ProductListPerDistribType value) {
        this.productListPerDistribPoint = value;
    }
}
