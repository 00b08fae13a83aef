package obvatia.ws.afasupdateconnector.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="environmentId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="userId" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="password" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="logonAs" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="connectorType" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="connectorVersion" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="dataXml" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "environmentId",
    "userId",
    "password",
    "logonAs",
    "connectorType",
    "connectorVersion",
    "dataXml"
})
@XmlRootElement(name = "Execute")
public class Execute {

    // Field access and the propOrder list fix the element order in the request body; renaming a
    // field changes the XML element name unless an annotation overrides it.
    protected String environmentId;
    protected String userId;
    protected String password;
    protected String logonAs;
    protected String connectorType;
    // A primitive with no minOccurs="0" in the schema, so it is always written, as 0 when never
    // set.
    protected int connectorVersion;
    // Carries the connector payload as plain string content, so the nested XML is escaped inside
    // this element rather than embedded as child elements.
    protected String dataXml;

    /**
     * Gets the value of the environmentId property.
     * 
     * @return possible object is
     *     {@link String }
     *     
     */
    public String getEnvironmentId() {
        return environmentId;
    }

    /**
     * Sets the value of the environmentId property.
     * 
     * @param value allowed object is
     *     {@link String }
     *     
     */
    public void setEnvironmentId(String value) {
        this.environmentId = value;
    }

    /**
     * Gets the value of the userId property.
     * 
     * @return possible object is
     *     {@link String }
     *     
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Sets the value of the userId property.
     * 
     * @param value allowed object is
     *     {@link String }
     *     
     */
    public void setUserId(String value) {
        this.userId = value;
    }

    /**
     * Gets the value of the password property.
     * 
     * @return possible object is
     *     {@link String }
     *     
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value allowed object is
     *     {@link String }
     *     
     */
    public void setPassword(String value) {
        this.password = value;
    }

    /**
     * Gets the value of the logonAs property.
     * 
     * @return possible object is
     *     {@link String }
     *     
     */
    public String getLogonAs() {
        return logonAs;
    }

    /**
     * Sets the value of the logonAs property.
     * 
     * @param value allowed object is
     *     {@link String }
     *     
     */
    public void setLogonAs(String value) {
        this.logonAs = value;
    }

    /**
     * Gets the value of the connectorType property.
     * 
     * @return possible object is
     *     {@link String }
     *     
     */
    public String getConnectorType() {
        return connectorType;
    }

    /**
     * Sets the value of the connectorType property.
     * 
     * @param value allowed object is
     *     {@link String }
     *     
     */
    public void setConnectorType(String value) {
        this.connectorType = value;
    }

    /**
     * Gets the value of the connectorVersion property.
     * 
     */
    public int getConnectorVersion() {
        return connectorVersion;
    }

    /**
     * Sets the value of the connectorVersion property.
     * 
     */
    public void setConnectorVersion(int value) {
        this.connectorVersion = value;
    }

    /**
     * Gets the value of the dataXml property.
     * 
     * @return possible object is
     *     {@link String }
     *     
     */
    public String getDataXml() {
        return dataXml;
    }

    /**
     * Sets the value of the dataXml property.
     * 
     * @param value allowed object is
     *     {@link String }
     *     
     */
    public void setDataXml(String value) {
        this.dataXml = value;
    }

}
