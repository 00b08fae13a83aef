/*
 * Binds the wearer employment of a product size change request: customer and wearer numbers, a
 * sequence number, the list of ProductSizeChange entries and one WorkOrderRequest. JAXB fills the
 * fields directly and the getters expose them for reading. The change list is created empty when
 * the document has none.
 */
package obvatia.webservice.generated.xmlbindings.productsizechangerequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.workorderrequesttype.WorkOrderRequestType;

/**
 * A wearer employment with its product and size changes and the work order that delivers them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "customerNumber", "wearerNumber", "sequenceNumber", "productSizeChange", "workOrderRequest"
})
public class WearerEmployment {

    // Primitive longs, so a request without CustomerNumber or WearerNumber reads as 0, not null.
    // An absent number therefore can't be told from zero.
    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    @XmlElement(name = "WearerNumber")
    protected long wearerNumber;
    // Unlike the two numbers above, SequenceNumber is a BigInteger and is null when the element is
    // absent.
    @XmlElement(name = "SequenceNumber")
    protected BigInteger sequenceNumber;
    @XmlElement(name = "ProductSizeChange")
    protected List<ProductSizeChange> productSizeChange;
    @XmlElement(name = "WorkOrderRequest")
    protected WorkOrderRequestType workOrderRequest;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public long getWearerNumber() {
        return wearerNumber;
    }

    public BigInteger getSequenceNumber() {
        return sequenceNumber;
    }

    public List<ProductSizeChange> getProductSizeChange() {
        if (productSizeChange == null) {
            productSizeChange = new ArrayList<ProductSizeChange>();
        }
        return this.productSizeChange;
    }

    public WorkOrderRequestType getWorkOrderRequest() {
        return workOrderRequest;
    }
}
