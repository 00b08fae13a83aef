/*
 * Wraps one Product element, of this package's ProductType, as an entry of the soil count
 * response. setProduct stores the reference, and a null product leaves the entry as an empty
 * element.
 */
package obvatia.webservice.generated.xmlbindings.productsoilcountresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An entry of the soil count product list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "product" })
public class ProductSoilCountResType {

    @XmlElement(name = "Product")
    protected ProductType product;

    public void setProduct(ProductType value) {
        this.product = value;
    }
}
