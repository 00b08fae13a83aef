/*
 * Carries the six values that together identify one product line at a distribution point, with a
 * getter and setter for each and field access for JAXB.
 */
package obvatia.webservice.generated.xmlbindings.productlistperdistribrequest;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Key of a product line: customer, department, distribution point, product, size and finishing method.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "customerNumber", "departmentNumber", "distributionPointNumber", "productCode",
    "sizeDefinitionCode", "finishingMethodCode"
})
public class UniquePLPDPType {

    // CustomerNumber and DistributionPointNumber are primitive longs: they are always marshalled
    // and read 0 when absent or never set, so 0 cannot be told apart from a missing value.
    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    // DepartmentNumber is a BigInteger, so unlike the two numbers around it, it can be null and is
    // then left out of the XML.
    @XmlElement(name = "DepartmentNumber")
    protected BigInteger departmentNumber;
    @XmlElement(name = "DistributionPointNumber")
    protected long distributionPointNumber;
    // The three codes are stored as given, with no trimming or validation, and a null code leaves
    // its element out.
    @XmlElement(name = "ProductCode")
    protected String productCode;
    @XmlElement(name = "SizeDefinitionCode")
    protected String sizeDefinitionCode;
    @XmlElement(name = "FinishingMethodCode")
    protected String finishingMethodCode;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(long value) {
        this.customerNumber = value;
    }

    public BigInteger getDepartmentNumber() {
        return departmentNumber;
    }

    public void setDepartmentNumber(BigInteger value) {
        this.departmentNumber = value;
    }

    public long getDistributionPointNumber() {
        return distributionPointNumber;
    }

    public void setDistributionPointNumber(long value) {
        this.distributionPointNumber = value;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String value) {
        this.productCode = value;
    }

    public String getSizeDefinitionCode() {
        return sizeDefinitionCode;
    }

    public void setSizeDefinitionCode(String value) {
        this.sizeDefinitionCode = value;
    }

    public String getFinishingMethodCode() {
        return finishingMethodCode;
    }

    public void setFinishingMethodCode(String value) {
        this.finishingMethodCode = value;
    }
}
