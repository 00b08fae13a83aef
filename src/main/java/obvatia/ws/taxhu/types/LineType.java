/*
 * One invoice line: number, optional reference for a modified line, description, quantity, unit of
 * measure, unit price and normal amounts. Quantity and unit price are BigDecimal so decimal values
 * keep their scale. Getters exist for those two and the amounts block; the other fields are set
 * only. Elements are written in propOrder and left out when null.
 */
package obvatia.ws.taxhu.types;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * One invoice line.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LineType", propOrder = {
    "lineNumber",
    "lineModificationReference",
    "lineDescription",
    "quantity",
    "unitOfMeasure",
    "unitPrice",
    "lineAmountsNormal"
})
public class LineType {

    // Required in the schema as a nonNegativeInteger. The schema limits it to zero or more, a
    // limit the BigInteger field does not hold on its own.
    @XmlElement(required = true)
    @XmlSchemaType(name = "nonNegativeInteger")
    protected BigInteger lineNumber;
    protected LineModificationReferenceType lineModificationReference;
    protected String lineDescription;
    // Quantity and unit price are stored as given; this class computes no amounts from them.
    protected BigDecimal quantity;
    protected String unitOfMeasure;
    protected BigDecimal unitPrice;
    protected LineAmountsNormalType lineAmountsNormal;

    public void setLineNumber(BigInteger value) {
        this.lineNumber = value;
    }

    public void setLineModificationReference(LineModificationReferenceType value) {
        this.lineModificationReference = value;
    }

    public void setLineDescription(String value) {
        this.lineDescription = value;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal value) {
        this.quantity = value;
    }

    public void setUnitOfMeasure(String value) {
        this.unitOfMeasure = value;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal value) {
        this.unitPrice = value;
    }

    public LineAmountsNormalType getLineAmountsNormal() {
        return lineAmountsNormal;
    }

    public void setLineAmountsNormal(LineAmountsNormalType value) {
        this.lineAmountsNormal = value;
    }
}
