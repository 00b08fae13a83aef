/*
 * Root request holding a repeated list of product groups, bound to the ProductGroup elements in
 * document order.
 */
package obvatia.webservice.generated.xmlbindings.productgrouprequest;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document PRODUCTGROUP: product groups to add or change.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "productGroup" })
@XmlRootElement(name = "ProductGroupRequest")
public class ProductGroupRequest {

    @XmlElement(name = "ProductGroup")
    protected List<ProductGroupType> productGroup;

    // Stores a new empty list when the field is null, then returns the live list, so the result is
    // never null.
    public List<ProductGroupType> getProductGroup() {
        if (productGroup == null) {
            productGroup = new ArrayList<ProductGroupType>();
        }
        return this.productGroup;
    }
}
