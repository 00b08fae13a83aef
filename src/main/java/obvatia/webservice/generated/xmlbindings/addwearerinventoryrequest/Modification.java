/*
 * A modification attached to an inventory line, read as a code and then a group code.
 */
package obvatia.webservice.generated.xmlbindings.addwearerinventoryrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A modification of an inventory line: its code and group code.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"modificationCode", "modificationGroupCode"})
public class Modification {

    // Either string is null if its element is missing; nothing here requires both to be present.
    @XmlElement(name = "ModificationCode")
    protected String modificationCode;
    @XmlElement(name = "ModificationGroupCode")
    protected String modificationGroupCode;

    public String getModificationCode() {
        return modificationCode;
    }

    public String getModificationGroupCode() {
        return modificationGroupCode;
    }
}
