/*
 * Describes one purchase order in a purchase order response. It is filled through setters and
 * marshalled by JAXB from its fields in the fixed propOrder sequence, ending with its order lines.
 * Dates use the DateTimestamp type of this package, and lines use the nested PurchaseOrderLine
 * class, reached only through getPurchaseOrderLine. Primitive fields always produce an element,
 * while reference fields left null produce none, so unset dates and user names simply drop out.
 */
package obvatia.webservice.generated.xmlbindings.purchaseorderresponse;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A purchase order with supplier, stockroom, delivery address, dates, users, status and lines.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "businessUnitCode", "purchaseOrderNumber", "orderPriority", "purchaseOrderType", "origin",
    "supplierNumber", "supplierName", "buyerCode", "stockroomCode", "stockroomDescription",
    "deliveryStreet", "deliveryZipcode", "deliveryCity", "currencyCode", "statusCode",
    "statusDescription", "orderDate", "requestedDate", "approvalDate", "approvalUserName",
    "confirmedDate", "confirmedUserName", "cancelledDate", "cancelledUserName", "firstReceivingDate",
    "lastReceivingDate", "remark", "purchaseOrderLine"
})
public class PurchaseOrderType {

    // These are the same two identifying elements as in the request types, written as
    // BusinessUnitCode then PurchaseOrderNumber.
    @XmlElement(name = "BusinessUnitCode")
    protected String businessUnitCode;
    // This is a primitive long, so the PurchaseOrderNumber element is always written, as 0 if
    // never set.
    @XmlElement(name = "PurchaseOrderNumber")
    protected long purchaseOrderNumber;
    // OrderPriority, PurchaseOrderType and Origin are nullable BigInteger codes passed through as
    // numbers with no mapping in this class, and a null one omits its element.
    @XmlElement(name = "OrderPriority")
    protected BigInteger orderPriority;
    // The field shares its name with the enclosing class but holds a number; its XML element is
    // PurchaseOrderType nested inside a PurchaseOrder element.
    @XmlElement(name = "PurchaseOrderType")
    protected BigInteger purchaseOrderType;
    @XmlElement(name = "Origin")
    protected BigInteger origin;
    // Unlike purchaseOrderNumber this is a boxed Long, so null leaves SupplierNumber out instead
    // of writing 0.
    @XmlElement(name = "SupplierNumber")
    protected Long supplierNumber;
    @XmlElement(name = "SupplierName")
    protected String supplierName;
    @XmlElement(name = "BuyerCode")
    protected String buyerCode;
    @XmlElement(name = "StockroomCode")
    protected String stockroomCode;
    @XmlElement(name = "StockroomDescription")
    protected String stockroomDescription;
    @XmlElement(name = "DeliveryStreet")
    protected String deliveryStreet;
    @XmlElement(name = "DeliveryZipcode")
    protected String deliveryZipcode;
    @XmlElement(name = "DeliveryCity")
    protected String deliveryCity;
    @XmlElement(name = "CurrencyCode")
    protected String currencyCode;
    @XmlElement(name = "StatusCode")
    protected String statusCode;
    @XmlElement(name = "StatusDescription")
    protected String statusDescription;
    // Each date field should hold its own DateTimestamp, because sharing one instance between two
    // fields makes a later change to it show in both elements.
    @XmlElement(name = "OrderDate")
    protected DateTimestamp orderDate;
    @XmlElement(name = "RequestedDate")
    protected DateTimestamp requestedDate;
    @XmlElement(name = "ApprovalDate")
    protected DateTimestamp approvalDate;
    // Each user name follows its date in propOrder, for example ApprovalDate then
    // ApprovalUserName, and each is set on its own.
    @XmlElement(name = "ApprovalUserName")
    protected String approvalUserName;
    @XmlElement(name = "ConfirmedDate")
    protected DateTimestamp confirmedDate;
    @XmlElement(name = "ConfirmedUserName")
    protected String confirmedUserName;
    // If left null, CancelledDate and CancelledUserName are both omitted rather than written
    // empty.
    @XmlElement(name = "CancelledDate")
    protected DateTimestamp cancelledDate;
    @XmlElement(name = "CancelledUserName")
    protected String cancelledUserName;
    @XmlElement(name = "FirstReceivingDate")
    protected DateTimestamp firstReceivingDate;
    @XmlElement(name = "LastReceivingDate")
    protected DateTimestamp lastReceivingDate;
    @XmlElement(name = "Remark")
    protected String remark;
    // This is last in propOrder, so every header element comes before the first PurchaseOrderLine.
    @XmlElement(name = "PurchaseOrderLine")
    protected List<PurchaseOrderType.PurchaseOrderLine> purchaseOrderLine;

    public void setBusinessUnitCode(String value) {
        this.businessUnitCode = value;
    }

    public void setPurchaseOrderNumber(long value) {
        this.purchaseOrderNumber = value;
    }

    public void setOrderPriority(BigInteger value) {
        this.orderPriority = value;
    }

    public void setPurchaseOrderType(BigInteger value) {
        this.purchaseOrderType = value;
    }

    public void setOrigin(BigInteger value) {
        this.origin = value;
    }

    public void setSupplierNumber(Long value) {
        this.supplierNumber = value;
    }

    public void setSupplierName(String value) {
        this.supplierName = value;
    }

    public void setBuyerCode(String value) {
        this.buyerCode = value;
    }

    public void setStockroomCode(String value) {
        this.stockroomCode = value;
    }

    public void setStockroomDescription(String value) {
        this.stockroomDescription = value;
    }

    public void setDeliveryStreet(String value) {
        this.deliveryStreet = value;
    }

    public void setDeliveryZipcode(String value) {
        this.deliveryZipcode = value;
    }

    public void setDeliveryCity(String value) {
        this.deliveryCity = value;
    }

    public void setCurrencyCode(String value) {
        this.currencyCode = value;
    }

    public void setStatusCode(String value) {
        this.statusCode = value;
    }

    public void setStatusDescription(String value) {
        this.statusDescription = value;
    }

    // Stores the reference rather than a copy, so the DateTimestamp must be complete by
    // marshalling time, not necessarily at this call.
    public void setOrderDate(DateTimestamp value) {
        this.orderDate = value;
    }

    public void setRequestedDate(DateTimestamp value) {
        this.requestedDate = value;
    }

    public void setApprovalDate(DateTimestamp value) {
        this.approvalDate = value;
    }

    public void setApprovalUserName(String value) {
        this.approvalUserName = value;
    }

    public void setConfirmedDate(DateTimestamp value) {
        this.confirmedDate = value;
    }

    public void setConfirmedUserName(String value) {
        this.confirmedUserName = value;
    }

    public void setCancelledDate(DateTimestamp value) {
        this.cancelledDate = value;
    }

    public void setCancelledUserName(String value) {
        this.cancelledUserName = value;
    }

    public void setFirstReceivingDate(DateTimestamp value) {
        this.firstReceivingDate = value;
    }

    public void setLastReceivingDate(DateTimestamp value) {
        this.lastReceivingDate = value;
    }

    public void setRemark(String value) {
        this.remark = value;
    }

    // Builds the list on first use and returns the field itself. Adding to the result is the only
    // way to attach lines; for example, two add calls give two PurchaseOrderLine elements in call
    // order.
    public List<PurchaseOrderType.PurchaseOrderLine> getPurchaseOrderLine() {
        if (purchaseOrderLine == null) {
            purchaseOrderLine = new ArrayList<PurchaseOrderType.PurchaseOrderLine>();
        }
        return this.purchaseOrderLine;
    }

    /**
     * A line of the purchase order: product, size, quantities and price.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "productCode", "productDescription", "supplierProductCode", "sizeCode", "sizeDescription",
        "supplierSizeCode", "quantityOrdered", "quantityConfirmed", "quantityReceived",
        "quantityCancelled", "purchasePrice", "uniqueItem", "remark"
    })
    public static class PurchaseOrderLine {

        // These are the fields of one order line, marshalled in propOrder from product and size
        // codes through the quantities to price, unique flag and remark.
        @XmlElement(name = "ProductCode")
        protected String productCode;
        @XmlElement(name = "ProductDescription")
        protected String productDescription;
        @XmlElement(name = "SupplierProductCode")
        protected String supplierProductCode;
        @XmlElement(name = "SizeCode")
        protected String sizeCode;
        @XmlElement(name = "SizeDescription")
        protected String sizeDescription;
        @XmlElement(name = "SupplierSizeCode")
        protected String supplierSizeCode;
        // The four quantities are nullable BigIntegers stored as given, and no relation between
        // ordered, confirmed, received and cancelled is enforced here.
        @XmlElement(name = "QuantityOrdered")
        protected BigInteger quantityOrdered;
        @XmlElement(name = "QuantityConfirmed")
        protected BigInteger quantityConfirmed;
        @XmlElement(name = "QuantityReceived")
        protected BigInteger quantityReceived;
        @XmlElement(name = "QuantityCancelled")
        protected BigInteger quantityCancelled;
        // This float price always appears in the output, as 0.0 when unset, and has only float
        // precision, so 19.99 is held as the nearest float value.
        @XmlElement(name = "PurchasePrice")
        protected float purchasePrice;
        // This is a primitive boolean, so UniqueItem is always written and defaults to false.
        @XmlElement(name = "UniqueItem")
        protected boolean uniqueItem;
        // Holds the line's own remark, separate from the order-level remark of the enclosing
        // class.
        @XmlElement(name = "Remark")
        protected String remark;

        public void setProductCode(String value) {
            this.productCode = value;
        }

        public void setProductDescription(String value) {
            this.productDescription = value;
        }

        public void setSupplierProductCode(String value) {
            this.supplierProductCode = value;
        }

        public void setSizeCode(String value) {
            this.sizeCode = value;
        }

        public void setSizeDescription(String value) {
            this.sizeDescription = value;
        }

        public void setSupplierSizeCode(String value) {
            this.supplierSizeCode = value;
        }

        public void setQuantityOrdered(BigInteger value) {
            this.quantityOrdered = value;
        }

        public void setQuantityConfirmed(BigInteger value) {
            this.quantityConfirmed = value;
        }

        public void setQuantityReceived(BigInteger value) {
            this.quantityReceived = value;
        }

        public void setQuantityCancelled(BigInteger value) {
            this.quantityCancelled = value;
        }

        public void setPurchasePrice(float value) {
            this.purchasePrice = value;
        }

        public void setUniqueItem(boolean value) {
            this.uniqueItem = value;
        }

        public void setRemark(String value) {
            this.remark = value;
        }
    }
}
