/*
 * One inventory line of the request, unmarshalled field by field and read through the getters.
 */
package obvatia.webservice.generated.xmlbindings.increasewearerinventoryrequest;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * An inventory line to add: product, size, maximum inventory and changes per week.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "productCode", "sizeCode", "maxInventory", "changesPerWeek" })
public class WearerInventory {

    @XmlElement(name = "ProductCode")
    protected String productCode;
    @XmlElement(name = "SizeCode")
    protected String sizeCode;
    // Both counts are BigInteger, so each is null when absent and not limited to the long range.
    // Convert them with care: for example, intValue() keeps only the low 32 bits.
    @XmlElement(name = "MaxInventory")
    protected BigInteger maxInventory;
    @XmlElement(name = "ChangesPerWeek")
    protected BigInteger changesPerWeek;

    public String getProductCode() {
        return productCode;
    }

    public String getSizeCode() {
        return sizeCode;
    }

    public BigInteger getMaxInventory() {
        return maxInventory;
    }

    public BigInteger getChangesPerWeek() {
        return changesPerWeek;
    }
}
