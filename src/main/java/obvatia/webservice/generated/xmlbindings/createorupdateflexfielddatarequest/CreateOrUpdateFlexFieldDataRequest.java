/*
 * Binds the XML request that carries flex field values for one record. JAXB reads and writes the
 * annotated fields directly, and propOrder fixes the element order as Dialog, Entity_ID,
 * FlexFieldData. Each value entry is a nested FlexFieldData that holds a code and a value. Callers
 * only read the fields, because none of them has a setter.
 */
package obvatia.webservice.generated.xmlbindings.createorupdateflexfielddatarequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document CREATEORUPDATEFLEXFIELDDATA: the flex field values of one record of a dialog.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"dialog", "entityID", "flexFieldData"})
@XmlRootElement(name = "CreateOrUpdateFlexFieldDataRequest")
public class CreateOrUpdateFlexFieldDataRequest {

    @XmlElement(name = "Dialog")
    protected String dialog;
    // The element is named Entity_ID while the field is entityID. As a primitive long it has no
    // absent state and reads 0 until a value is stored.
    @XmlElement(name = "Entity_ID")
    protected long entityID;
    @XmlElement(name = "FlexFieldData")
    protected List<FlexFieldData> flexFieldData;

    public String getDialog() {
        return dialog;
    }

    public long getEntityID() {
        return entityID;
    }

    public List<FlexFieldData> getFlexFieldData() {
        // Creates the list on first call, so the getter never returns null. It returns the live
        // list, and entries are added to it directly.
        if (flexFieldData == null) {
            flexFieldData = new ArrayList<>();
        }
        return flexFieldData;
    }

    /**
     * The value of one flex field, by its code.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"code", "value"})
    public static class FlexFieldData {

        @XmlElement(name = "Code")
        protected String code;
        @XmlElement(name = "Value")
        protected String value;

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }
}
