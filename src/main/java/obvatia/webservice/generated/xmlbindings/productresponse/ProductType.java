/*
 * One product inside a ProductResponse: scalar properties, an optional emblem and image, and
 * repeated finishing methods, sizes and pack contents. Each nested part is a static nested class
 * with its own anonymous XML type. JAXB accesses the fields directly. Java code fills an instance
 * through the setters and through the three list getters. propOrder fixes the output: all scalar
 * properties first, then EmblemSpecification, then the three lists in turn, then ImageType last.
 */
package obvatia.webservice.generated.xmlbindings.productresponse;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A product with its properties, emblem, finishing methods, sizes, pack contents and image.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "code", "description", "longDescription", "shortDescription", "active", "model", "legacyCode",
    "eanNumber", "registrationUnitCode", "productGroupCode", "weighingCategoryCode",
    "typeOfMerchandize", "colorCode", "fabricCode", "washingProcessCode", "supplierNumber",
    "autoReplacement", "minimumTurnAround", "permitInvAdjust", "taxGroupCode", "invoiceColumn",
    "packingSequence", "volumeUnits", "exchangeMethod", "finishingCode", "soilCountMethod",
    "putUpType", "maxWashes", "recordPassiveStock", "weight", "occupancyRelated",
    "uniquePoolAllowed", "sizeTypeCode", "specialSizesAllowed", "squareMeters",
    "alternativeSizeReservation", "modificationGroup1CodeCode", "modificationGroup2CodeCode",
    "modificationGroup3CodeCode", "pack", "packingAmount",
    "emblemSpecification", "productFinMethodType", "productSizeType", "packContentsType",
    "imageType"
})
public class ProductType {

    // Object-typed fields such as this String start as null and stay out of the XML until set; a
    // null Code writes no Code element at all.
    @XmlElement(name = "Code")
    protected String code;
    @XmlElement(name = "Description")
    protected String description;
    @XmlElement(name = "LongDescription")
    protected String longDescription;
    @XmlElement(name = "ShortDescription")
    protected String shortDescription;
    // Primitive flag, so it defaults to false and is always written. A product whose setActive is
    // never called still marshals as Active false. A missing Active element also reads back as
    // false, so it can't be told from an explicit false.
    @XmlElement(name = "Active")
    protected boolean active;
    @XmlElement(name = "Model")
    protected boolean model;
    @XmlElement(name = "LegacyCode")
    protected String legacyCode;
    @XmlElement(name = "EANNumber")
    protected String eanNumber;
    @XmlElement(name = "RegistrationUnitCode")
    protected String registrationUnitCode;
    @XmlElement(name = "ProductGroupCode")
    protected String productGroupCode;
    @XmlElement(name = "WeighingCategoryCode")
    protected String weighingCategoryCode;
    // BigInteger holds an integer of any size without overflow. Unlike the primitive numbers it
    // may be null, and then TypeOfMerchandize is left out.
    @XmlElement(name = "TypeOfMerchandize")
    protected BigInteger typeOfMerchandize;
    @XmlElement(name = "ColorCode")
    protected String colorCode;
    @XmlElement(name = "FabricCode")
    protected String fabricCode;
    @XmlElement(name = "WashingProcessCode")
    protected String washingProcessCode;
    // The boxed Long lets the supplier number be absent. Null omits SupplierNumber entirely,
    // whereas a primitive long would always write 0 when unset.
    @XmlElement(name = "SupplierNumber")
    protected Long supplierNumber;
    // Float fields keep single precision, about seven significant digits, and an unset one is
    // still written as 0.0.
    @XmlElement(name = "AutoReplacement")
    protected float autoReplacement;
    @XmlElement(name = "MinimumTurnAround")
    protected float minimumTurnAround;
    @XmlElement(name = "PermitInvAdjust")
    protected boolean permitInvAdjust;
    @XmlElement(name = "TaxGroupCode")
    protected String taxGroupCode;
    @XmlElement(name = "InvoiceColumn")
    protected BigInteger invoiceColumn;
    // Primitive long: unset it writes 0, and it can't hold values beyond the long range, unlike
    // the BigInteger fields.
    @XmlElement(name = "PackingSequence")
    protected long packingSequence;
    // The only double in this class; it keeps about fifteen significant digits, where the float
    // fields keep about seven.
    @XmlElement(name = "VolumeUnits")
    protected double volumeUnits;
    @XmlElement(name = "ExchangeMethod")
    protected BigInteger exchangeMethod;
    @XmlElement(name = "FinishingCode")
    protected String finishingCode;
    @XmlElement(name = "SoilCountMethod")
    protected BigInteger soilCountMethod;
    @XmlElement(name = "PutUpType")
    protected BigInteger putUpType;
    @XmlElement(name = "MaxWashes")
    protected BigInteger maxWashes;
    @XmlElement(name = "RecordPassiveStock")
    protected boolean recordPassiveStock;
    @XmlElement(name = "Weight")
    protected float weight;
    @XmlElement(name = "OccupancyRelated")
    protected boolean occupancyRelated;
    @XmlElement(name = "UniquePoolAllowed")
    protected boolean uniquePoolAllowed;
    @XmlElement(name = "SizeTypeCode")
    protected String sizeTypeCode;
    @XmlElement(name = "SpecialSizesAllowed")
    protected boolean specialSizesAllowed;
    @XmlElement(name = "SquareMeters")
    protected float squareMeters;
    // Boxed Boolean, unlike the other flags. Null leaves AlternativeSizeReservation out, so an
    // unknown value can be told apart from false.
    @XmlElement(name = "AlternativeSizeReservation")
    protected Boolean alternativeSizeReservation;
    @XmlElement(name = "ModificationGroup1CodeCode")
    protected String modificationGroup1CodeCode;
    @XmlElement(name = "ModificationGroup2CodeCode")
    protected String modificationGroup2CodeCode;
    @XmlElement(name = "ModificationGroup3CodeCode")
    protected String modificationGroup3CodeCode;
    // Pack and PackingAmount are primitives, so both are always written. This class does not tie
    // the PackContentsType entries to Pack being true.
    @XmlElement(name = "Pack")
    protected boolean pack;
    @XmlElement(name = "PackingAmount")
    protected long packingAmount;
    // Optional single child. Null omits EmblemSpecification; when set, one element is written with
    // the nested fields in their own propOrder.
    @XmlElement(name = "EmblemSpecification")
    protected ProductType.EmblemSpecification emblemSpecification;
    // The three lists are written as consecutive siblings after EmblemSpecification. For instance,
    // two finishing methods give two ProductFinMethodType elements before any ProductSizeType.
    @XmlElement(name = "ProductFinMethodType")
    protected List<ProductType.ProductFinMethodType> productFinMethodType;
    @XmlElement(name = "ProductSizeType")
    protected List<ProductType.ProductSizeType> productSizeType;
    @XmlElement(name = "PackContentsType")
    protected List<ProductType.PackContentsType> packContentsType;
    @XmlElement(name = "ImageType")
    protected ProductType.ImageType imageType;

    // The setters only store the value or reference, with no validation, so any string, including
    // null, is marshalled as given.
    public void setCode(String value) {
        this.code = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setLongDescription(String value) {
        this.longDescription = value;
    }

    public void setShortDescription(String value) {
        this.shortDescription = value;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    public void setModel(boolean value) {
        this.model = value;
    }

    public void setLegacyCode(String value) {
        this.legacyCode = value;
    }

    // Stores into the field eanNumber, which is written as the EANNumber element.
    public void setEANNumber(String value) {
        this.eanNumber = value;
    }

    public void setRegistrationUnitCode(String value) {
        this.registrationUnitCode = value;
    }

    public void setProductGroupCode(String value) {
        this.productGroupCode = value;
    }

    public void setWeighingCategoryCode(String value) {
        this.weighingCategoryCode = value;
    }

    public void setTypeOfMerchandize(BigInteger value) {
        this.typeOfMerchandize = value;
    }

    public void setColorCode(String value) {
        this.colorCode = value;
    }

    public void setFabricCode(String value) {
        this.fabricCode = value;
    }

    public void setWashingProcessCode(String value) {
        this.washingProcessCode = value;
    }

    // Passing null clears the supplier number, so SupplierNumber is omitted from the output.
    public void setSupplierNumber(Long value) {
        this.supplierNumber = value;
    }

    public void setAutoReplacement(float value) {
        this.autoReplacement = value;
    }

    public void setMinimumTurnAround(float value) {
        this.minimumTurnAround = value;
    }

    public void setPermitInvAdjust(boolean value) {
        this.permitInvAdjust = value;
    }

    public void setTaxGroupCode(String value) {
        this.taxGroupCode = value;
    }

    public void setInvoiceColumn(BigInteger value) {
        this.invoiceColumn = value;
    }

    public void setPackingSequence(long value) {
        this.packingSequence = value;
    }

    public void setVolumeUnits(double value) {
        this.volumeUnits = value;
    }

    public void setExchangeMethod(BigInteger value) {
        this.exchangeMethod = value;
    }

    public void setFinishingCode(String value) {
        this.finishingCode = value;
    }

    public void setSoilCountMethod(BigInteger value) {
        this.soilCountMethod = value;
    }

    public void setPutUpType(BigInteger value) {
        this.putUpType = value;
    }

    public void setMaxWashes(BigInteger value) {
        this.maxWashes = value;
    }

    public void setRecordPassiveStock(boolean value) {
        this.recordPassiveStock = value;
    }

    public void setWeight(float value) {
        this.weight = value;
    }

    public void setOccupancyRelated(boolean value) {
        this.occupancyRelated = value;
    }

    public void setUniquePoolAllowed(boolean value) {
        this.uniquePoolAllowed = value;
    }

    public void setSizeTypeCode(String value) {
        this.sizeTypeCode = value;
    }

    public void setSpecialSizesAllowed(boolean value) {
        this.specialSizesAllowed = value;
    }

    public void setSquareMeters(float value) {
        this.squareMeters = value;
    }

    // Null is accepted and omits the element; true or false writes it.
    public void setAlternativeSizeReservation(Boolean value) {
        this.alternativeSizeReservation = value;
    }

    public void setModificationGroup1CodeCode(String value) {
        this.modificationGroup1CodeCode = value;
    }

    public void setModificationGroup2CodeCode(String value) {
        this.modificationGroup2CodeCode = value;
    }

    public void setModificationGroup3CodeCode(String value) {
        this.modificationGroup3CodeCode = value;
    }

    public void setPack(boolean value) {
        this.pack = value;
    }

    public void setPackingAmount(long value) {
        this.packingAmount = value;
    }

    // Keeps the given object itself, so later changes to that object still appear when the product
    // is marshalled.
    public void setEmblemSpecification(ProductType.EmblemSpecification value) {
        this.emblemSpecification = value;
    }

    // Lazy getter: creates the ArrayList on the first call and returns the same live list
    // afterwards, so callers add finishing methods straight to it. An empty list writes no
    // ProductFinMethodType elements.
    public List<ProductType.ProductFinMethodType> getProductFinMethodType() {
        if (productFinMethodType == null) {
            productFinMethodType = new ArrayList<ProductType.ProductFinMethodType>();
        }
        return this.productFinMethodType;
    }

    // Same pattern for sizes; each entry becomes one ProductSizeType element, in list order.
    public List<ProductType.ProductSizeType> getProductSizeType() {
        if (productSizeType == null) {
            productSizeType = new ArrayList<ProductType.ProductSizeType>();
        }
        return this.productSizeType;
    }

    // Same pattern for pack contents; the PackContentsType elements come out in the order the
    // entries were added.
    public List<ProductType.PackContentsType> getPackContentsType() {
        if (packContentsType == null) {
            packContentsType = new ArrayList<ProductType.PackContentsType>();
        }
        return this.packContentsType;
    }

    // Stores the reference; null removes ImageType from the output.
    public void setImageType(ProductType.ImageType value) {
        this.imageType = value;
    }

    /**
     * The emblem of an emblem product.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "emblemType", "borderColorCode", "emblemFontDescription", "textColorCode" })
    public static class EmblemSpecification {

        // EmblemType is an integer of any size and may be null, which omits it; the three string
        // fields follow it in propOrder order.
        @XmlElement(name = "EmblemType")
        protected BigInteger emblemType;
        @XmlElement(name = "BorderColorCode")
        protected String borderColorCode;
        @XmlElement(name = "EmblemFontDescription")
        protected String emblemFontDescription;
        @XmlElement(name = "TextColorCode")
        protected String textColorCode;

        public void setEmblemType(BigInteger value) {
            this.emblemType = value;
        }

        public void setBorderColorCode(String value) {
            this.borderColorCode = value;
        }

        public void setEmblemFontDescription(String value) {
            this.emblemFontDescription = value;
        }

        public void setTextColorCode(String value) {
            this.textColorCode = value;
        }
    }

    /**
     * A finishing method allowed for the product.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "finishingMethodCode" })
    public static class ProductFinMethodType {

        // The only child of a ProductFinMethodType entry; if it is null, the entry is written as
        // an empty element.
        @XmlElement(name = "FinishingMethodCode")
        protected String finishingMethodCode;

        public void setFinishingMethodCode(String value) {
            this.finishingMethodCode = value;
        }
    }

    /**
     * A size of the product.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "sizeCode", "packingAmount", "specialSize", "squareMeters", "theoreticalWeight"
    })
    public static class ProductSizeType {

        // The four fields after SizeCode are primitives and are always written. An entry that sets
        // only the size code therefore still writes PackingAmount 0, SpecialSize false,
        // SquareMeters 0.0 and TheoreticalWeight 0.0.
        @XmlElement(name = "SizeCode")
        protected String sizeCode;
        // Separate from the product-level packingAmount of the same name; this class does not link
        // the two.
        @XmlElement(name = "PackingAmount")
        protected long packingAmount;
        @XmlElement(name = "SpecialSize")
        protected boolean specialSize;
        @XmlElement(name = "SquareMeters")
        protected float squareMeters;
        @XmlElement(name = "TheoreticalWeight")
        protected float theoreticalWeight;

        public void setSizeCode(String value) {
            this.sizeCode = value;
        }

        public void setPackingAmount(long value) {
            this.packingAmount = value;
        }

        public void setSpecialSize(boolean value) {
            this.specialSize = value;
        }

        public void setSquareMeters(float value) {
            this.squareMeters = value;
        }

        public void setTheoreticalWeight(float value) {
            this.theoreticalWeight = value;
        }
    }

    /**
     * A product contained in the pack.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "contentsProductCode", "contentsSizeCode", "contentsFinMethodCode", "location", "quantity",
        "remark"
    })
    public static class PackContentsType {

        // The product, size and finishing method codes of a contained item are plain strings.
        // Nothing here checks them against the product's own lists.
        @XmlElement(name = "ContentsProductCode")
        protected String contentsProductCode;
        @XmlElement(name = "ContentsSizeCode")
        protected String contentsSizeCode;
        @XmlElement(name = "ContentsFinMethodCode")
        protected String contentsFinMethodCode;
        @XmlElement(name = "Location")
        protected String location;
        // Null omits Quantity, and nothing here limits its sign or its size.
        @XmlElement(name = "Quantity")
        protected BigInteger quantity;
        @XmlElement(name = "Remark")
        protected String remark;

        public void setContentsProductCode(String value) {
            this.contentsProductCode = value;
        }

        public void setContentsSizeCode(String value) {
            this.contentsSizeCode = value;
        }

        public void setContentsFinMethodCode(String value) {
            this.contentsFinMethodCode = value;
        }

        public void setLocation(String value) {
            this.location = value;
        }

        public void setQuantity(BigInteger value) {
            this.quantity = value;
        }

        public void setRemark(String value) {
            this.remark = value;
        }
    }

    /**
     * The image of the product.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = { "imageCode", "imageName", "imageDescription" })
    public static class ImageType {

        // All three image fields are optional strings that are left out when null, so an ImageType
        // with none of them set writes as an empty element.
        @XmlElement(name = "ImageCode")
        protected String imageCode;
        @XmlElement(name = "ImageName")
        protected String imageName;
        @XmlElement(name = "ImageDescription")
        protected String imageDescription;

        public void setImageCode(String value) {
            this.imageCode = value;
        }

        public void setImageName(String value) {
            this.imageName = value;
        }

        public void setImageDescription(String value) {
            this.imageDescription = value;
        }
    }
}
