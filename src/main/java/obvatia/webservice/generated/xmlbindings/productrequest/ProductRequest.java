/*
 * Binds the PRODUCT request through JAXB field access. The root holds three independent lists of
 * size definitions, finishing methods and products, each backed by a static nested class. The
 * nested classes offer only getters, so their values arrive by unmarshalling, and every property
 * is a wrapper type that is null when its element was absent. propOrder puts all size definitions
 * first, then finishing methods, then products.
 */
package obvatia.webservice.generated.xmlbindings.productrequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document PRODUCT: size definitions, finishing methods and products to add or change.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "sizeDefinition", "finishingMethod", "product" })
@XmlRootElement(name = "ProductRequest")
public class ProductRequest {

    // The three lists stay null until their getter is called or the unmarshaller meets a matching
    // element.
    @XmlElement(name = "SizeDefinition")
    protected List<ProductRequest.SizeDefinition> sizeDefinition;
    @XmlElement(name = "FinishingMethod")
    protected List<ProductRequest.FinishingMethod> finishingMethod;
    @XmlElement(name = "Product")
    protected List<ProductRequest.Product> product;

    // Each list getter creates its list on demand and returns the live instance, so reading an
    // absent section yields an empty list rather than null.
    public List<ProductRequest.SizeDefinition> getSizeDefinition() {
        if (sizeDefinition == null) {
            sizeDefinition = new ArrayList<ProductRequest.SizeDefinition>();
        }
        return this.sizeDefinition;
    }

    public List<ProductRequest.FinishingMethod> getFinishingMethod() {
        if (finishingMethod == null) {
            finishingMethod = new ArrayList<ProductRequest.FinishingMethod>();
        }
        return this.finishingMethod;
    }

    public List<ProductRequest.Product> getProduct() {
        if (product == null) {
            product = new ArrayList<ProductRequest.Product>();
        }
        return this.product;
    }

    /**
     * A size definition with its dimensions.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "code", "description", "legacyCode", "length", "width", "usedForEmblem", "unfinishedLength"
    })
    public static class SizeDefinition {

        @XmlElement(name = "Code")
        protected String code;
        @XmlElement(name = "Description")
        protected String description;
        @XmlElement(name = "LegacyCode")
        protected String legacyCode;
        // Length and Width are Double, so null means the element was absent; unboxing them without
        // a null check throws NullPointerException.
        @XmlElement(name = "Length")
        protected Double length;
        @XmlElement(name = "Width")
        protected Double width;
        @XmlElement(name = "UsedForEmblem")
        protected Boolean usedForEmblem;
        @XmlElement(name = "UnfinishedLength")
        protected Boolean unfinishedLength;

        // The SizeDefinition getters return the fields as unmarshalled, with no defaults, so an
        // absent Code or Description reads null.
        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public String getLegacyCode() {
            return legacyCode;
        }

        public Double getLength() {
            return length;
        }

        public Double getWidth() {
            return width;
        }

        // The Boolean getters return null for an absent element, so a test like if
        // (sd.isUsedForEmblem()) throws on unboxing; comparing with Boolean.TRUE avoids that.
        public Boolean isUsedForEmblem() {
            return usedForEmblem;
        }

        public Boolean isUnfinishedLength() {
            return unfinishedLength;
        }
    }

    /**
     * A finishing method with its price factor.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "code", "description", "active", "priceFactor" })
    public static class FinishingMethod {

        @XmlElement(name = "Code")
        protected String code;
        @XmlElement(name = "Description")
        protected String description;
        @XmlElement(name = "Active")
        protected Boolean active;
        // PriceFactor is a Float and is null when absent, which callers must tell apart from an
        // explicit 0.
        @XmlElement(name = "PriceFactor")
        protected Float priceFactor;

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public Boolean isActive() {
            return active;
        }

        public Float getPriceFactor() {
            return priceFactor;
        }
    }

    /**
     * A product with its main properties; absent elements stay unchanged.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "code", "description", "shortDescription", "active", "model", "legacyCode", "eanNumber",
        "typeOfMerchandize", "packingSequence", "maxWashes", "weight", "squareMeters", "pack",
        "packingAmount"
    })
    public static class Product {

        @XmlElement(name = "Code")
        protected String code;
        @XmlElement(name = "Description")
        protected String description;
        @XmlElement(name = "ShortDescription")
        protected String shortDescription;
        @XmlElement(name = "Active")
        protected Boolean active;
        @XmlElement(name = "Model")
        protected Boolean model;
        @XmlElement(name = "LegacyCode")
        protected String legacyCode;
        // The field eanNumber maps to the EANNumber element and its getter is getEANNumber;
        // propOrder uses the field name.
        @XmlElement(name = "EANNumber")
        protected String eanNumber;
        // TypeOfMerchandize and MaxWashes are BigInteger, so they accept integers of any size from
        // the XML and are null when absent.
        @XmlElement(name = "TypeOfMerchandize")
        protected BigInteger typeOfMerchandize;
        // PackingSequence and PackingAmount are Long, not long, so an absent element stays visible
        // as null.
        @XmlElement(name = "PackingSequence")
        protected Long packingSequence;
        @XmlElement(name = "MaxWashes")
        protected BigInteger maxWashes;
        @XmlElement(name = "Weight")
        protected Float weight;
        @XmlElement(name = "SquareMeters")
        protected Float squareMeters;
        @XmlElement(name = "Pack")
        protected Boolean pack;
        @XmlElement(name = "PackingAmount")
        protected Long packingAmount;

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public String getShortDescription() {
            return shortDescription;
        }

        // isActive, isModel and isPack return Boolean; for a product sent without Active,
        // isActive() is null, not false.
        public Boolean isActive() {
            return active;
        }

        public Boolean isModel() {
            return model;
        }

        public String getLegacyCode() {
            return legacyCode;
        }

        public String getEANNumber() {
            return eanNumber;
        }

        public BigInteger getTypeOfMerchandize() {
            return typeOfMerchandize;
        }

        public Long getPackingSequence() {
            return packingSequence;
        }

        public BigInteger getMaxWashes() {
            return maxWashes;
        }

        public Float getWeight() {
            return weight;
        }

        public Float getSquareMeters() {
            return squareMeters;
        }

        public Boolean isPack() {
            return pack;
        }

        public Long getPackingAmount() {
            return packingAmount;
        }
    }
}
