/*
 * Binds the XML request that defines a flex field group of a dialog. The root carries the group
 * code, the description and an Active value, plus a list of FlexField definitions. Each FlexField
 * carries its own list of PredefinedValues. JAXB fills and reads the fields directly in each
 * propOrder's element order, and no class here has setters. The isSet methods report whether an
 * optional element holds a value; for the lists, the getter alone cannot show this, because it
 * creates an empty list on first call.
 */
package obvatia.webservice.generated.xmlbindings.createorupdateflexfieldrequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document CREATEORUPDATEFLEXFIELD: a flex field group of a dialog with its flex fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"dialog", "flexFieldGroupCode", "flexFieldGroupDesc", "active", "flexField"})
@XmlRootElement(name = "CreateOrUpdateFlexFieldRequest")
public class CreateOrUpdateFlexFieldRequest {

    // Dialog and FlexFieldGroupCode have no isSet method, unlike the optional description and
    // Active elements that follow.
    @XmlElement(name = "Dialog")
    protected String dialog;
    @XmlElement(name = "FlexFieldGroupCode")
    protected String flexFieldGroupCode;
    @XmlElement(name = "FlexFieldGroupDesc")
    protected String flexFieldGroupDesc;
    // Active is kept as the raw element text; this class does not turn it into a flag.
    @XmlElement(name = "Active")
    protected String active;
    @XmlElement(name = "FlexField")
    protected List<FlexField> flexField;

    public String getDialog() {
        return dialog;
    }

    public String getFlexFieldGroupCode() {
        return flexFieldGroupCode;
    }

    public String getFlexFieldGroupDesc() {
        return flexFieldGroupDesc;
    }

    // Checks only for null, so an empty description "" still counts as set.
    public boolean isSetFlexFieldGroupDesc() {
        return flexFieldGroupDesc != null;
    }

    public String getActive() {
        return active;
    }

    public boolean isSetActive() {
        return active != null;
    }

    public List<FlexField> getFlexField() {
        // Creates the list on first call so callers always get a non-null, live list to read or
        // add to.
        if (flexField == null) {
            flexField = new ArrayList<>();
        }
        return flexField;
    }

    /**
     * A flex field of the group: its type, size, limits, default, tooltip, description and predefined values.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"code", "description", "active", "mandatory", "dataType", "length", "decimals", "minValue", "maxValue", "defaultNumberValue", "defaultStringValue", "defaultDateValue", "toolTip", "predefinedValues"})
    public static class FlexField {

        // The field code has no isSet method, while each optional element after it has one.
        @XmlElement(name = "Code")
        protected String code;
        @XmlElement(name = "Description")
        protected String description;
        @XmlElement(name = "Active")
        protected String active;
        @XmlElement(name = "Mandatory")
        protected String mandatory;
        // DataType, Length and Decimals are boxed Integers, so an absent element stays null and
        // the matching isSet method can report it.
        @XmlElement(name = "DataType")
        protected Integer dataType;
        @XmlElement(name = "Length")
        protected Integer length;
        @XmlElement(name = "Decimals")
        protected Integer decimals;
        // The minimum, maximum and numeric default are boxed Doubles, null when absent; this class
        // does not compare the minimum with the maximum.
        @XmlElement(name = "MinValue")
        protected Double minValue;
        @XmlElement(name = "MaxValue")
        protected Double maxValue;
        @XmlElement(name = "DefaultNumberValue")
        protected Double defaultNumberValue;
        @XmlElement(name = "DefaultStringValue")
        protected String defaultStringValue;
        // The date default is kept as a String; no date parsing happens in this class.
        @XmlElement(name = "DefaultDateValue")
        protected String defaultDateValue;
        @XmlElement(name = "ToolTip")
        protected String toolTip;
        @XmlElement(name = "PredefinedValues")
        protected List<PredefinedValues> predefinedValues;

        public String getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }

        public boolean isSetDescription() {
            return description != null;
        }

        public String getActive() {
            return active;
        }

        public boolean isSetActive() {
            return active != null;
        }

        public String getMandatory() {
            return mandatory;
        }

        public boolean isSetMandatory() {
            return mandatory != null;
        }

        public Integer getDataType() {
            return dataType;
        }

        public boolean isSetDataType() {
            return dataType != null;
        }

        public Integer getLength() {
            return length;
        }

        public boolean isSetLength() {
            return length != null;
        }

        public Integer getDecimals() {
            return decimals;
        }

        public boolean isSetDecimals() {
            return decimals != null;
        }

        public Double getMinValue() {
            return minValue;
        }

        public boolean isSetMinValue() {
            return minValue != null;
        }

        public Double getMaxValue() {
            return maxValue;
        }

        public boolean isSetMaxValue() {
            return maxValue != null;
        }

        public Double getDefaultNumberValue() {
            return defaultNumberValue;
        }

        public boolean isSetDefaultNumberValue() {
            return defaultNumberValue != null;
        }

        public String getDefaultStringValue() {
            return defaultStringValue;
        }

        public boolean isSetDefaultStringValue() {
            return defaultStringValue != null;
        }

        public String getDefaultDateValue() {
            return defaultDateValue;
        }

        public boolean isSetDefaultDateValue() {
            return defaultDateValue != null;
        }

        public String getToolTip() {
            return toolTip;
        }

        public boolean isSetToolTip() {
            return toolTip != null;
        }

        // Creates the list on first call and returns the live list, so predefined values are added
        // through it.
        public List<PredefinedValues> getPredefinedValues() {
            if (predefinedValues == null) {
                predefinedValues = new ArrayList<>();
            }
            return predefinedValues;
        }

        // Unlike the other isSet methods, this one also needs a non-empty list. A null list gives
        // false, and the empty list left by an earlier getPredefinedValues() call also gives
        // false. One entry gives true.
        public boolean isSetPredefinedValues() {
            return predefinedValues != null && !predefinedValues.isEmpty();
        }

        /**
         * A predefined value of the flex field and whether it is the default (Y/N).
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"value", "_default"})
        public static class PredefinedValues {

            @XmlElement(name = "Value")
            protected String value;
            // default is a reserved word in Java, so the field is named _default while the element
            // stays Default; the propOrder entry uses the field name.
            @XmlElement(name = "Default")
            protected String _default;

            public String getValue() {
                return value;
            }

            // Returns the raw Default text without converting it to a boolean.
            public String getDefault() {
                return _default;
            }

            public boolean isSetDefault() {
                return _default != null;
            }
        }
    }
}
