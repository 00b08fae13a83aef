/*
 * Root element of the request, carrying product lines of distribution points in document order.
 */
package obvatia.webservice.generated.xmlbindings.productlistperdistribrequest;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document PRODUCTLISTPERDISTRIB: product lines of distribution points to add or change.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "productListPerDistrib" })
@XmlRootElement(name = "ProductListPerDistribRequest")
public class ProductListPerDistribRequest {

    @XmlElement(name = "ProductListPerDistrib")
    protected List<ProductListPerDistribType> productListPerDistrib;

    // Lazily creates and returns the live list, so lines are added by calling add on the result;
    // there is no setter, and an empty list writes no ProductListPerDistrib elements.
    public List<ProductListPerDistribType> getProductListPerDistrib() {
        if (productListPerDistrib == null) {
            productListPerDistrib = new ArrayList<ProductListPerDistribType>();
        }
        return this.productListPerDistrib;
    }
}
