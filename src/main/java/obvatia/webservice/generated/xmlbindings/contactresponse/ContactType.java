/*
 * Describes one retrieved contact in a ContactResponse: its life-cycle parts, customer and
 * department, codes, call number, status, priority, notes, attachment and route-list flag, written
 * in the propOrder sequence. Only setters are given, so code fills an instance and JAXB writes it
 * out. Four nested types carry the creation, follow-up, in-progress and closing stamps, and a
 * fifth carries the contact person. The follow-up, in-progress and closing parts are set through
 * JAXBElement wrappers built by the contactresponse ObjectFactory, while creation and person are
 * set as plain objects.
 */
package obvatia.webservice.generated.xmlbindings.contactresponse;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A retrieved contact with its creation, follow-up, progress, closing, contact person and notes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"contactCreation", "contactFollowUp", "contactInProgress", "contactClosing", "contactPerson", "customerNumber", "departmentNumber", "businessUnitCode", "contactCategoryCode", "callNumber", "status", "priority", "contactNotes", "attachement", "showOnRouteList"})
public class ContactType {

    // This is a plain element, so a null value leaves ContactCreation out of the output.
    @XmlElement(name = "ContactCreation")
    protected ContactCreation contactCreation;
    // Wrapped in JAXBElement because the @XmlElementRef binds to the ContactFollowUp declaration
    // scoped to ContactType in the ObjectFactory. A null field leaves the element out, while a
    // wrapper holding null is written as an element marked xsi:nil.
    @XmlElementRef(name = "ContactFollowUp", type = JAXBElement.class, required = false)
    protected JAXBElement<ContactFollowUp> contactFollowUp;
    // Same wrapper rule as ContactFollowUp, resolved against the ContactInProgress declaration.
    @XmlElementRef(name = "ContactInProgress", type = JAXBElement.class, required = false)
    protected JAXBElement<ContactInProgress> contactInProgress;
    // Same wrapper rule, resolved against the ContactClosing declaration.
    @XmlElementRef(name = "ContactClosing", type = JAXBElement.class, required = false)
    protected JAXBElement<ContactClosing> contactClosing;
    @XmlElement(name = "ContactPerson")
    protected ContactPerson contactPerson;
    // Boxed Long, so an absent CustomerNumber reads back as null and a null value is omitted on
    // writing; DepartmentNumber below behaves the same way.
    @XmlElement(name = "CustomerNumber")
    protected Long customerNumber;
    @XmlElement(name = "DepartmentNumber")
    protected Long departmentNumber;
    @XmlElement(name = "BusinessUnitCode")
    protected String businessUnitCode;
    @XmlElement(name = "ContactCategoryCode")
    protected String contactCategoryCode;
    // Primitive long, so it is always written, as 0 if never set, unlike the boxed customer and
    // department numbers.
    @XmlElement(name = "CallNumber")
    protected long callNumber;
    @XmlElement(name = "Status")
    protected String status;
    @XmlElement(name = "Priority")
    protected String priority;
    @XmlElement(name = "ContactNotes")
    protected String contactNotes;
    // The element name is spelled Attachement and must match the XML exactly; changing the string
    // changes the wire format.
    @XmlElement(name = "Attachement")
    protected String attachement;
    // Primitive boolean, so ShowOnRouteList is always written and defaults to false.
    @XmlElement(name = "ShowOnRouteList")
    protected boolean showOnRouteList;

    public void setContactCreation(ContactCreation value) {
        this.contactCreation = value;
    }

    // Takes a wrapper such as the one returned by
    // ObjectFactory.createContactTypeContactFollowUp(value); passing null drops the element.
    public void setContactFollowUp(JAXBElement<ContactFollowUp> value) {
        this.contactFollowUp = value;
    }

    public void setContactInProgress(JAXBElement<ContactInProgress> value) {
        this.contactInProgress = value;
    }

    public void setContactClosing(JAXBElement<ContactClosing> value) {
        this.contactClosing = value;
    }

    public void setContactPerson(ContactPerson value) {
        this.contactPerson = value;
    }

    public void setCustomerNumber(Long value) {
        this.customerNumber = value;
    }

    public void setDepartmentNumber(Long value) {
        this.departmentNumber = value;
    }

    public void setBusinessUnitCode(String value) {
        this.businessUnitCode = value;
    }

    public void setContactCategoryCode(String value) {
        this.contactCategoryCode = value;
    }

    public void setCallNumber(long value) {
        this.callNumber = value;
    }

    public void setStatus(String value) {
        this.status = value;
    }

    public void setPriority(String value) {
        this.priority = value;
    }

    public void setContactNotes(String value) {
        this.contactNotes = value;
    }

    public void setAttachement(String value) {
        this.attachement = value;
    }

    public void setShowOnRouteList(boolean value) {
        this.showOnRouteList = value;
    }

    /**
     * When and by whom the contact was created.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"newDate", "creationUserName"})
    public static class ContactCreation {

        // The propOrder puts NewDate before CreationUserName here, the reverse of the
        // user-then-date order used in the follow-up, in-progress and closing parts.
        @XmlElement(name = "NewDate")
        protected XMLGregorianCalendar newDate;
        @XmlElement(name = "CreationUserName")
        protected String creationUserName;

        public void setNewDate(XMLGregorianCalendar value) {
            this.newDate = value;
        }

        public void setCreationUserName(String value) {
            this.creationUserName = value;
        }
    }

    /**
     * The follow-up of the contact: by whom and when.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"followUpUserName", "followUpDate"})
    public static class ContactFollowUp {

        // Null fields in these stamps are left out of the output, so a follow-up can carry a user
        // name without a date.
        @XmlElement(name = "FollowUpUserName")
        protected String followUpUserName;
        @XmlElement(name = "FollowUpDate")
        protected XMLGregorianCalendar followUpDate;

        public void setFollowUpUserName(String value) {
            this.followUpUserName = value;
        }

        public void setFollowUpDate(XMLGregorianCalendar value) {
            this.followUpDate = value;
        }
    }

    /**
     * Who took the contact in progress and when.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"inProgressUserName", "inProgressDate"})
    public static class ContactInProgress {

        @XmlElement(name = "InProgressUserName")
        protected String inProgressUserName;
        @XmlElement(name = "InProgressDate")
        protected XMLGregorianCalendar inProgressDate;

        public void setInProgressUserName(String value) {
            this.inProgressUserName = value;
        }

        public void setInProgressDate(XMLGregorianCalendar value) {
            this.inProgressDate = value;
        }
    }

    /**
     * Who closed the contact and when.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"closingUserName", "closingDate"})
    public static class ContactClosing {

        @XmlElement(name = "ClosingUserName")
        protected String closingUserName;
        @XmlElement(name = "ClosingDate")
        protected XMLGregorianCalendar closingDate;

        public void setClosingUserName(String value) {
            this.closingUserName = value;
        }

        public void setClosingDate(XMLGregorianCalendar value) {
            this.closingDate = value;
        }
    }

    /**
     * The contact person: a contact person of the customer by number, or just a name.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"contactPersonNumber", "contactPersonName"})
    public static class ContactPerson {

        // Boxed Long, so a contact person can be sent by name alone, with the number left null and
        // omitted.
        @XmlElement(name = "ContactPersonNumber")
        protected Long contactPersonNumber;
        @XmlElement(name = "ContactPersonName")
        protected String contactPersonName;

        public void setContactPersonNumber(Long value) {
            this.contactPersonNumber = value;
        }

        public void setContactPersonName(String value) {
            this.contactPersonName = value;
        }
    }
}
