/*
 * Root element of the PRODUCTSOILCOUNT response, holding a repeated list of ProductSoilCountRes
 * entries that each wrap one product.
 */
package obvatia.webservice.generated.xmlbindings.productsoilcountresponse;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document of PRODUCTSOILCOUNT: the product lines to count soiled items of.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "productSoilCountRes" })
@XmlRootElement(name = "ProductSoilCountResponse")
public class ProductSoilCountResponse {

    @XmlElement(name = "ProductSoilCountRes")
    protected List<ProductSoilCountResType> productSoilCountRes;

    // Returns the live list, creating it on the first call, so entries added to it are marshalled
    // as ProductSoilCountRes elements in insertion order. An empty list yields a root element with
    // no children.
    public List<ProductSoilCountResType> getProductSoilCountRes() {
        if (productSoilCountRes == null) {
            productSoilCountRes = new ArrayList<ProductSoilCountResType>();
        }
        return this.productSoilCountRes;
    }
}
