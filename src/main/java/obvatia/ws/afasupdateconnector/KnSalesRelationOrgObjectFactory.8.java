package obvatia.ws.afasupdateconnector;

import java.math.BigDecimal;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each  Java content interface and Java element interface
 * generated in the KnSalesRelationOrg.Element1 object.
 * <p>An KnSalesRelationOrgObjectFactory allows you to programatically 
 * construct new instances of the Java representation of XML content. The Java content 
 * interfaces are interfaces to XML content and it is the responsibility of the 
 * caller to correctly construct valid XML content.</p>

 */
@XmlRegistry
public class KnSalesRelationOrgObjectFactory {
	
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME = new QName("", "AdAd");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME = new QName("", "Rs");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME = new QName("", "HmAd");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME = new QName("", "Ad");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME = new QName("", "StAd");
	/**
	 * The declared Java types differ per element: Long, String, Boolean, BigDecimal and
	 * XMLGregorianCalendar. The types appear only in the factory methods below, so the constant
	 * and its method must be kept together when a field is added or removed.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsDsId_QNAME = new QName("", "DsId");
	private final static QName _KnSalesRelationOrgElementFieldsVaA5_QNAME = new QName("", "VaA5");
	private final static QName _KnSalesRelationOrgElementFieldsVaA2_QNAME = new QName("", "VaA2");
	private final static QName _KnSalesRelationOrgElementFieldsSoId_QNAME = new QName("", "SoId");
	private final static QName _KnSalesRelationOrgElementFieldsVtIn_QNAME = new QName("", "VtIn");
	private final static QName _KnSalesRelationOrgElementFieldsVaA3_QNAME = new QName("", "VaA3");
	private final static QName _KnSalesRelationOrgElementFieldsVaA1_QNAME = new QName("", "VaA1");
	private final static QName _KnSalesRelationOrgElementFieldsEmPe_QNAME = new QName("", "EmPe");
	private final static QName _KnSalesRelationOrgElementFieldsInTx_QNAME = new QName("", "InTx");
	/**
	 * The local name is used exactly as written, both for matching incoming XML and for writing
	 * outgoing XML. Renaming the Java constant changes nothing on the wire, but changing the
	 * string breaks that match.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsU6AA5A3AA49379DB83091CF9E67C3D114_QNAME = new QName("", "U6AA5A3AA49379DB83091CF9E67C3D114");
	private final static QName _KnSalesRelationOrgElementFieldsU23100156442BAFFA74B672ADF1A381E8_QNAME = new QName("", "U23100156442BAFFA74B672ADF1A381E8");
	private final static QName _KnSalesRelationOrgElementFieldsRm_QNAME = new QName("", "Rm");
	private final static QName _KnSalesRelationOrgElementFieldsKrli_QNAME = new QName("", "Krli");
	private final static QName _KnSalesRelationOrgElementFieldsUD97CF0CD41C1554D188E968EF2B814E0_QNAME = new QName("", "UD97CF0CD41C1554D188E968EF2B814E0");
	private final static QName _KnSalesRelationOrgElementFieldsPrLi_QNAME = new QName("", "PrLi");
	private final static QName _KnSalesRelationOrgElementFieldsVaYN_QNAME = new QName("", "VaYN");
	private final static QName _KnSalesRelationOrgElementFieldsAtCd_QNAME = new QName("", "AtCd");
	private final static QName _KnSalesRelationOrgElementFieldsToAc_QNAME = new QName("", "ToAc");
	private final static QName _KnSalesRelationOrgElementFieldsU8E6D5E114C3955DEBD6815993BAF32A2_QNAME = new QName("", "U8E6D5E114C3955DEBD6815993BAF32A2");
	private final static QName _KnSalesRelationOrgElementFieldsWaOr_QNAME = new QName("", "WaOr");
	private final static QName _KnSalesRelationOrgElementFieldsEmYN_QNAME = new QName("", "EmYN");
	private final static QName _KnSalesRelationOrgElementFieldsVaGu_QNAME = new QName("", "VaGu");
	private final static QName _KnSalesRelationOrgElementFieldsBaCo_QNAME = new QName("", "BaCo");
	private final static QName _KnSalesRelationOrgElementFieldsU12BF07A94CA12C45C7E1C4875F07FAF0_QNAME = new QName("", "U12BF07A94CA12C45C7E1C4875F07FAF0");
	private final static QName _KnSalesRelationOrgElementFieldsBl_QNAME = new QName("", "Bl");
	private final static QName _KnSalesRelationOrgElementFieldsPaYN_QNAME = new QName("", "PaYN");
	
	/**
	 * Create an instance of JAXBElement<Long> with _KnSalesRelationOrgElementFieldsDsId_QNAME namespace and name.
	 * @param value the Long Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Long> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "DsId", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementFieldsDsId(Long value) {
	    // The JAXBElement wrapper carries the name, declared type and scope alongside the value. A
	    // wrapper whose value is null is written as an element marked xsi:nil="true" rather than
	    // being left out. Long.class must agree with the type argument, because the marshaller
	    // uses it to choose the XML form: 42L becomes "42". Each call returns a new, mutable
	    // element, so sharing one instance between two Fields objects would let setValue on one
	    // change the other.
	    return new JAXBElement<Long>(_KnSalesRelationOrgElementFieldsDsId_QNAME, Long.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsVaA5_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "VaA5", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaA5(String value) {
	    // A null value yields a nil VaA5 element, not an empty one. The String is written as
	    // given, with XML escaping of characters such as '<' and '&'.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsVaA5_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsVaA2_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "VaA2", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaA2(String value) {
	    // The scope is the top-level Fields class. A VaA2 element appearing under any other parent
	    // is not matched by this declaration.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsVaA2_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsSoId_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "SoId", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsSoId(String value) {
	    // Like the other String fields, the value is stored by reference and not validated. Length
	    // or format limits from the receiving side are not checked here.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsSoId_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsVtIn_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "VtIn", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsVtIn(Boolean value) {
	    // A Boolean is written as "true" or "false". A null value gives a nil element, which a
	    // reader sees as absent, not as false.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsVtIn_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsVaA3_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "VaA3", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaA3(String value) {
	    // The same pattern as VaA2: the name "VaA3", the declared type String and the top-level
	    // Fields scope must all agree with the annotation.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsVaA3_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsVaA1_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "VaA1", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaA1(String value) {
	    // Only the QName differs from the neighbouring String methods. Copying this method for a
	    // new field requires a new constant and a matching annotation name.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsVaA1_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsEmPe_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "EmPe", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsEmPe(String value) {
	    // A nil element and an omitted element are distinct in the output. This method always
	    // produces the element, even when value is null.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsEmPe_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsInTx_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "InTx", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsInTx(String value) {
	    // Text is wrapped unchanged. Line breaks and leading or trailing spaces reach the XML as
	    // given.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsInTx_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<XMLGregorianCalendar> with _KnSalesRelationOrgElementFieldsU6AA5A3AA49379DB83091CF9E67C3D114_QNAME namespace and name.
	 * @param value the XMLGregorianCalendar Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<XMLGregorianCalendar> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "U6AA5A3AA49379DB83091CF9E67C3D114", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementFieldsU6AA5A3AA49379DB83091CF9E67C3D114(XMLGregorianCalendar value) {
	    // An XMLGregorianCalendar is written in the lexical form of the fields set on it. With
	    // hour, minute and second left undefined it marshals as a plain date. With a timezone set
	    // it also carries the offset, so the same instant can produce different text.
	    return new JAXBElement<XMLGregorianCalendar>(_KnSalesRelationOrgElementFieldsU6AA5A3AA49379DB83091CF9E67C3D114_QNAME, XMLGregorianCalendar.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsU23100156442BAFFA74B672ADF1A381E8_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "U23100156442BAFFA74B672ADF1A381E8", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsU23100156442BAFFA74B672ADF1A381E8(Boolean value) {
	    // Boolean.class must match the generic type. A mismatch compiles only with raw types and
	    // fails when the element is marshalled.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsU23100156442BAFFA74B672ADF1A381E8_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsRm_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "Rm", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsRm(String value) {
	    // A null value gives a nil Rm element, not an empty one.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsRm_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<BigDecimal> with _KnSalesRelationOrgElementFieldsKrli_QNAME namespace and name.
	 * @param value the BigDecimal Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<BigDecimal> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "Krli", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<BigDecimal> createKnSalesRelationOrgElementFieldsKrli(BigDecimal value) {
	    // A BigDecimal keeps its scale when written: 12.50 marshals as "12.50", not "12.5". A
	    // value such as 1E+3 is written in plain notation as "1000", since xs:decimal has no
	    // exponent form.
	    return new JAXBElement<BigDecimal>(_KnSalesRelationOrgElementFieldsKrli_QNAME, BigDecimal.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsUD97CF0CD41C1554D188E968EF2B814E0_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "UD97CF0CD41C1554D188E968EF2B814E0", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsUD97CF0CD41C1554D188E968EF2B814E0(Boolean value) {
	    // The element is Boolean, like the other U-prefixed Boolean fields. Its local name is used
	    // verbatim.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsUD97CF0CD41C1554D188E968EF2B814E0_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<BigDecimal> with _KnSalesRelationOrgElementFieldsPrLi_QNAME namespace and name.
	 * @param value the BigDecimal Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<BigDecimal> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "PrLi", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<BigDecimal> createKnSalesRelationOrgElementFieldsPrLi(BigDecimal value) {
	    // PrLi follows the same decimal rules as Krli. Rounding or setting the scale is left to
	    // the caller, because the value is wrapped unchanged.
	    return new JAXBElement<BigDecimal>(_KnSalesRelationOrgElementFieldsPrLi_QNAME, BigDecimal.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsVaYN_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "VaYN", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsVaYN(Boolean value) {
	    // A null Boolean here gives a nil element rather than "false". Callers who want an
	    // explicit false must pass Boolean.FALSE.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsVaYN_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsAtCd_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "AtCd", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsAtCd(String value) {
	    // The String is passed through unchanged. Any code list that AtCd belongs to is not
	    // checked here.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsAtCd_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsToAc_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "ToAc", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsToAc(String value) {
	    // This follows the String pattern: a new JAXBElement per call, with the top-level Fields
	    // scope.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsToAc_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsU8E6D5E114C3955DEBD6815993BAF32A2_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "U8E6D5E114C3955DEBD6815993BAF32A2", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsU8E6D5E114C3955DEBD6815993BAF32A2(Boolean value) {
	    // The name must be copied exactly in both the constant and the annotation, since one
	    // differing character makes the two declarations disagree.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsU8E6D5E114C3955DEBD6815993BAF32A2_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsWaOr_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "WaOr", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsWaOr(Boolean value) {
	    // WaOr is a Boolean: "true" or "false", or nil when value is null.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsWaOr_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsEmYN_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "EmYN", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsEmYN(Boolean value) {
	    // EmYN is a Boolean; Boolean.FALSE is written as "false", while null becomes nil.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsEmYN_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsVaGu_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "VaGu", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaGu(String value) {
	    // The String is wrapped unchanged, like the other String fields.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsVaGu_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsBaCo_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "BaCo", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsBaCo(String value) {
	    // The value is not trimmed or checked. It is stored by reference in the new element.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsBaCo_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsU12BF07A94CA12C45C7E1C4875F07FAF0_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "U12BF07A94CA12C45C7E1C4875F07FAF0", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsU12BF07A94CA12C45C7E1C4875F07FAF0(String value) {
	    // This U-prefixed field is a String, unlike its Boolean and date siblings. The declared
	    // type must stay String.class.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsU12BF07A94CA12C45C7E1C4875F07FAF0_QNAME, String.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsBl_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "Bl", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsBl(Boolean value) {
	    // Bl is a Boolean; the same nil-versus-false rule as for the other Boolean fields applies.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsBl_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsPaYN_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "PaYN", scope = KnSalesRelationOrg.Element1.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsPaYN(Boolean value) {
	    // PaYN is a Boolean; the same nil-versus-false rule applies. The scope is the top-level
	    // Fields class.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsPaYN_QNAME, Boolean.class, KnSalesRelationOrg.Element1.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "AdAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElementFieldsAdAd(String value) {
	    // The constant's name mentions KnBasicAddressAdr, but this method declares AdAd for the
	    // KnBasicAddressPad fields scope. A QName holds only a namespace and a local name, so one
	    // constant serves every scope that uses the local name "AdAd". The scope class passed as
	    // the third argument is what ties the element to the Pad address. It must name the same
	    // class as the scope in the @XmlElementDecl above, or the element is resolved against a
	    // different declaration.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "Rs", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElementFieldsRs(String value) {
	    // The Adr-named constant is reused for the Pad scope, just as for AdAd. Only the local
	    // name "Rs" and the empty namespace reach the XML. The scope class must stay equal to the
	    // annotation's scope.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "HmAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElementFieldsHmAd(String value) {
	    // The QName is shared with the Adr path. The Pad scope comes only from the third argument,
	    // which must keep matching the annotation.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "Ad", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElementFieldsAd(String value) {
	    // The Adr-named constant is reused here too. If "Ad" were declared under yet another
	    // scope, it would get its own factory method and scope class, not a new QName.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12.Fields.class, value);
	}
	
	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "StAd", scope = KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElementFieldsStAd(String value) {
	    // The QName is shared with the Adr path. The Pad scope class here and in the annotation
	    // must change together.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME, String.class, KnSalesRelationOrg.Element1.Objects1.KnOrganisation.Element2.Objects2.KnContact.Element6.Objects3.KnPerson.Element9.Objects4.KnBasicAddressPad.Element12.Fields.class, value);
	}
	
}
