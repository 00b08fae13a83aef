/*
 * The note written back after an add: identifiers, route and stop, status, creation time, its
 * lines and an error row number, marshalled in the propOrder sequence. Objects are filled only
 * through setters, and JAXB reads the fields directly. The propOrder must name every mapped field,
 * so a new field needs an entry there too.
 */
package obvatia.webservice.generated.xmlbindings.addpackingnoteresponse;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The added packing note with its number, route and stop, status, creation time and lines.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"noteNumber", "packingnoteID", "routeNumber", "stopNumber", "statusCode", "creationTimestamp", "packingnoteLine", "errorRownumber"})
public class Packingnote {

    // The four long fields are primitives. Each of their elements is therefore always written and
    // holds 0 when its setter was never called.
    @XmlElement(name = "NoteNumber")
    protected long noteNumber;
    @XmlElement(name = "Packingnote_ID")
    protected long packingnoteID;
    @XmlElement(name = "RouteNumber")
    protected long routeNumber;
    @XmlElement(name = "StopNumber")
    protected long stopNumber;
    // The status string, timestamp, line wrapper and error row number are each left out of the
    // output while null.
    @XmlElement(name = "StatusCode")
    protected String statusCode;
    @XmlElement(name = "CreationTimestamp")
    protected DateTimeStamp creationTimestamp;
    // Holds the wrapper object, so the lines sit inside a PackingnoteLine element that itself
    // contains PackingnoteLine children.
    @XmlElement(name = "PackingnoteLine")
    protected ArrayOfPackingnoteLine packingnoteLine;
    @XmlElement(name = "ErrorRownumber")
    protected BigInteger errorRownumber;

    public void setNoteNumber(long value) {
        this.noteNumber = value;
    }

    public void setPackingnoteID(long value) {
        this.packingnoteID = value;
    }

    public void setRouteNumber(long value) {
        this.routeNumber = value;
    }

    public void setStopNumber(long value) {
        this.stopNumber = value;
    }

    public void setStatusCode(String value) {
        this.statusCode = value;
    }

    public void setCreationTimestamp(DateTimeStamp value) {
        this.creationTimestamp = value;
    }

    public void setPackingnoteLine(ArrayOfPackingnoteLine value) {
        this.packingnoteLine = value;
    }

    public void setErrorRownumber(BigInteger value) {
        this.errorRownumber = value;
    }
}
