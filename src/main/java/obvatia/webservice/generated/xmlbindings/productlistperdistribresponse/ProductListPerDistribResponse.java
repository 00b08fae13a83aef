/*
 * Root element of the response; lists one ProductListPerDistribPointIDType per product line in
 * insertion order.
 */
package obvatia.webservice.generated.xmlbindings.productlistperdistribresponse;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document of PRODUCTLISTPERDISTRIB: the IDs of the product lines, with the lines on retrieve.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "productListPerDistribPoint" })
@XmlRootElement(name = "ProductListPerDistribResponse")
public class ProductListPerDistribResponse {

    @XmlElement(name = "ProductListPerDistribPoint")
    protected List<ProductListPerDistribPointIDType> productListPerDistribPoint;

    // Creates the list on first use and returns the live instance for appending; there is no
    // setter, and an untouched list marshals as an empty root element.
    public List<ProductListPerDistribPointIDType> getProductListPerDistribPoint() {
        if (productListPerDistribPoint == null) {
            productListPerDistribPoint = new ArrayList<ProductListPerDistribPointIDType>();
        }
        return this.productListPerDistribPoint;
    }
}
