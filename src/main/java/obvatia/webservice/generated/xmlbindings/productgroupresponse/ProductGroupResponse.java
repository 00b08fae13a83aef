/*
 * Root element of the product group response: a list of ProductGroup_ID numbers followed by a list
 * of ProductGroup records. As propOrder sets, JAXB writes all IDs before any group.
 */
package obvatia.webservice.generated.xmlbindings.productgroupresponse;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document of PRODUCTGROUP: the IDs of the product groups, with the groups themselves.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "productGroupID", "productGroup" })
@XmlRootElement(name = "ProductGroupResponse")
public class ProductGroupResponse {

    @XmlElement(name = "ProductGroup_ID")
    protected List<Long> productGroupID;
    @XmlElement(name = "ProductGroup")
    protected List<ProductGroupType> productGroup;

    // Creates the ID list lazily. The two lists are held separately, and nothing here keeps their
    // lengths or orders in step.
    public List<Long> getProductGroupID() {
        if (productGroupID == null) {
            productGroupID = new ArrayList<Long>();
        }
        return this.productGroupID;
    }

    // Creates the group list lazily in the same way, so it is never null.
    public List<ProductGroupType> getProductGroup() {
        if (productGroup == null) {
            productGroup = new ArrayList<ProductGroupType>();
        }
        return this.productGroup;
    }
}
