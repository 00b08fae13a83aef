package obvatia.ws.afasupdateconnector;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

@XmlRegistry
public class KnSalesRelationOrgObjectFactory {
    /**
     * Every QName in this class uses the empty namespace URI. The elements are therefore matched
     * and written unqualified, with no prefix and no xmlns. Giving any of them a namespace would
     * stop incoming unqualified elements from binding to that declaration. QName is immutable, so
     * one shared constant per element is reused by every call.
     */
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRsBi_QNAME = new QName(
            "", "RsBi");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViGe_QNAME = new QName(
            "", "ViGe");
    /**
     * Local parts are matched as exact, case-sensitive strings. This long identifier, like the
     * short ones, must be copied character for character. A single changed letter makes the
     * element unknown in this scope, and unmarshalling then skips it instead of filling the field.
     */
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUF54C3D96481CCE7783275EA7F04A6E42_QNAME = new QName(
            "", "UF54C3D96481CCE7783275EA7F04A6E42");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU30C85B2B4DC3C9E8200D87B9C793A00A_QNAME = new QName(
            "", "U30C85B2B4DC3C9E8200D87B9C793A00A");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCoLw_QNAME = new QName(
            "", "CoLw");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViUs_QNAME = new QName(
            "", "ViUs");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmA2_QNAME = new QName(
            "", "EmA2");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUCADCD08E4A2ED69256B25886D785C923_QNAME = new QName(
            "", "UCADCD08E4A2ED69256B25886D785C923");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRe_QNAME = new QName(
            "", "Re");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsHoPa_QNAME = new QName(
            "", "HoPa");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbNr_QNAME = new QName(
            "", "MbNr");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTtId_QNAME = new QName(
            "", "TtId");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLaNm_QNAME = new QName(
            "", "LaNm");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsNmPa_QNAME = new QName(
            "", "NmPa");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLink_QNAME = new QName(
            "", "Link");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmailPortal_QNAME = new QName(
            "", "EmailPortal");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFileName_QNAME = new QName(
            "", "FileName");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeN2_QNAME = new QName(
            "", "TeN2");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViCs_QNAME = new QName(
            "", "ViCs");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaDi_QNAME = new QName(
            "", "DaDi");

    /**
     * The name and scope pair is the key. This declaration applies only to an RsBi element that
     * appears directly inside Fields. An element with the same local name under any other parent
     * does not resolve through this method. The annotation's name must equal the local part of the
     * QName passed below, or reading and writing disagree about the element.
     */
    @XmlElementDecl(namespace = "", name = "RsBi", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRsBi(
            String value) {
        // The third argument must be the same class as the annotation's scope, and String.class
        // must match the generic type. A null value still produces a JAXBElement whose isNil() is
        // true, so it is written as an element marked xsi:nil rather than left out. To omit the
        // element, leave the Fields property null instead of wrapping null.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRsBi_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    @XmlElementDecl(namespace = "", name = "ViGe", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViGe(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViGe_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    /**
     * Same rules as the other String elements: unqualified, scoped to Fields, and looked up by the
     * exact name in the annotation. Its length does not affect matching. The annotation string,
     * the QName constant and the method must all refer to the same literal, and nothing checks
     * that they agree until XML is actually processed.
     */
    @XmlElementDecl(namespace = "", name = "UF54C3D96481CCE7783275EA7F04A6E42", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUF54C3D96481CCE7783275EA7F04A6E42(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUF54C3D96481CCE7783275EA7F04A6E42_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    @XmlElementDecl(namespace = "", name = "U30C85B2B4DC3C9E8200D87B9C793A00A", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU30C85B2B4DC3C9E8200D87B9C793A00A(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU30C85B2B4DC3C9E8200D87B9C793A00A_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    @XmlElementDecl(namespace = "", name = "CoLw", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCoLw(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCoLw_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    @XmlElementDecl(namespace = "", name = "ViUs", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViUs(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViUs_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    @XmlElementDecl(namespace = "", name = "EmA2", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmA2(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmA2_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    @XmlElementDecl(namespace = "", name = "UCADCD08E4A2ED69256B25886D785C923", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUCADCD08E4A2ED69256B25886D785C923(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUCADCD08E4A2ED69256B25886D785C923_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    @XmlElementDecl(namespace = "", name = "Re", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRe(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRe_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    @XmlElementDecl(namespace = "", name = "HoPa", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsHoPa(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsHoPa_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    @XmlElementDecl(namespace = "", name = "MbNr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbNr(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbNr_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    @XmlElementDecl(namespace = "", name = "TtId", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTtId(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTtId_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    @XmlElementDecl(namespace = "", name = "LaNm", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLaNm(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLaNm_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    @XmlElementDecl(namespace = "", name = "NmPa", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsNmPa(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsNmPa_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    @XmlElementDecl(namespace = "", name = "Link", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLink(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLink_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    @XmlElementDecl(namespace = "", name = "EmailPortal", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmailPortal(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmailPortal_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    @XmlElementDecl(namespace = "", name = "FileName", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFileName(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFileName_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    @XmlElementDecl(namespace = "", name = "TeN2", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeN2(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeN2_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    @XmlElementDecl(namespace = "", name = "ViCs", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViCs(
            String value) {
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViCs_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

    /**
     * This is the only declaration in this registry whose value type is not String. Callers must
     * build an XMLGregorianCalendar, for example through DatatypeFactory, and cannot pass text
     * here. Changing the type would require changing the Fields property that holds this element
     * as well.
     */
    @XmlElementDecl(namespace = "", name = "DaDi", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaDi(
            XMLGregorianCalendar value) {
        // The written text comes from the calendar's own fields. Components left as
        // DatatypeConstants.FIELD_UNDEFINED are left out of the lexical form. For example, a
        // calendar with year, month and day set and timezone undefined is written with no offset,
        // while setting a timezone of 60 minutes appends +01:00. A null value is treated as nil
        // here too, in the same way as the String elements.
        return new JAXBElement<XMLGregorianCalendar>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaDi_QNAME,
                XMLGregorianCalendar.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class,
                value);
    }

}
