package obvatia.ws.afasupdateconnector;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the obvatia.ws.afasupdateconnector package.
 * <p>
 * An ObjectFactory lets you programmatically construct new instances of the Java
 * representation for XML content. The Java representation of XML content can
 * consist of schema derived interfaces and classes representing the binding of
 * schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class KnSalesRelationOrgObjectFactory {

	/**
	 * Every element name in this factory has the empty string as namespace URI. Marshalled tags
	 * therefore carry no prefix, and only unqualified elements in the incoming XML match these
	 * declarations.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME = new QName(
			"", "ZpCd");
	/**
	 * A QName holds only a namespace and a local part, so the long constant name does not restrict
	 * where the constant may be used. This one serves the KnBasicAddressPad scope even though its
	 * name mentions KnBasicAddressAdr.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME = new QName(
			"", "HmNr");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSeNm_QNAME = new QName(
			"", "SeNm");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTwtr_QNAME = new QName(
			"", "Twtr");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViMd_QNAME = new QName(
			"", "ViMd");
	/**
	 * Opaque local parts like this one must match the element name character for character.
	 * Changing a single character leaves the element unknown to both marshalling and
	 * unmarshalling.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUAC56CAE54FDB19CF60B0ED9DEFF6DAC1_QNAME = new QName(
			"", "UAC56CAE54FDB19CF60B0ED9DEFF6DAC1");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU7CDAE7F44E2B01943BD5CCBB3DF28ED2_QNAME = new QName(
			"", "U7CDAE7F44E2B01943BD5CCBB3DF28ED2");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSocN_QNAME = new QName(
			"", "SocN");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU517ECD974BEA3FA9BEDDD1B8D71CE5EA_QNAME = new QName(
			"", "U517ECD974BEA3FA9BEDDD1B8D71CE5EA");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUA6BBFBE948510FACC88E92A08DE2F15D_QNAME = new QName(
			"", "UA6BBFBE948510FACC88E92A08DE2F15D");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeNr_QNAME = new QName(
			"", "TeNr");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUF54C3D96481CCE7783275EA7F04A6E42_QNAME = new QName(
			"", "UF54C3D96481CCE7783275EA7F04A6E42");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU30C85B2B4DC3C9E8200D87B9C793A00A_QNAME = new QName(
			"", "U30C85B2B4DC3C9E8200D87B9C793A00A");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUCADCD08E4A2ED69256B25886D785C923_QNAME = new QName(
			"", "UCADCD08E4A2ED69256B25886D785C923");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRe_QNAME = new QName(
			"", "Re");
	/**
	 * The constants from here on are used only in factory methods scoped to the KnOrganisation
	 * Fields type.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCcNr_QNAME = new QName(
			"", "CcNr");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsBcPa_QNAME = new QName(
			"", "BcPa");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCcDa_QNAME = new QName(
			"", "CcDa");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCorr_QNAME = new QName(
			"", "Corr");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsFiNr_QNAME = new QName(
			"", "FiNr");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsRsRg_QNAME = new QName(
			"", "RsRg");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsViLb_QNAME = new QName(
			"", "ViLb");

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ZpCd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElementFieldsZpCd(
			String value) {
		// The third argument must be the same class as the scope in the annotation above. JAXB
		// uses that class to pick this declaration when ZpCd appears inside that Fields type,
		// which lets the same local name be declared again under another parent type.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link Long }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "HmNr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12.Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElementFieldsHmNr(
			Long value) {
		// The value is a Long, not a long, so it can be null. The returned JAXBElement then
		// reports isNil() as true instead of holding a number.
		return new JAXBElement<Long>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME,
				Long.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "U517ECD974BEA3FA9BEDDD1B8D71CE5EA", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsU517ECD974BEA3FA9BEDDD1B8D71CE5EA(
			String value) {
		// The constant's name points at the KnPerson path, but only its local part reaches the
		// element, so the output is the same as with a constant named after the KnOrganisation
		// path. The scope class alone decides which parent this declaration belongs to.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU517ECD974BEA3FA9BEDDD1B8D71CE5EA_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "SeNm", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsSeNm(
			String value) {
		// The scope here is the KnOrganisation Fields type. The same QName object can be shared by
		// any number of factory methods because QName is immutable.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSeNm_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Twtr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsTwtr(
			String value) {
		// A null value is accepted and produces an element whose isNil() is true. This differs
		// from leaving the element out, which happens only when no JAXBElement is set at all.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTwtr_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "UA6BBFBE948510FACC88E92A08DE2F15D", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsUA6BBFBE948510FACC88E92A08DE2F15D(
			Boolean value) {
		// With a Boolean wrapper the element can hold three states: true, false, or nil when the
		// value is null.
		return new JAXBElement<Boolean>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUA6BBFBE948510FACC88E92A08DE2F15D_QNAME,
				Boolean.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "UAC56CAE54FDB19CF60B0ED9DEFF6DAC1", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsUAC56CAE54FDB19CF60B0ED9DEFF6DAC1(
			String value) {
		// The declared type String.class must stay in step with the generic parameter and the
		// parameter type. A mismatch would give a JAXBElement whose declared type disagrees with
		// its value.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUAC56CAE54FDB19CF60B0ED9DEFF6DAC1_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "TeNr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsTeNr(
			String value) {
		// The content is bound as String, so the text is passed through unchanged with no numeric
		// conversion or validation at this level.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeNr_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "CcNr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCcNr(
			String value) {
		// The declared type and scope passed here must match the @XmlElementDecl above. If either
		// one changes, both places have to change together.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCcNr_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ViMd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsViMd(
			String value) {
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViMd_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "BcPa", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsBcPa(
			String value) {
		// This element and the others in this group share one scope class. Each local name must
		// appear only once per scope, or JAXB rejects the registry when the context is built.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsBcPa_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "CcDa", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCcDa(
			XMLGregorianCalendar value) {
		// An XMLGregorianCalendar is written in a lexical form that follows the fields set on the
		// value. A value with only year, month and day set is written as a date without a time
		// part.
		return new JAXBElement<XMLGregorianCalendar>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCcDa_QNAME,
				XMLGregorianCalendar.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "U7CDAE7F44E2B01943BD5CCBB3DF28ED2", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsU7CDAE7F44E2B01943BD5CCBB3DF28ED2(
			XMLGregorianCalendar value) {
		// This is the same calendar binding as CcDa, under an opaque local part taken from a
		// KnPerson-path constant. Only the local part matters for the element that is produced.
		return new JAXBElement<XMLGregorianCalendar>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU7CDAE7F44E2B01943BD5CCBB3DF28ED2_QNAME,
				XMLGregorianCalendar.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Corr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCorr(
			Boolean value) {
		// A null Boolean gives a nil element, not false. Callers that mean false have to pass
		// Boolean.FALSE explicitly.
		return new JAXBElement<Boolean>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCorr_QNAME,
				Boolean.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "UF54C3D96481CCE7783275EA7F04A6E42", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsUF54C3D96481CCE7783275EA7F04A6E42(
			String value) {
		// This factory keeps no state, so each call returns a new JAXBElement wrapping the given
		// value. Repeated calls never share an element instance.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUF54C3D96481CCE7783275EA7F04A6E42_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "U30C85B2B4DC3C9E8200D87B9C793A00A", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsU30C85B2B4DC3C9E8200D87B9C793A00A(
			String value) {
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU30C85B2B4DC3C9E8200D87B9C793A00A_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "FiNr", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsFiNr(
			String value) {
		// The element keeps the empty-namespace name shared by every field of this scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsFiNr_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "RsRg", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsRsRg(
			String value) {
		// The value is carried as a String, so length or format rules for this field are not
		// enforced here.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsRsRg_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "UCADCD08E4A2ED69256B25886D785C923", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsUCADCD08E4A2ED69256B25886D785C923(
			String value) {
		// This is another opaque local part that is reused from a KnPerson-path constant under the
		// KnOrganisation Fields scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUCADCD08E4A2ED69256B25886D785C923_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ViLb", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsViLb(
			String value) {
		// The scope and declared type follow the same pattern as the other KnOrganisation Fields
		// elements. Keep all three places in step when changing the binding.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsViLb_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Re", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsRe(
			String value) {
		// The local part is two characters long, and the QName is matched exactly and
		// case-sensitively, so case matters.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRe_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "SocN", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsSocN(
			String value) {
		// This QName constant is also one of those named after the KnPerson path and applied here
		// to the KnOrganisation Fields scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSocN_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ViLe", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsViLe(
			String value) {
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsViLe_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "HoPa", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsHoPa(
			String value) {
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsHoPa_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "EmAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsEmAd(
			String value) {
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmAd_QNAME,
				String.class,
				KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Fields.class,
				value);
	}

}
