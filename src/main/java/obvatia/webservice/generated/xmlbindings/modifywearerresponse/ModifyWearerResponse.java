/*
 * Root of the modify-wearer response, in its own namespace. It holds employment IDs, written as
 * repeated WearerEmployment elements.
 */
package obvatia.webservice.generated.xmlbindings.modifywearerresponse;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document of MODIFYWEARER: the IDs of the wearer's employments.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "wearerEmployment" })
@XmlRootElement(name = "ModifyWearerResponse",
        namespace = "http://obvatia/webservice/generated/xmlbindings/ModifyWearerResponse")
public class ModifyWearerResponse {

    @XmlElement(name = "WearerEmployment")
    protected List<Long> wearerEmployment;

    // Creates the list on the first call and returns that same live list. IDs added to it are
    // marshalled in list order, and an empty list writes no element.
    public List<Long> getWearerEmployment() {
        if (wearerEmployment == null) {
            wearerEmployment = new ArrayList<Long>();
        }
        return this.wearerEmployment;
    }
}
