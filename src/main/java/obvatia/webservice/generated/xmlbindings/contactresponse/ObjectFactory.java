/*
 * Builds the ContactResponse, ContactCallType and ContactType objects and their nested contact
 * parts. It also declares the three element names that ContactType's @XmlElementRef fields resolve
 * against. The wrapper methods take a ready part and return it named and scoped, while the plain
 * methods return new empty parts. For example,
 * createContactTypeContactClosing(createContactTypeContactClosing()) gives a wrapper to pass to
 * ContactType.setContactClosing.
 */
package obvatia.webservice.generated.xmlbindings.contactresponse;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Factory of the ContactResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ContactResponse createContactResponse() {
        return new ContactResponse();
    }

    public ContactCallType createContactCallType() {
        return new ContactCallType();
    }

    public ContactType createContactType() {
        return new ContactType();
    }

    /**
     * The scope ContactType.class limits this declaration to elements inside ContactType, which is
     * where the ContactFollowUp reference field looks it up.
     */
    @XmlElementDecl(namespace = "", name = "ContactFollowUp", scope = ContactType.class)
    public JAXBElement<ContactType.ContactFollowUp> createContactTypeContactFollowUp(ContactType.ContactFollowUp value) {
        // The empty namespace, declared type and ContactType scope repeat the annotation above, so
        // the wrapper is written as an unqualified ContactFollowUp element.
        return new JAXBElement<>(new QName("", "ContactFollowUp"), ContactType.ContactFollowUp.class, ContactType.class, value);
    }

    @XmlElementDecl(namespace = "", name = "ContactInProgress", scope = ContactType.class)
    public JAXBElement<ContactType.ContactInProgress> createContactTypeContactInProgress(ContactType.ContactInProgress value) {
        return new JAXBElement<>(new QName("", "ContactInProgress"), ContactType.ContactInProgress.class, ContactType.class, value);
    }

    @XmlElementDecl(namespace = "", name = "ContactClosing", scope = ContactType.class)
    public JAXBElement<ContactType.ContactClosing> createContactTypeContactClosing(ContactType.ContactClosing value) {
        return new JAXBElement<>(new QName("", "ContactClosing"), ContactType.ContactClosing.class, ContactType.class, value);
    }

    public ContactType.ContactCreation createContactTypeContactCreation() {
        return new ContactType.ContactCreation();
    }

    /**
     * This has the same name as the wrapper factory above and differs from it only by having no
     * parameter.
     */
    public ContactType.ContactFollowUp createContactTypeContactFollowUp() {
        return new ContactType.ContactFollowUp();
    }

    public ContactType.ContactInProgress createContactTypeContactInProgress() {
        return new ContactType.ContactInProgress();
    }

    public ContactType.ContactClosing createContactTypeContactClosing() {
        return new ContactType.ContactClosing();
    }

    public ContactType.ContactPerson createContactTypeContactPerson() {
        return new ContactType.ContactPerson();
    }
}
