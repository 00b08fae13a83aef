/*
 * Maps an incoming sales note request: customer, business unit, request date, reference, remark
 * and any number of lines, each line a nested static class. Because field access is chosen, JAXB
 * fills the fields on unmarshal, and the getters return them as read. The propOrder lists on both
 * classes fix the element order and must name every mapped field, or creating the JAXB context
 * fails.
 */
package obvatia.webservice.generated.xmlbindings.addsalesnoterequest;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

/**
 * Request document ADDSALESNOTE: a sales note of a customer with its lines.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "businessUnitCode", "requestDate", "referenceNumber", "remark", "salesNoteLine"})
@XmlRootElement(name = "AddSalesNoteRequest")
public class AddSalesNoteRequest {

    // Primitive long, so a document without CustomerNumber yields 0 rather than null. A missing
    // customer cannot be told apart from customer 0.
    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    @XmlElement(name = "BusinessUnitCode")
    protected String businessUnitCode;
    // Uses the same DateTimeStampType as the wearer requests, and is null when RequestDate is
    // absent.
    @XmlElement(name = "RequestDate")
    protected DateTimeStampType requestDate;
    @XmlElement(name = "ReferenceNumber")
    protected String referenceNumber;
    @XmlElement(name = "Remark")
    protected String remark;
    @XmlElement(name = "SalesNoteLine")
    protected List<SalesNoteLine> salesNoteLine;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public String getBusinessUnitCode() {
        return businessUnitCode;
    }

    public DateTimeStampType getRequestDate() {
        return requestDate;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getRemark() {
        return remark;
    }

    // Never returns null: with no SalesNoteLine element, the list is created empty here. The
    // caller gets the same live list on every call.
    public List<SalesNoteLine> getSalesNoteLine() {
        if (salesNoteLine == null) {
            salesNoteLine = new ArrayList<>();
        }
        return salesNoteLine;
    }

    /**
     * A line of the sales note: product, size, finishing method, quantity and price.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"productCode", "sizeDefinitionCode", "finishingMethodCode", "quantity", "salesPrice"})
    public static class SalesNoteLine {

        @XmlElement(name = "ProductCode")
        protected String productCode;
        @XmlElement(name = "SizeDefinitionCode")
        protected String sizeDefinitionCode;
        @XmlElement(name = "FinishingMethodCode")
        protected String finishingMethodCode;
        // Quantity and price are kept exactly as read, with no sign or scale check. A price
        // written as 12.50 keeps scale 2 as a BigDecimal.
        @XmlElement(name = "Quantity")
        protected BigInteger quantity;
        @XmlElement(name = "SalesPrice")
        protected BigDecimal salesPrice;

        public String getProductCode() {
            return productCode;
        }

        public String getSizeDefinitionCode() {
            return sizeDefinitionCode;
        }

        public String getFinishingMethodCode() {
            return finishingMethodCode;
        }

        public BigInteger getQuantity() {
            return quantity;
        }

        public BigDecimal getSalesPrice() {
            return salesPrice;
        }
    }
}
