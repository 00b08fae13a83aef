/*
 * Root element ProductResponse, made of six independent repeated lists: IDs and entries for size
 * definitions, for finishing methods and for products. With field access JAXB reads and writes the
 * fields directly, ignoring the getters, and propOrder writes every element of one list before the
 * next list starts. Entries go in through the list getters, which create each list on first use.
 */
package obvatia.webservice.generated.xmlbindings.productresponse;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document of PRODUCT: the IDs and data of the size definitions, finishing methods and products.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sizeDefinitionID", "sizeDefinition", "finishingMethodID", "finishingMethod", "productID",
    "product"
})
@XmlRootElement(name = "ProductResponse")
public class ProductResponse {

    // Each list is written as a flat run of siblings. For example, two IDs and one size definition
    // give SizeDefinition_ID, SizeDefinition_ID, SizeDefinition. Nothing here pairs an ID with an
    // entry or requires the lists to have equal sizes.
    @XmlElement(name = "SizeDefinition_ID")
    protected List<Long> sizeDefinitionID;
    @XmlElement(name = "SizeDefinition")
    protected List<SizeDefinitionType> sizeDefinition;
    @XmlElement(name = "FinishingMethod_ID")
    protected List<Long> finishingMethodID;
    @XmlElement(name = "FinishingMethod")
    protected List<FinishingMethodType> finishingMethod;
    @XmlElement(name = "Product_ID")
    protected List<Long> productID;
    @XmlElement(name = "Product")
    protected List<ProductType> product;

    // Returns the live list and never null: the first call stores a new ArrayList and later calls
    // return that same list, so additions made through it are marshalled. An empty list writes no
    // elements, just as a null field does.
    public List<Long> getSizeDefinitionID() {
        if (sizeDefinitionID == null) {
            sizeDefinitionID = new ArrayList<Long>();
        }
        return this.sizeDefinitionID;
    }

    public List<SizeDefinitionType> getSizeDefinition() {
        if (sizeDefinition == null) {
            sizeDefinition = new ArrayList<SizeDefinitionType>();
        }
        return this.sizeDefinition;
    }

    public List<Long> getFinishingMethodID() {
        if (finishingMethodID == null) {
            finishingMethodID = new ArrayList<Long>();
        }
        return this.finishingMethodID;
    }

    public List<FinishingMethodType> getFinishingMethod() {
        if (finishingMethod == null) {
            finishingMethod = new ArrayList<FinishingMethodType>();
        }
        return this.finishingMethod;
    }

    public List<Long> getProductID() {
        if (productID == null) {
            productID = new ArrayList<Long>();
        }
        return this.productID;
    }

    public List<ProductType> getProduct() {
        if (product == null) {
            product = new ArrayList<ProductType>();
        }
        return this.product;
    }
}
