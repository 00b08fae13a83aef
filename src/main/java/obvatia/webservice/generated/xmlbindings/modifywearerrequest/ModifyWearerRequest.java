/*
 * Root of the modify-wearer request. It names a wearer by customer number and wearer number and
 * carries up to one personal-data change plus one add, one modify and one delete of an employment.
 * JAXB fills the fields on unmarshalling, and the getters are the only access.
 */
package obvatia.webservice.generated.xmlbindings.modifywearerrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document MODIFYWEARER: changes to a wearer and to one employment each to add, modify and delete.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "customerNumber", "wearerNumber", "modifyWearer", "addWearerEmployment",
    "modifyWearerEmployment", "deleteWearerEmployment"
})
@XmlRootElement(name = "ModifyWearerRequest")
public class ModifyWearerRequest {

    // These are primitives, so an absent number reads as 0.
    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    @XmlElement(name = "WearerNumber")
    protected long wearerNumber;
    // Each of the four parts is null when its element is absent, so check for null before reading
    // it.
    @XmlElement(name = "ModifyWearer")
    protected ModifyWearer modifyWearer;
    @XmlElement(name = "AddWearerEmployment")
    protected AddWearerEmployment addWearerEmployment;
    @XmlElement(name = "ModifyWearerEmployment")
    protected ModifyWearerEmployment modifyWearerEmployment;
    @XmlElement(name = "DeleteWearerEmployment")
    protected DeleteWearerEmployment deleteWearerEmployment;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public long getWearerNumber() {
        return wearerNumber;
    }

    public ModifyWearer getModifyWearer() {
        return modifyWearer;
    }

    public AddWearerEmployment getAddWearerEmployment() {
        return addWearerEmployment;
    }

    public ModifyWearerEmployment getModifyWearerEmployment() {
        return modifyWearerEmployment;
    }

    public DeleteWearerEmployment getDeleteWearerEmployment() {
        return deleteWearerEmployment;
    }
}
