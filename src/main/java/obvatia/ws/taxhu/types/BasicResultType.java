/*
 * Result block of a response: a function code required by the schema, plus an optional error code
 * and message. Callers read them through the getters after unmarshalling.
 */
package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Result of a call: function code, error code and message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BasicResultType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {
    "funcCode",
    "errorCode",
    "message"
})
public class BasicResultType {

    // Enum, written as its string value, as the schema type marks.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected FunctionCodeType funcCode;
    // Optional: null when the element is missing, since no default is filled in.
    protected String errorCode;
    protected String message;

    public FunctionCodeType getFuncCode() {
        return funcCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }
}
