/*
 * Binds one Modification element of a product size change: a modification code and its group code.
 * JAXB fills the fields directly when it unmarshals the request, and Java code reads them through
 * the two getters. Each getter returns null when its element was absent.
 */
package obvatia.webservice.generated.xmlbindings.productsizechangerequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A modification of the changed inventory line, with its modification group.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "modificationCode", "modificationGroupCode" })
public class Modification {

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
