package obvatia.ws.afasupdateconnector;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * Factory methods that build JAXB elements for the fields of the KnPerson part
 * of the KnSalesRelationOrg structure.
 */
@XmlRegistry
public class KnSalesRelationOrgObjectFactory {

    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSocN_QNAME = new QName("", "SocN");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbN2_QNAME = new QName("", "MbN2");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsPsNa_QNAME = new QName("", "PsNa");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSoSe_QNAME = new QName("", "SoSe");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmAd_QNAME = new QName("", "EmAd");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCoBi_QNAME = new QName("", "CoBi");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsNmBi_QNAME = new QName("", "NmBi");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLeHe_QNAME = new QName("", "LeHe");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsStId_QNAME = new QName("", "StId");
    /**
     * DaDe is the only name in this block paired with a calendar value rather than text.
     */
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaDe_QNAME = new QName("", "DaDe");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFaNr_QNAME = new QName("", "FaNr");
    /**
     * The U-prefixed names are used exactly as they stand. Nothing at compile time ties them to
     * their annotations, so a single changed character here makes the written element name differ
     * from the declared one without any error.
     */
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU12B9494C4FACF2DB4606E6A1BD1A416B_QNAME = new QName("", "U12B9494C4FACF2DB4606E6A1BD1A416B");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU517ECD974BEA3FA9BEDDD1B8D71CE5EA_QNAME = new QName("", "U517ECD974BEA3FA9BEDDD1B8D71CE5EA");
    /**
     * FileStream is the only name in this block that carries raw bytes instead of text or a flag.
     */
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFileStream_QNAME = new QName("", "FileStream");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUA6BBFBE948510FACC88E92A08DE2F15D_QNAME = new QName("", "UA6BBFBE948510FACC88E92A08DE2F15D");
    /**
     * Short names like In and Is are ordinary local names. They can clash with another declaration
     * only when the scope is the same as well.
     */
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIn_QNAME = new QName("", "In");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeNr_QNAME = new QName("", "TeNr");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCaNm_QNAME = new QName("", "CaNm");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIs_QNAME = new QName("", "Is");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTtEx_QNAME = new QName("", "TtEx");

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "SocN", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSocN(String value) {
        // The third argument is the scope. It must be the same Fields class named in the
        // annotation. Because of it, SocN is matched only inside that Fields element, so another
        // class can declare the same local name with its own scope without conflict. A null value
        // is accepted and marks the element as nil, which lets a caller send an explicitly empty
        // field instead of leaving the field out. A null name or declared type would make the
        // constructor throw instead.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSocN_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "MbN2", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbN2(String value) {
        // Each call returns a fresh wrapper, so changing the value or the nil flag on one result
        // never affects another.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbN2_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "PsNa", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsPsNa(String value) {
        // The QName constant, the declared type and the scope class must all stay paired with the
        // annotation above. Copying this method for a new field without changing all three repeats
        // PsNa under another method name.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsPsNa_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "SoSe", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSoSe(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSoSe_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "EmAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmAd(String value) {
        // String.class is the declared type. Since String is final, the value's runtime class
        // always matches it, and no xsi:type attribute is added for this field.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmAd_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "CoBi", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCoBi(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCoBi_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "NmBi", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsNmBi(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsNmBi_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "LeHe", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLeHe(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLeHe_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "StId", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsStId(String value) {
        // StId follows the same String pattern. Only the QName constant separates it from its
        // neighbours, so that constant is the one part that must change together with the
        // annotation.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsStId_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "DaDe", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaDe(XMLGregorianCalendar value) {
        // The marshaller writes the calendar's own lexical form. Any field the value leaves
        // undefined, for instance the time of day or the time zone, is simply absent from the
        // output. The caller's choice of set fields therefore decides whether a plain date or a
        // full timestamp is sent.
        return new JAXBElement<XMLGregorianCalendar>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaDe_QNAME, XMLGregorianCalendar.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "FaNr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFaNr(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFaNr_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "U12B9494C4FACF2DB4606E6A1BD1A416B", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU12B9494C4FACF2DB4606E6A1BD1A416B(Boolean value) {
        // Boolean rather than boolean, so the element can also be nil through a null value. A
        // non-null value is written as the literal true or false.
        return new JAXBElement<Boolean>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU12B9494C4FACF2DB4606E6A1BD1A416B_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "U517ECD974BEA3FA9BEDDD1B8D71CE5EA", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU517ECD974BEA3FA9BEDDD1B8D71CE5EA(String value) {
        // This U-prefixed name takes text, unlike the two U-prefixed names that take Boolean. Keep
        // the class literal and the parameter type equal when editing either.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU517ECD974BEA3FA9BEDDD1B8D71CE5EA_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link byte[]}{@code >}
     */
    @XmlElementDecl(namespace = "", name = "FileStream", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<byte[]> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFileStream(byte[] value) {
        // With byte[] as the declared type, JAXB writes the bytes as base64 text by default. For
        // example, 3 bytes become 4 characters, and 4 bytes become 8, because the output is padded
        // to a multiple of 4. An empty array gives an empty element, while null gives a nil
        // element.
        return new JAXBElement<byte[]>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFileStream_QNAME, byte[].class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "UA6BBFBE948510FACC88E92A08DE2F15D", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUA6BBFBE948510FACC88E92A08DE2F15D(Boolean value) {
        // When the runtime class of the value differs from the declared type, JAXB adds an
        // xsi:type attribute. Because Boolean is final, keeping Boolean.class here means this
        // never happens for this field.
        return new JAXBElement<Boolean>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUA6BBFBE948510FACC88E92A08DE2F15D_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "In", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIn(String value) {
        // In takes text. Its very short name makes the scope argument the only thing that
        // distinguishes it from an In declared elsewhere.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIn_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "TeNr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeNr(String value) {
        // TeNr is an ordinary String element in this scope. An empty string is written as an empty
        // element, while null is written as nil, so callers must choose deliberately between the
        // two.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeNr_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "CaNm", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCaNm(String value) {
        // CaNm uses the same unqualified name, String type and Fields scope as the other text
        // fields. Any change to one of these three must be mirrored in the annotation above.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCaNm_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "Is", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIs(String value) {
        // Is pairs with the constant Is, not with In. The two names differ by one letter, so check
        // the constant name when editing.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIs_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * @param value
     *     Java instance representing xml element's value.
     * @return
     *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
     */
    @XmlElementDecl(namespace = "", name = "TtEx", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTtEx(String value) {
        // The last factory in the file keeps the same pattern: shared QName, String.class and the
        // Fields scope. A new field added after it needs a constant above, an annotation and a
        // return line like this one, all naming the same element.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTtEx_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3 .KnPerson.Element9 .Fields.class, value);
    }

}
