package obvatia.ws.afasupdateconnector;

import java.math.BigDecimal;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * The factory methods of KnSalesRelationOrgObjectFactory create JAXB elements for the
 * fields of the sales relation organisation types.
 */
@XmlRegistry
public class KnSalesRelationOrgObjectFactory {
	
	// Referenced by element createKnSalesRelationOrgElementFieldsRoOf
    private final static QName _KnSalesRelationOrgElementFieldsRoOf_QNAME = new QName("", "RoOf");
    // Referenced by element createKnSalesRelationOrgElementFieldsMaIn
    private final static QName _KnSalesRelationOrgElementFieldsMaIn_QNAME = new QName("", "MaIn");
    // Referenced by element createKnSalesRelationOrgElementFieldsPaCo
    private final static QName _KnSalesRelationOrgElementFieldsPaCo_QNAME = new QName("", "PaCo");
    // Referenced by element createKnSalesRelationOrgElementFieldsPwrd
    private final static QName _KnSalesRelationOrgElementFieldsPwrd_QNAME = new QName("", "Pwrd");
    // Referenced by element createKnSalesRelationOrgElementFieldsVaIg
    private final static QName _KnSalesRelationOrgElementFieldsVaIg_QNAME = new QName("", "VaIg");
    // Referenced by element createKnSalesRelationOrgElementFieldsFaTo
    private final static QName _KnSalesRelationOrgElementFieldsFaTo_QNAME = new QName("", "FaTo");
    // Referenced by element createKnSalesRelationOrgElementFieldsPrLs
    private final static QName _KnSalesRelationOrgElementFieldsPrLs_QNAME = new QName("", "PrLs");
    // Referenced by element createKnSalesRelationOrgElementFieldsUA38C444B4974EBC9A2DA27983D23B3DB
    private final static QName _KnSalesRelationOrgElementFieldsUA38C444B4974EBC9A2DA27983D23B3DB_QNAME = new QName("", "UA38C444B4974EBC9A2DA27983D23B3DB");
    // Referenced by element createKnSalesRelationOrgElementFieldsClPc
    private final static QName _KnSalesRelationOrgElementFieldsClPc_QNAME = new QName("", "ClPc");
    // Referenced by element createKnSalesRelationOrgElementFieldsVaBc
    private final static QName _KnSalesRelationOrgElementFieldsVaBc_QNAME = new QName("", "VaBc");
    // Referenced by element createKnSalesRelationOrgElementFieldsU3C94B7B74E3D886022BF69B9991217A2
    private final static QName _KnSalesRelationOrgElementFieldsU3C94B7B74E3D886022BF69B9991217A2_QNAME = new QName("", "U3C94B7B74E3D886022BF69B9991217A2");
    // Referenced by element createKnSalesRelationOrgElementFieldsU4B805EE349241FC37A2775B2FBD3B995
    private final static QName _KnSalesRelationOrgElementFieldsU4B805EE349241FC37A2775B2FBD3B995_QNAME = new QName("", "U4B805EE349241FC37A2775B2FBD3B995");
    // Referenced by element createKnSalesRelationOrgElementFieldsVeId
    private final static QName _KnSalesRelationOrgElementFieldsVeId_QNAME = new QName("", "VeId");
    // Referenced by element createKnSalesRelationOrgElementFieldsUB96A9C394A793D162B594B80533E5210
    private final static QName _KnSalesRelationOrgElementFieldsUB96A9C394A793D162B594B80533E5210_QNAME = new QName("", "UB96A9C394A793D162B594B80533E5210");
    // Referenced by element createKnSalesRelationOrgElementFieldsPrDl
    private final static QName _KnSalesRelationOrgElementFieldsPrDl_QNAME = new QName("", "PrDl");
    // Referenced by element createKnSalesRelationOrgElementFieldsCtI1
    private final static QName _KnSalesRelationOrgElementFieldsCtI1_QNAME = new QName("", "CtI1");
    // Referenced by element createKnSalesRelationOrgElementFieldsDsGr
    private final static QName _KnSalesRelationOrgElementFieldsDsGr_QNAME = new QName("", "DsGr");
    // Referenced by element createKnSalesRelationOrgElementFieldsUE1A52A7349482DE07F3213B79186390D
    private final static QName _KnSalesRelationOrgElementFieldsUE1A52A7349482DE07F3213B79186390D_QNAME = new QName("", "UE1A52A7349482DE07F3213B79186390D");
    // Referenced by element createKnSalesRelationOrgElementFieldsWaTx
    private final static QName _KnSalesRelationOrgElementFieldsWaTx_QNAME = new QName("", "WaTx");
    // Referenced by element createKnSalesRelationOrgElementFieldsTrPt
    private final static QName _KnSalesRelationOrgElementFieldsTrPt_QNAME = new QName("", "TrPt");
    // Referenced by element createKnSalesRelationOrgElementFieldsU22A48A234BD39D73861817A169CEC95B
    private final static QName _KnSalesRelationOrgElementFieldsU22A48A234BD39D73861817A169CEC95B_QNAME = new QName("", "U22A48A234BD39D73861817A169CEC95B");
    // Referenced by element createKnSalesRelationOrgElementFieldsMiIn
    private final static QName _KnSalesRelationOrgElementFieldsMiIn_QNAME = new QName("", "MiIn");
    // Referenced by element createKnSalesRelationOrgElementFieldsAcTp
    private final static QName _KnSalesRelationOrgElementFieldsAcTp_QNAME = new QName("", "AcTp");
    // Referenced by element createKnSalesRelationOrgElementFieldsCsDa
    private final static QName _KnSalesRelationOrgElementFieldsCsDa_QNAME = new QName("", "CsDa");
    // Referenced by element createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU1EF0913A4892ED5EC4DDDEB08CAFF4DF
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU1EF0913A4892ED5EC4DDDEB08CAFF4DF_QNAME = new QName("", "U1EF0913A4892ED5EC4DDDEB08CAFF4DF");
    // Referenced by element createKnSalesRelationOrgElementFieldsU5FA714AD49B0286196AAC7BC8DE5E6A0
    private final static QName _KnSalesRelationOrgElementFieldsU5FA714AD49B0286196AAC7BC8DE5E6A0_QNAME = new QName("", "U5FA714AD49B0286196AAC7BC8DE5E6A0");
    // Referenced by element createKnSalesRelationOrgElementFieldsU74EDDA1A49764A5C57689783CD658A72
    private final static QName _KnSalesRelationOrgElementFieldsU74EDDA1A49764A5C57689783CD658A72_QNAME = new QName("", "U74EDDA1A49764A5C57689783CD658A72");
    // Referenced by element createKnSalesRelationOrgElementFieldsPrPt
    private final static QName _KnSalesRelationOrgElementFieldsPrPt_QNAME = new QName("", "PrPt");
    /**
     * These QNames use the empty namespace like those above, so DaMa, Face and
     * UE6CB9F664DAE87F4A77869A6F62FA77B are written unqualified. QName is immutable, which lets
     * one static instance back every element its method creates.
     */
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaMa_QNAME = new QName("", "DaMa");
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFace_QNAME = new QName("", "Face");
    /**
     * Must stay identical to the name in the matching XmlElementDecl annotation below, since both
     * identify the same element.
     */
    private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUE6CB9F664DAE87F4A77869A6F62FA77B_QNAME = new QName("", "UE6CB9F664DAE87F4A77869A6F62FA77B");
    

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "DaMa", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnContact.Element6 .Objects3 .KnPerson.Element9 .Fields.class)
    public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaMa(XMLGregorianCalendar value) {
        // The scope limits this declaration to DaMa inside the nested KnPerson fields class, so a
        // DaMa element found anywhere else is not bound through it. The name in the annotation
        // must match the local part of the QName passed here. If they differ, marshalling writes
        // one tag while unmarshalling maps another.
        return new JAXBElement<XMLGregorianCalendar>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaMa_QNAME, XMLGregorianCalendar.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnContact.Element6 .Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Face", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnContact.Element6 .Objects3 .KnPerson.Element9 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFace(String value) {
        // Shares the KnPerson fields scope with DaMa, so Face is bound only within that nested
        // element.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFace_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnContact.Element6 .Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "UE6CB9F664DAE87F4A77869A6F62FA77B", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnContact.Element6 .Objects3 .KnPerson.Element9 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUE6CB9F664DAE87F4A77869A6F62FA77B(String value) {
        // Scoped like Face. The long name must be copied exactly, case included, because element
        // names are matched as exact strings.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUE6CB9F664DAE87F4A77869A6F62FA77B_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnContact.Element6 .Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "U1EF0913A4892ED5EC4DDDEB08CAFF4DF", scope = KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnContact.Element6 .Objects3 .KnPerson.Element9 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU1EF0913A4892ED5EC4DDDEB08CAFF4DF(String value) {
        // Although the constant it uses sits among the top-level field names, this element is
        // scoped to the KnPerson fields class, like DaMa and Face.
        return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU1EF0913A4892ED5EC4DDDEB08CAFF4DF_QNAME, String.class, KnSalesRelationOrg.Element1 .Objects1 .KnOrganisation.Element2 .Objects2 .KnContact.Element6 .Objects3 .KnPerson.Element9 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "CsDa", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementFieldsCsDa(XMLGregorianCalendar value) {
        // A null value still yields an element: the JAXBElement then reports isNil() as true and
        // is marshalled with xsi:nil. Holding no JAXBElement at all writes no CsDa element. Null
        // here and absence are therefore two different messages.
        return new JAXBElement<XMLGregorianCalendar>(_KnSalesRelationOrgElementFieldsCsDa_QNAME, XMLGregorianCalendar.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "AcTp", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsAcTp(String value) {
        // An empty string is not treated as null. It produces an AcTp element with empty content,
        // not a nil one.
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsAcTp_QNAME, String.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "MiIn", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<BigDecimal> createKnSalesRelationOrgElementFieldsMiIn(BigDecimal value) {
        // The BigDecimal is passed on unchanged, with no rounding, scale change or range check.
        // For example, 5.00 keeps its scale of 2 rather than becoming 5.
        return new JAXBElement<BigDecimal>(_KnSalesRelationOrgElementFieldsMiIn_QNAME, BigDecimal.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "U22A48A234BD39D73861817A169CEC95B", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsU22A48A234BD39D73861817A169CEC95B(Boolean value) {
        // The boxed Boolean gives three states: TRUE, FALSE, and null. Null becomes a nil element,
        // not false.
        return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsU22A48A234BD39D73861817A169CEC95B_QNAME, Boolean.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "TrPt", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsTrPt(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsTrPt_QNAME, String.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "WaTx", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsWaTx(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsWaTx_QNAME, String.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "UE1A52A7349482DE07F3213B79186390D", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsUE1A52A7349482DE07F3213B79186390D(String value) {
        // Each call returns a new JAXBElement and nothing is cached, so changing one returned
        // element leaves every other untouched.
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsUE1A52A7349482DE07F3213B79186390D_QNAME, String.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "DsGr", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsDsGr(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsDsGr_QNAME, String.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "CtI1", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<Long> createKnSalesRelationOrgElementFieldsCtI1(Long value) {
        // Long is boxed so the value may be null. Any 64-bit value passes through, since this
        // method checks no range.
        return new JAXBElement<Long>(_KnSalesRelationOrgElementFieldsCtI1_QNAME, Long.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "PrDl", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<Long> createKnSalesRelationOrgElementFieldsPrDl(Long value) {
        // As with CtI1, nothing here bounds PrDl, and null gives a nil element.
        return new JAXBElement<Long>(_KnSalesRelationOrgElementFieldsPrDl_QNAME, Long.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "UB96A9C394A793D162B594B80533E5210", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsUB96A9C394A793D162B594B80533E5210(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsUB96A9C394A793D162B594B80533E5210_QNAME, String.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "VeId", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsVeId(String value) {
        // The scope is the top-level fields class, so VeId is bound only inside that element, not
        // inside nested objects.
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsVeId_QNAME, String.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "U4B805EE349241FC37A2775B2FBD3B995", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsU4B805EE349241FC37A2775B2FBD3B995(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsU4B805EE349241FC37A2775B2FBD3B995_QNAME, String.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "U3C94B7B74E3D886022BF69B9991217A2", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsU3C94B7B74E3D886022BF69B9991217A2(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsU3C94B7B74E3D886022BF69B9991217A2_QNAME, String.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "VaBc", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaBc(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsVaBc_QNAME, String.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "ClPc", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<BigDecimal> createKnSalesRelationOrgElementFieldsClPc(BigDecimal value) {
        // Any BigDecimal is accepted, negative and zero included; this method sets no bounds on
        // ClPc.
        return new JAXBElement<BigDecimal>(_KnSalesRelationOrgElementFieldsClPc_QNAME, BigDecimal.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "UA38C444B4974EBC9A2DA27983D23B3DB", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsUA38C444B4974EBC9A2DA27983D23B3DB(String value) {
        // The declared type is fixed to String here, and getDeclaredType reports it even when the
        // value is null.
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsUA38C444B4974EBC9A2DA27983D23B3DB_QNAME, String.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "PrLs", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsPrLs(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsPrLs_QNAME, String.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "PrPt", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<BigDecimal> createKnSalesRelationOrgElementFieldsPrPt(BigDecimal value) {
        // Like ClPc, PrPt is passed on without bounds or rounding.
        return new JAXBElement<BigDecimal>(_KnSalesRelationOrgElementFieldsPrPt_QNAME, BigDecimal.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "U74EDDA1A49764A5C57689783CD658A72", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsU74EDDA1A49764A5C57689783CD658A72(Boolean value) {
        // Null here differs from FALSE: it marshals as a nil element, so a reader cannot treat the
        // two alike.
        return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsU74EDDA1A49764A5C57689783CD658A72_QNAME, Boolean.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "FaTo", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsFaTo(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsFaTo_QNAME, String.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "U5FA714AD49B0286196AAC7BC8DE5E6A0", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsU5FA714AD49B0286196AAC7BC8DE5E6A0(Boolean value) {
        // Same three-state rule as the other Boolean fields: TRUE, FALSE, or nil for null.
        return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsU5FA714AD49B0286196AAC7BC8DE5E6A0_QNAME, Boolean.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "VaIg", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaIg(String value) {
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsVaIg_QNAME, String.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "PaCo", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsPaCo(Boolean value) {
        // PaCo follows the same rule; only a non-null Boolean carries a value in the output.
        return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsPaCo_QNAME, Boolean.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "Pwrd", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsPwrd(String value) {
        // The Pwrd string goes into the element as given; this method neither checks nor
        // transforms it.
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsPwrd_QNAME, String.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "MaIn", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<BigDecimal> createKnSalesRelationOrgElementFieldsMaIn(BigDecimal value) {
        // Nothing here ties MaIn to MiIn, so a MaIn lower than MiIn is accepted as is.
        return new JAXBElement<BigDecimal>(_KnSalesRelationOrgElementFieldsMaIn_QNAME, BigDecimal.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "RoOf", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<String> createKnSalesRelationOrgElementFieldsRoOf(String value) {
        // An empty RoOf string still writes an element with no content; only null makes it nil.
        return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsRoOf_QNAME, String.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "UCC6F14184105A84BE757359D6893C293", scope = KnSalesRelationOrg.Element1 .Fields.class)
    public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsUCC6F14184105A84BE757359D6893C293(Boolean value) {
        return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsUCC6F14184105A84BE757359D6893C293_QNAME, Boolean.class, KnSalesRelationOrg.Element1 .Fields.class, value);
    }

}
