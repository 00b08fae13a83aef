package obvatia.ws.afasupdateconnector;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Factory methods that wrap values of the sales relation organisation elements as
 * JAXB elements, with their qualified names and scopes.
 */
@XmlRegistry
public class KnSalesRelationOrgObjectFactory {
    /**
     * Every element here is unqualified, so each QName uses the empty namespace URI. JAXB matches
     * only the namespace and local part. The long identifier of a constant never reaches the XML,
     * and the path it spells out need not match the scope the constant is used with.
     */
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME = new QName(
            "", "Ad");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME = new QName(
            "", "StAd");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME = new QName(
            "", "ZpCd");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME = new QName(
            "", "HmNr");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTwtr_QNAME = new QName(
            "", "Twtr");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViMd_QNAME = new QName(
            "", "ViMd");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSocN_QNAME = new QName(
            "", "SocN");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmAd_QNAME = new QName(
            "", "EmAd");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLeHe_QNAME = new QName(
            "", "LeHe");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFaNr_QNAME = new QName(
            "", "FaNr");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeNr_QNAME = new QName(
            "", "TeNr");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRe_QNAME = new QName(
            "", "Re");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsHoPa_QNAME = new QName(
            "", "HoPa");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbNr_QNAME = new QName(
            "", "MbNr");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLink_QNAME = new QName(
            "", "Link");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFace_QNAME = new QName(
            "", "Face");
    /**
     * A QName is immutable, so this single instance can back every JAXBElement created for Bl, in
     * whatever scope.
     */
    private static final QName _KnSalesRelationOrgElementFieldsBl_QNAME = new QName(
            "", "Bl");
    /**
     * Corr is built once here and shared by every wrapper the factory creates for that name.
     */
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCorr_QNAME = new QName(
            "", "Corr");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsViFu_QNAME = new QName(
            "", "ViFu");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsExAd_QNAME = new QName(
            "", "ExAd");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsAtLn_QNAME = new QName(
            "", "AtLn");
    private static final QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsFuDs_QNAME = new QName(
            "", "FuDs");

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Ad", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElementFieldsAd(
            String value) {
        // The QName, declared type and scope passed here must stay in step with the
        // @XmlElementDecl above. The annotation is what the JAXB context registers for reading,
        // while these constructor arguments are what the marshaller writes. A null value gives an
        // element whose isNil() is true, which is written with xsi:nil rather than left out.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "StAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElementFieldsStAd(
            String value) {
        // StAd, Ad, ZpCd and HmNr are declared only for this nested address Fields class. The same
        // local names under any other parent are not matched by these declarations.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "ZpCd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElementFieldsZpCd(
            String value) {
        // ZpCd is carried as text, so leading zeros, spaces or letters in the value are written
        // exactly as given.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link Long }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "HmNr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11.Fields.class)
    public JAXBElement<Long> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElementFieldsHmNr(
            Long value) {
        // HmNr is the only numeric field in the address scope. The value is written in xs:long
        // form, so 12 becomes "12", and a house number with a suffix such as "12a" cannot be held
        // in this element.
        return new JAXBElement<Long>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME,
                Long.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressAdr.Element11.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Twtr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsTwtr(String value) {
        // Twtr and every method below it use the contact Fields scope, which sits above the person
        // and address scopes. Changing that scope class changes where the JAXB context accepts
        // these names.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTwtr_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "ViFu", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsViFu(String value) {
        // ViFu is a plain string element; an empty string is written as an empty element, which
        // differs from the nil element a null produces.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsViFu_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Re", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsRe(String value) {
        // Re shares the contact scope with the other string fields, so its value is written
        // unchanged with no length or format check.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRe_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "SocN", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsSocN(String value) {
        // SocN is passed through as text, so any formatting in the value, such as separators,
        // reaches the XML unchanged.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSocN_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "ViMd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsViMd(String value) {
        // ViMd follows the same rule as ViFu: an empty string and null are written differently,
        // and only null sets nil.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViMd_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "TeNr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsTeNr(String value) {
        // TeNr is a String rather than a number, so prefixes such as a leading plus sign or zeros
        // are kept as given.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeNr_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "HoPa", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsHoPa(String value) {
        // HoPa is wrapped as text with no URL or format handling here.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsHoPa_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "EmAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsEmAd(String value) {
        // EmAd is not validated when it is wrapped; whatever string is passed becomes the element
        // text.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmAd_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "MbNr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsMbNr(String value) {
        // MbNr, like TeNr, is text, so a value such as "0612" keeps its leading zero.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbNr_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "LeHe", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsLeHe(String value) {
        // LeHe is a String element in the contact scope, wrapped like the other text fields.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLeHe_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Link", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsLink(String value) {
        // Link is written as plain text; no URI parsing happens when the element is created.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLink_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Corr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsCorr(Boolean value) {
        // Corr is typed Boolean, so TRUE and FALSE are written as "true" and "false". Using the
        // wrapper type allows three states: no JAXBElement at all leaves the element out, a null
        // value gives a nil element, and FALSE gives an explicit false.
        return new JAXBElement<Boolean>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCorr_QNAME,
                Boolean.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "ExAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsExAd(String value) {
        // ExAd is a text field in the same contact scope as EmAd and is wrapped the same way.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsExAd_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "FaNr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsFaNr(String value) {
        // FaNr is kept as text for the same reason as TeNr and MbNr: the digits and any prefix
        // survive as given.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFaNr_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Bl", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsBl(Boolean value) {
        // Bl has the same three states as Corr: left out, nil, or an explicit true or false.
        return new JAXBElement<Boolean>(
                _KnSalesRelationOrgElementFieldsBl_QNAME,
                Boolean.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Face", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsFace(String value) {
        // Face is wrapped as plain text with no processing of the value.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFace_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "AtLn", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsAtLn(String value) {
        // AtLn is a text element in the contact scope; null still yields a nil element rather than
        // an absent one.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsAtLn_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

    /**
     * Create an instance of
     * {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "FuDs", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsFuDs(String value) {
        // Each name and scope pair is declared once in this registry. Adding another contact field
        // therefore needs its own QName constant and an annotated factory method here. The element
        // is only read or written through a property of the scope class that refers to element
        // declarations.
        return new JAXBElement<String>(
                _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsFuDs_QNAME,
                String.class,
                KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Fields.class,
                value);
    }

}
