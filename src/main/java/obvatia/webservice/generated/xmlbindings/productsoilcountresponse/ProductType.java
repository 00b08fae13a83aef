/*
 * Holds one product line of a count response. It is filled field by field through its setters,
 * then JAXB writes it to XML straight from the fields, in the order fixed by propOrder. Each
 * field's @XmlElement gives its XML name, so Java and XML names can differ; for example,
 * psTheoreticalWeight becomes PSTheoreticalWeight. Primitive fields always produce an element, as
 * 0 or 0.0 when never set, while String and BigInteger fields left null produce none.
 */
package obvatia.webservice.generated.xmlbindings.productsoilcountresponse;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A product line of a distribution point to count: product, size, finishing method, weights and count sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "plpdID", "plpcID", "productID", "prodCode", "prodDesc", "typeOfMerchandise", "sizeID",
    "sizeCode", "sizeDesc", "finMethodID", "delEvenExchange", "deeDeliverySchemeID",
    "psTheoreticalWeight", "pTheoreticalWeight", "wpColor", "countSeq", "delPointID"
})
public class ProductType {

    // This is a primitive long, so a line never set still marshals as PlpdID 0, and zero cannot be
    // told apart from absent.
    @XmlElement(name = "PlpdID")
    protected long plpdID;
    @XmlElement(name = "PlpcID")
    protected long plpcID;
    @XmlElement(name = "ProductID")
    protected long productID;
    @XmlElement(name = "ProdCode")
    protected String prodCode;
    @XmlElement(name = "ProdDesc")
    protected String prodDesc;
    // BigInteger keeps the integer unbounded and nullable, and a null value leaves the
    // TypeOfMerchandise element out of the output.
    @XmlElement(name = "TypeOfMerchandise")
    protected BigInteger typeOfMerchandise;
    @XmlElement(name = "SizeID")
    protected long sizeID;
    @XmlElement(name = "SizeCode")
    protected String sizeCode;
    @XmlElement(name = "SizeDesc")
    protected String sizeDesc;
    @XmlElement(name = "FinMethodID")
    protected long finMethodID;
    @XmlElement(name = "DelEvenExchange")
    protected BigInteger delEvenExchange;
    @XmlElement(name = "DeeDeliverySchemeID")
    protected long deeDeliverySchemeID;
    // Both weights are double, and only their XML names, PSTheoreticalWeight and
    // PTheoreticalWeight, separate them in the output.
    @XmlElement(name = "PSTheoreticalWeight")
    protected double psTheoreticalWeight;
    @XmlElement(name = "PTheoreticalWeight")
    protected double pTheoreticalWeight;
    @XmlElement(name = "WPColor")
    protected String wpColor;
    // Like the other BigInteger fields this is nullable, so a line without a count sequence omits
    // CountSeq rather than writing 0.
    @XmlElement(name = "CountSeq")
    protected BigInteger countSeq;
    @XmlElement(name = "DelPointID")
    protected long delPointID;

    public void setPlpdID(long value) {
        this.plpdID = value;
    }

    public void setPlpcID(long value) {
        this.plpcID = value;
    }

    public void setProductID(long value) {
        this.productID = value;
    }

    public void setProdCode(String value) {
        this.prodCode = value;
    }

    public void setProdDesc(String value) {
        this.prodDesc = value;
    }

    public void setTypeOfMerchandise(BigInteger value) {
        this.typeOfMerchandise = value;
    }

    public void setSizeID(long value) {
        this.sizeID = value;
    }

    public void setSizeCode(String value) {
        this.sizeCode = value;
    }

    public void setSizeDesc(String value) {
        this.sizeDesc = value;
    }

    public void setFinMethodID(long value) {
        this.finMethodID = value;
    }

    public void setDelEvenExchange(BigInteger value) {
        this.delEvenExchange = value;
    }

    public void setDeeDeliverySchemeID(long value) {
        this.deeDeliverySchemeID = value;
    }

    // The setter keeps the XML capitals while the field is psTheoreticalWeight. JAXB reads the
    // field, so renaming the setter does not change the XML.
    public void setPSTheoreticalWeight(double value) {
        this.psTheoreticalWeight = value;
    }

    public void setPTheoreticalWeight(double value) {
        this.pTheoreticalWeight = value;
    }

    public void setWPColor(String value) {
        this.wpColor = value;
    }

    public void setCountSeq(BigInteger value) {
        this.countSeq = value;
    }

    public void setDelPointID(long value) {
        this.delPointID = value;
    }
}
