/*
 * Supplies JAXB with the object tree and the scoped element declarations for a nested relation
 * record: KnSalesRelationOrg holds a RelationElement, which leads down through organisation,
 * contact and person levels to their address and bank account holders. The no-argument creators
 * return fresh, unlinked instances of each nested class. The @XmlElementDecl methods wrap one
 * field value in a JAXBElement built from a static QName constant, the value's Java type and the
 * Fields class that serves as scope. Scope is what lets one local name, such as AdAd or TeNr, be
 * declared several times for different holders, and many QName constants are reused across those
 * declarations. The class keeps no per-instance state and no method depends on another, so calls
 * may come in any order; the only shared data are the immutable QName constants.
 */
package obvatia.ws.afasupdateconnector;

import java.math.BigDecimal;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * Factory for the nested types of the KnSalesRelationOrg structure, with the
 * qualified names of its elements.
 */
@XmlRegistry
public class KnSalesRelationOrgObjectFactory {
	/**
	 * Every AdAd factory in the registry uses this one constant, across six scopes: the contact
	 * Adr and Pad holders, the person Adr and Pad holders, and the organisation Adr and Pad
	 * holders. The constant's Java name records only the contact Adr path. QName equality checks
	 * only the namespace URI and the local part, so all six produce the same element name.
	 * Changing the local part here would rename AdAd in all six declarations at once, while each
	 * annotation would still name the old one.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME = new QName("", "AdAd");
	/**
	 * Rs is shared the same way as AdAd. All six address scopes build their Rs wrapper from this
	 * constant, each passing its own scope class. A new address holder that needs Rs can reuse
	 * this constant instead of declaring another QName with the same local part, which would
	 * compare equal anyway.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME = new QName("", "Rs");
	/**
	 * HmAd is reused by the six address scopes. Only the scope class passed with it differs, and
	 * that difference alone lets the same element name map to a different Fields property in each
	 * holder.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME = new QName("", "HmAd");
	/**
	 * Ad is a two-letter local part shared by all six address scopes. Local parts compare
	 * case-sensitively, so a new constant spelled with different capitals would name a different
	 * element and would not match the declarations that use this one.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME = new QName("", "Ad");
	/**
	 * StAd is shared by the six address scopes. Each factory that uses it declares String as the
	 * value type, so the compiler rejects any other argument type.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME = new QName("", "StAd");
	/**
	 * ZpCd is shared by the six address scopes and is always paired with String.class. A value
	 * such as "0123" keeps its leading zero because no factory here parses or converts the text; a
	 * numeric type would have dropped it.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME = new QName("", "ZpCd");
	/**
	 * HmNr is the one address name typed Long, in all six address scopes. Java will not box an int
	 * argument to Long, so a call must pass 12L or Long.valueOf(12); passing a bare 12 does not
	 * compile. A null Long still builds a wrapper, and that wrapper's isNil() reports true.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME = new QName("", "HmNr");
	/**
	 * DaBi is declared only in the KnPerson PersonElement Fields scope, with XMLGregorianCalendar
	 * as its type. The factory passes the calendar on as given, including any time or timezone
	 * fields that are set; it does not trim them to a date.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaBi_QNAME = new QName("", "DaBi");
	/**
	 * SeNm is used by two scopes, the KnPerson PersonElement Fields and the organisation
	 * OrganisationElement Fields, both with a String value.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSeNm_QNAME = new QName("", "SeNm");
	/**
	 * Twtr is used by three scopes: the person, organisation and contact Fields. The three
	 * declarations share this QName and differ only in the scope class passed with it.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTwtr_QNAME = new QName("", "Twtr");
	/**
	 * ViMd has the same three users as Twtr: the person, organisation and contact Fields scopes,
	 * each typed String.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViMd_QNAME = new QName("", "ViMd");
	/**
	 * This local part is used by the person and organisation Fields scopes, both typed String. The
	 * annotation name in each of those declarations must match it character for character. The
	 * annotation tells JAXB which name the declaration maps, and the JAXBElement built from this
	 * constant carries the name that is actually written.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUAC56CAE54FDB19CF60B0ED9DEFF6DAC1_QNAME = new QName("", "UAC56CAE54FDB19CF60B0ED9DEFF6DAC1");
	/**
	 * IsBi is declared only in the person Fields scope, with a String value.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIsBi_QNAME = new QName("", "IsBi");
	/**
	 * IsPa, like IsBi, belongs only to the person Fields scope.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIsPa_QNAME = new QName("", "IsPa");
	/**
	 * Used by the person and organisation Fields scopes, and both declare XMLGregorianCalendar for
	 * it. The value type therefore stays the same whichever holder the element sits in.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU7CDAE7F44E2B01943BD5CCBB3DF28ED2_QNAME = new QName("", "U7CDAE7F44E2B01943BD5CCBB3DF28ED2");
	/**
	 * FiNm is declared only for the person Fields, typed String.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFiNm_QNAME = new QName("", "FiNm");
	/**
	 * SocN is used by three scopes, the person, organisation and contact Fields, all with String
	 * values.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSocN_QNAME = new QName("", "SocN");
	/**
	 * MbN2 has its own constant, separate from MbNr. It is declared only in the person scope.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbN2_QNAME = new QName("", "MbN2");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsPsNa_QNAME = new QName("", "PsNa");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSoSe_QNAME = new QName("", "SoSe");
	/**
	 * EmAd is shared by the person, organisation and contact Fields scopes. A separate EmA2
	 * constant exists for the person scope only.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmAd_QNAME = new QName("", "EmAd");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCoBi_QNAME = new QName("", "CoBi");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsNmBi_QNAME = new QName("", "NmBi");
	/**
	 * LeHe serves the person, organisation and contact Fields scopes.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLeHe_QNAME = new QName("", "LeHe");
	/**
	 * StId serves the person and organisation Fields scopes.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsStId_QNAME = new QName("", "StId");
	/**
	 * DaDe is one of five XMLGregorianCalendar names in the person scope. The others are DaBi,
	 * DaDi, DaMa and U7CDAE7F44E2B01943BD5CCBB3DF28ED2.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaDe_QNAME = new QName("", "DaDe");
	/**
	 * FaNr is shared by the person, organisation and contact Fields scopes.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFaNr_QNAME = new QName("", "FaNr");
	/**
	 * Used by the person and organisation scopes, both typed Boolean. A null Boolean is accepted
	 * and yields a wrapper whose isNil() is true. Otherwise the value is Boolean.TRUE or
	 * Boolean.FALSE.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU12B9494C4FACF2DB4606E6A1BD1A416B_QNAME = new QName("", "U12B9494C4FACF2DB4606E6A1BD1A416B");
	/**
	 * Used by the person and organisation scopes, both typed String.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU517ECD974BEA3FA9BEDDD1B8D71CE5EA_QNAME = new QName("", "U517ECD974BEA3FA9BEDDD1B8D71CE5EA");
	/**
	 * FileStream is declared only for the person Fields, and it is the only name in this registry
	 * typed byte[]. JAXB's default mapping for byte[] is base64Binary, so the bytes are written as
	 * base64 text.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFileStream_QNAME = new QName("", "FileStream");
	/**
	 * Boolean in both scopes that use it, the person and the organisation Fields.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUA6BBFBE948510FACC88E92A08DE2F15D_QNAME = new QName("", "UA6BBFBE948510FACC88E92A08DE2F15D");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIn_QNAME = new QName("", "In");
	/**
	 * TeNr is shared by the person, organisation and contact Fields scopes.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeNr_QNAME = new QName("", "TeNr");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCaNm_QNAME = new QName("", "CaNm");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIs_QNAME = new QName("", "Is");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTtEx_QNAME = new QName("", "TtEx");
	/**
	 * RsBi is used only by the person scope. Its factory is one of those written across several
	 * lines, but it builds the same kind of wrapper as the single-line ones.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRsBi_QNAME = new QName("", "RsBi");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViGe_QNAME = new QName("", "ViGe");
	/**
	 * Used by the person and organisation Fields scopes, both typed String.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUF54C3D96481CCE7783275EA7F04A6E42_QNAME = new QName("", "UF54C3D96481CCE7783275EA7F04A6E42");
	/**
	 * Also shared by the person and organisation scopes with a String value.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU30C85B2B4DC3C9E8200D87B9C793A00A_QNAME = new QName("", "U30C85B2B4DC3C9E8200D87B9C793A00A");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCoLw_QNAME = new QName("", "CoLw");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViUs_QNAME = new QName("", "ViUs");
	/**
	 * EmA2 is declared only in the person scope and is a different element from EmAd.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmA2_QNAME = new QName("", "EmA2");
	/**
	 * Used by the person and organisation scopes, each typed String.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUCADCD08E4A2ED69256B25886D785C923_QNAME = new QName("", "UCADCD08E4A2ED69256B25886D785C923");
	/**
	 * Re is used by three scopes: the person, organisation and contact Fields.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRe_QNAME = new QName("", "Re");
	/**
	 * HoPa is shared by the person, organisation and contact Fields scopes.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsHoPa_QNAME = new QName("", "HoPa");
	/**
	 * MbNr serves three scopes, the person, organisation and contact Fields, always with String.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbNr_QNAME = new QName("", "MbNr");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTtId_QNAME = new QName("", "TtId");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLaNm_QNAME = new QName("", "LaNm");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsNmPa_QNAME = new QName("", "NmPa");
	/**
	 * Link is shared by the person, organisation and contact Fields scopes.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLink_QNAME = new QName("", "Link");
	/**
	 * EmailPortal is the longest plain local part here. Like every other constant it has an empty
	 * namespace, and it is declared only in the person scope.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmailPortal_QNAME = new QName("", "EmailPortal");
	/**
	 * FileName is a String declared only in the person scope. It is built separately from
	 * FileStream, so nothing here ties the two together or checks that both are set.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFileName_QNAME = new QName("", "FileName");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeN2_QNAME = new QName("", "TeN2");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViCs_QNAME = new QName("", "ViCs");
	/**
	 * DaDi is typed XMLGregorianCalendar and declared only in the person scope.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaDi_QNAME = new QName("", "DaDi");
	/**
	 * DaMa, like DaDi, is a person-scope XMLGregorianCalendar.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaMa_QNAME = new QName("", "DaMa");
	/**
	 * Face is shared by the person, organisation and contact Fields scopes.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFace_QNAME = new QName("", "Face");
	/**
	 * Used by the person and organisation scopes, both String.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUE6CB9F664DAE87F4A77869A6F62FA77B_QNAME = new QName("", "UE6CB9F664DAE87F4A77869A6F62FA77B");
	/**
	 * The last person-level constant. It is also used by the organisation scope, both times typed
	 * String.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU1EF0913A4892ED5EC4DDDEB08CAFF4DF_QNAME = new QName("", "U1EF0913A4892ED5EC4DDDEB08CAFF4DF");
	/**
	 * CsDa begins the constants named for the top-level RelationElement Fields. Most in this run
	 * serve only that scope. The exceptions are BaAc and Iban, which both bank account scopes also
	 * use, and Bl, which the contact Fields scope also uses.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsCsDa_QNAME = new QName("", "CsDa");
	private final static QName _KnSalesRelationOrgElementFieldsAcTp_QNAME = new QName("", "AcTp");
	/**
	 * MiIn is a BigDecimal at the top level, one of several decimal-typed names there along with
	 * ClPc, PrPt, MaIn, PrFc, Krli and PrLi.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsMiIn_QNAME = new QName("", "MiIn");
	private final static QName _KnSalesRelationOrgElementFieldsU22A48A234BD39D73861817A169CEC95B_QNAME = new QName("", "U22A48A234BD39D73861817A169CEC95B");
	/**
	 * TrPt is a top-level String with no other user.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsTrPt_QNAME = new QName("", "TrPt");
	private final static QName _KnSalesRelationOrgElementFieldsWaTx_QNAME = new QName("", "WaTx");
	private final static QName _KnSalesRelationOrgElementFieldsUE1A52A7349482DE07F3213B79186390D_QNAME = new QName("", "UE1A52A7349482DE07F3213B79186390D");
	private final static QName _KnSalesRelationOrgElementFieldsDsGr_QNAME = new QName("", "DsGr");
	/**
	 * CtI1 is typed Long at the top level. The Long-typed names there are CtI1, PrDl,
	 * UD816039C4A135287765654AFA3A3E84B, CtP1, CtP2, U1B35ED0447459EB0130863A958B623DD and DsId.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsCtI1_QNAME = new QName("", "CtI1");
	/**
	 * PrDl is a top-level Long. Its factory, like the other Long ones, needs an argument such as
	 * 30L rather than an int literal.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsPrDl_QNAME = new QName("", "PrDl");
	private final static QName _KnSalesRelationOrgElementFieldsUB96A9C394A793D162B594B80533E5210_QNAME = new QName("", "UB96A9C394A793D162B594B80533E5210");
	private final static QName _KnSalesRelationOrgElementFieldsVeId_QNAME = new QName("", "VeId");
	private final static QName _KnSalesRelationOrgElementFieldsU4B805EE349241FC37A2775B2FBD3B995_QNAME = new QName("", "U4B805EE349241FC37A2775B2FBD3B995");
	private final static QName _KnSalesRelationOrgElementFieldsU3C94B7B74E3D886022BF69B9991217A2_QNAME = new QName("", "U3C94B7B74E3D886022BF69B9991217A2");
	private final static QName _KnSalesRelationOrgElementFieldsVaBc_QNAME = new QName("", "VaBc");
	/**
	 * ClPc is a top-level BigDecimal.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsClPc_QNAME = new QName("", "ClPc");
	private final static QName _KnSalesRelationOrgElementFieldsUA38C444B4974EBC9A2DA27983D23B3DB_QNAME = new QName("", "UA38C444B4974EBC9A2DA27983D23B3DB");
	private final static QName _KnSalesRelationOrgElementFieldsPrLs_QNAME = new QName("", "PrLs");
	/**
	 * PrPt is a top-level BigDecimal.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsPrPt_QNAME = new QName("", "PrPt");
	private final static QName _KnSalesRelationOrgElementFieldsU74EDDA1A49764A5C57689783CD658A72_QNAME = new QName("", "U74EDDA1A49764A5C57689783CD658A72");
	private final static QName _KnSalesRelationOrgElementFieldsFaTo_QNAME = new QName("", "FaTo");
	private final static QName _KnSalesRelationOrgElementFieldsU5FA714AD49B0286196AAC7BC8DE5E6A0_QNAME = new QName("", "U5FA714AD49B0286196AAC7BC8DE5E6A0");
	private final static QName _KnSalesRelationOrgElementFieldsVaIg_QNAME = new QName("", "VaIg");
	private final static QName _KnSalesRelationOrgElementFieldsPaCo_QNAME = new QName("", "PaCo");
	/**
	 * Pwrd is wrapped as a plain String like the rest; the factory for it does no masking, hashing
	 * or encoding of the value.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsPwrd_QNAME = new QName("", "Pwrd");
	/**
	 * MaIn is typed BigDecimal at the top level.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsMaIn_QNAME = new QName("", "MaIn");
	private final static QName _KnSalesRelationOrgElementFieldsRoOf_QNAME = new QName("", "RoOf");
	private final static QName _KnSalesRelationOrgElementFieldsUCC6F14184105A84BE757359D6893C293_QNAME = new QName("", "UCC6F14184105A84BE757359D6893C293");
	/**
	 * BaAc is used by three scopes: the top-level RelationElement Fields and both the person and
	 * organisation bank account Fields. The constant's name points at the top level, but the bank
	 * account factories can borrow it because only the local part is carried.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsBaAc_QNAME = new QName("", "BaAc");
	private final static QName _KnSalesRelationOrgElementFieldsPaCd_QNAME = new QName("", "PaCd");
	private final static QName _KnSalesRelationOrgElementFieldsColA_QNAME = new QName("", "ColA");
	private final static QName _KnSalesRelationOrgElementFieldsVaId_QNAME = new QName("", "VaId");
	private final static QName _KnSalesRelationOrgElementFieldsCoId_QNAME = new QName("", "CoId");
	private final static QName _KnSalesRelationOrgElementFieldsStMa_QNAME = new QName("", "StMa");
	private final static QName _KnSalesRelationOrgElementFieldsEmId_QNAME = new QName("", "EmId");
	private final static QName _KnSalesRelationOrgElementFieldsNtPr_QNAME = new QName("", "NtPr");
	private final static QName _KnSalesRelationOrgElementFieldsEDDn_QNAME = new QName("", "EDDn");
	private final static QName _KnSalesRelationOrgElementFieldsPfId_QNAME = new QName("", "PfId");
	private final static QName _KnSalesRelationOrgElementFieldsStMi_QNAME = new QName("", "StMi");
	private final static QName _KnSalesRelationOrgElementFieldsCsTy_QNAME = new QName("", "CsTy");
	private final static QName _KnSalesRelationOrgElementFieldsUDD96D98841960ED38C5C8289D8B5798B_QNAME = new QName("", "UDD96D98841960ED38C5C8289D8B5798B");
	/**
	 * PrFc is another top-level BigDecimal.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsPrFc_QNAME = new QName("", "PrFc");
	private final static QName _KnSalesRelationOrgElementFieldsDeId_QNAME = new QName("", "DeId");
	private final static QName _KnSalesRelationOrgElementFieldsVkMa_QNAME = new QName("", "VkMa");
	private final static QName _KnSalesRelationOrgElementFieldsAuPa_QNAME = new QName("", "AuPa");
	private final static QName _KnSalesRelationOrgElementFieldsSiPA_QNAME = new QName("", "SiPA");
	private final static QName _KnSalesRelationOrgElementFieldsU58718DF14EF77F26C537C88D23A454F6_QNAME = new QName("", "U58718DF14EF77F26C537C88D23A454F6");
	private final static QName _KnSalesRelationOrgElementFieldsBcBy_QNAME = new QName("", "BcBy");
	private final static QName _KnSalesRelationOrgElementFieldsUD816039C4A135287765654AFA3A3E84B_QNAME = new QName("", "UD816039C4A135287765654AFA3A3E84B");
	private final static QName _KnSalesRelationOrgElementFieldsU73F536E641234583F1F57585AB819E41_QNAME = new QName("", "U73F536E641234583F1F57585AB819E41");
	private final static QName _KnSalesRelationOrgElementFieldsLgId_QNAME = new QName("", "LgId");
	private final static QName _KnSalesRelationOrgElementFieldsDuYN_QNAME = new QName("", "DuYN");
	private final static QName _KnSalesRelationOrgElementFieldsVaDu_QNAME = new QName("", "VaDu");
	/**
	 * Iban is used by three scopes: the top-level Fields and both bank account Fields, each typed
	 * String. As with BaAc, the bank account factories borrow this constant instead of declaring
	 * their own.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsIban_QNAME = new QName("", "Iban");
	private final static QName _KnSalesRelationOrgElementFieldsLDId_QNAME = new QName("", "LDId");
	/**
	 * CtP1 and CtP2 are separate Long declarations with separate constants, so setting one does
	 * not imply the other.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsCtP1_QNAME = new QName("", "CtP1");
	private final static QName _KnSalesRelationOrgElementFieldsCtP2_QNAME = new QName("", "CtP2");
	private final static QName _KnSalesRelationOrgElementFieldsUF287BC26406918EED8A96B8EF770FB04_QNAME = new QName("", "UF287BC26406918EED8A96B8EF770FB04");
	private final static QName _KnSalesRelationOrgElementFieldsPrVn_QNAME = new QName("", "PrVn");
	private final static QName _KnSalesRelationOrgElementFieldsTxTc_QNAME = new QName("", "TxTc");
	private final static QName _KnSalesRelationOrgElementFieldsU1B35ED0447459EB0130863A958B623DD_QNAME = new QName("", "U1B35ED0447459EB0130863A958B623DD");
	private final static QName _KnSalesRelationOrgElementFieldsEmPw_QNAME = new QName("", "EmPw");
	/**
	 * IsDb is a top-level Boolean.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsIsDb_QNAME = new QName("", "IsDb");
	/**
	 * Every QName here has an empty namespace URI, so it matches only elements written without a
	 * namespace. Giving any of them a namespace means documents that leave the element unqualified
	 * no longer match it. The Java constant name records the type path it was declared under, here
	 * KnSalesRelationOrg.RelationElement.Fields. The QName itself holds only the local part.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsPaSp_QNAME = new QName("", "PaSp");
	/**
	 * CITo is spelled with a capital I. Any constant or annotation for it must copy those exact
	 * characters, because local parts compare case-sensitively.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsCITo_QNAME = new QName("", "CITo");
	/**
	 * VaA1 to VaA5 are five independent top-level String names, each with its own constant. None
	 * is derived from another, and they need not be set together.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsVaA4_QNAME = new QName("", "VaA4");
	/**
	 * DsId is typed Long at the top level.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsDsId_QNAME = new QName("", "DsId");
	private final static QName _KnSalesRelationOrgElementFieldsVaA5_QNAME = new QName("", "VaA5");
	private final static QName _KnSalesRelationOrgElementFieldsVaA2_QNAME = new QName("", "VaA2");
	private final static QName _KnSalesRelationOrgElementFieldsSoId_QNAME = new QName("", "SoId");
	/**
	 * VtIn is a top-level Boolean.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsVtIn_QNAME = new QName("", "VtIn");
	private final static QName _KnSalesRelationOrgElementFieldsVaA3_QNAME = new QName("", "VaA3");
	private final static QName _KnSalesRelationOrgElementFieldsVaA1_QNAME = new QName("", "VaA1");
	private final static QName _KnSalesRelationOrgElementFieldsEmPe_QNAME = new QName("", "EmPe");
	/**
	 * InTx is a top-level String.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsInTx_QNAME = new QName("", "InTx");
	private final static QName _KnSalesRelationOrgElementFieldsU6AA5A3AA49379DB83091CF9E67C3D114_QNAME = new QName("", "U6AA5A3AA49379DB83091CF9E67C3D114");
	private final static QName _KnSalesRelationOrgElementFieldsU23100156442BAFFA74B672ADF1A381E8_QNAME = new QName("", "U23100156442BAFFA74B672ADF1A381E8");
	/**
	 * Rm is a two-letter top-level String name.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsRm_QNAME = new QName("", "Rm");
	/**
	 * Krli is typed BigDecimal.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsKrli_QNAME = new QName("", "Krli");
	private final static QName _KnSalesRelationOrgElementFieldsUD97CF0CD41C1554D188E968EF2B814E0_QNAME = new QName("", "UD97CF0CD41C1554D188E968EF2B814E0");
	/**
	 * PrLi is typed BigDecimal.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsPrLi_QNAME = new QName("", "PrLi");
	private final static QName _KnSalesRelationOrgElementFieldsVaYN_QNAME = new QName("", "VaYN");
	private final static QName _KnSalesRelationOrgElementFieldsAtCd_QNAME = new QName("", "AtCd");
	/**
	 * ToAc is a top-level String.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsToAc_QNAME = new QName("", "ToAc");
	private final static QName _KnSalesRelationOrgElementFieldsU8E6D5E114C3955DEBD6815993BAF32A2_QNAME = new QName("", "U8E6D5E114C3955DEBD6815993BAF32A2");
	private final static QName _KnSalesRelationOrgElementFieldsWaOr_QNAME = new QName("", "WaOr");
	private final static QName _KnSalesRelationOrgElementFieldsEmYN_QNAME = new QName("", "EmYN");
	private final static QName _KnSalesRelationOrgElementFieldsVaGu_QNAME = new QName("", "VaGu");
	/**
	 * BaCo is a top-level String and is a different element from BaAc.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsBaCo_QNAME = new QName("", "BaCo");
	private final static QName _KnSalesRelationOrgElementFieldsU12BF07A94CA12C45C7E1C4875F07FAF0_QNAME = new QName("", "U12BF07A94CA12C45C7E1C4875F07FAF0");
	/**
	 * Bl is used by the top-level Fields and by the contact ContactElement Fields, both typed
	 * Boolean. The contact factory borrows this top-level constant.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsBl_QNAME = new QName("", "Bl");
	/**
	 * PaYN closes the top-level group and is typed Boolean.
	 */
	private final static QName _KnSalesRelationOrgElementFieldsPaYN_QNAME = new QName("", "PaYN");
	/**
	 * From here the constant names follow the KnOrganisation level (OrganisationElement.Fields). Only the
	 * Java name shows the level: two constants with the same local part would be equal QNames
	 * whatever their prefix.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCcNr_QNAME = new QName("", "CcNr");
	/**
	 * BcPa is one of the ten constants that only the organisation scope declares. The others are
	 * CcNr, CcDa, Corr, FiNr, RsRg, ViLb, ViLe, NmRg and OuId.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsBcPa_QNAME = new QName("", "BcPa");
	/**
	 * CcDa is the organisation scope's own XMLGregorianCalendar name. No other scope declares it.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCcDa_QNAME = new QName("", "CcDa");
	/**
	 * Corr is declared for the organisation Fields and again for the contact Fields, both typed
	 * Boolean. The contact factory borrows this organisation constant.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCorr_QNAME = new QName("", "Corr");
	/**
	 * FiNr belongs only to the organisation scope and is a different element from FiNm at the
	 * person level.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsFiNr_QNAME = new QName("", "FiNr");
	/**
	 * RsRg is an organisation-only String.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsRsRg_QNAME = new QName("", "RsRg");
	/**
	 * ViLb is an organisation-only String, distinct from ViLe below.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsViLb_QNAME = new QName("", "ViLb");
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsViLe_QNAME = new QName("", "ViLe");
	/**
	 * NmRg is an organisation-only String.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsNmRg_QNAME = new QName("", "NmRg");
	/**
	 * OuId closes the organisation group and is an organisation-only String.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsOuId_QNAME = new QName("", "OuId");
	/**
	 * This group is named for the bank account fields four levels down, under KnPerson
	 * (PersonElement.PersonObjects.KnBankAccount). The local parts are unqualified like the rest.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiPl_QNAME = new QName("", "DiPl");
	/**
	 * CalM is used by both the person and organisation bank account scopes with a String value.
	 * The twelve constants from DiPl to BaNm serve both bank account holders, while Iban and BaAc,
	 * the other two bank fields, come from the top-level group.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsCalM_QNAME = new QName("", "CalM");
	/**
	 * BkIc is shared by the two bank account scopes and typed String in both.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkIc_QNAME = new QName("", "BkIc");
	/**
	 * Bic is a three-letter local part, shared by the person and organisation bank account scopes.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBic_QNAME = new QName("", "Bic");
	/**
	 * AcGa is typed Boolean in both bank account scopes.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcGa_QNAME = new QName("", "AcGa");
	/**
	 * DiNm is shared by the two bank account scopes, typed String.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiNm_QNAME = new QName("", "DiNm");
	/**
	 * BaAd is a String in both bank account scopes and a different element from BaAc.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaAd_QNAME = new QName("", "BaAd");
	/**
	 * AcCk is the second Boolean among the bank account names, after AcGa.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcCk_QNAME = new QName("", "AcCk");
	/**
	 * BkTp is the one Long among the bank account names, in both scopes. A call therefore needs an
	 * argument like 1L, not 1.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkTp_QNAME = new QName("", "BkTp");
	/**
	 * BaPl is shared by the two bank account scopes.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaPl_QNAME = new QName("", "BaPl");
	/**
	 * BaFi is shared by the two bank account scopes.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaFi_QNAME = new QName("", "BaFi");
	/**
	 * BaNm is the last bank account constant and is used by both scopes.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaNm_QNAME = new QName("", "BaNm");
	/**
	 * This group is named for the KnContact level (ContactElement.Fields).
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsViFu_QNAME = new QName("", "ViFu");
	/**
	 * ExAd is a contact-only String. It and ViFu, AtLn and FuDs are the four constants that only
	 * the contact Fields scope declares.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsExAd_QNAME = new QName("", "ExAd");
	/**
	 * AtLn is a contact-only String.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsAtLn_QNAME = new QName("", "AtLn");
	/**
	 * FuDs is a contact-only String and the last QName constant in the class.
	 */
	private final static QName _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsFuDs_QNAME = new QName("", "FuDs");

	/**
	 * Create an instance of {@link KnSalesRelationOrg}
	 *
	 */
	public KnSalesRelationOrg createKnSalesRelationOrg() {
		// Builds the outermost object with its no-argument constructor. Like the other creators,
		// the result is not attached to anything; linking objects into a tree is left to the
		// caller.
		return new KnSalesRelationOrg();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement}
	 *
	 */
	public KnSalesRelationOrg.RelationElement createKnSalesRelationOrgElement() {
		// The method names say only "Element", so this one returns RelationElement, the top level.
		// RelationElement and RelationObjects are the root, OrganisationElement and
		// OrganisationObjects the organisation, ContactElement and ContactObjects the contact, and
		// PersonElement and PersonObjects the person. Go by the return type, not the method name,
		// when choosing which class a method serves.
		return new KnSalesRelationOrg.RelationElement();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects createKnSalesRelationOrgElementObjects() {
		// RelationObjects is created with no enclosing instance, which Java allows only for a
		// static nested class. The same holds for every nested type created in this registry, down
		// to the deepest Fields holder.
		return new KnSalesRelationOrg.RelationElement.RelationObjects();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation createKnSalesRelationOrgElementObjectsKnOrganisation() {
		// KnOrganisation is the only child type created under the root's RelationObjects. Its own data
		// hangs off OrganisationElement.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement createKnSalesRelationOrgElementObjectsKnOrganisationElement() {
		// OrganisationElement is the organisation level. Its OrganisationObjects holds the contact, both address types
		// and the bank account, and its Fields is created separately further down.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects createKnSalesRelationOrgElementObjectsKnOrganisationElementObjects() {
		// Returns the OrganisationObjects container. This method does not link it to an
		// OrganisationElement, so a caller wiring a tree must do that separately.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContact() {
		// KnContact sits inside the organisation's OrganisationObjects. Its children are reached through
		// ContactElement.ContactObjects, not through OrganisationObjects again.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElement() {
		// The method name ends in KnContactElement, but the return type is ContactElement. Its
		// Fields and ContactObjects come from their own creators and are not made here.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjects() {
		// ContactObjects is the contact's child container. The person, contact Pad and contact Adr
		// creators below all return types nested inside it.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPerson() {
		// KnPerson is nested inside a contact, so a person here is always reached through
		// organisation, then contact, then person. Its children live under PersonElement.PersonObjects.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElement() {
		// Returns PersonElement. Its Fields class comes from the creator named ending in
		// KnPersonElementFields, and its PersonObjects from the next method.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjects() {
		// PersonObjects is the deepest container. The person's Pad and Adr addresses and its bank
		// account are all nested inside it.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPad() {
		// The simple names KnBasicAddressPad, KnBasicAddressAdr and KnBankAccount repeat at
		// several depths, and each is a distinct class. At the person level they use PersonBasicAddressPadElement,
		// PersonBasicAddressAdrElement and PersonBankAccountElement. At the contact level the two address types use ContactBasicAddressPadElement and
		// ContactBasicAddressAdrElement. At the organisation level all three use BasicAddressPadElement, BasicAddressAdrElement and BankAccountElement. An
		// instance from one depth cannot be put in a slot typed for another.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElement() {
		// The method name ends in KnBasicAddressPadElement with no Person prefix, yet the return
		// type is PersonBasicAddressPadElement. The contact and organisation Pad creators have the
		// same name ending, so only the middle of the method name tells them apart.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdr() {
		// Person-level KnBasicAddressAdr. Its element, PersonBasicAddressAdrElement, comes from
		// the next method.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElement() {
		// Returns PersonBasicAddressAdrElement. Its Fields class is the scope of seven address
		// wrappers, AdAd through HmNr, that appear near the end of this registry.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccount() {
		// Person-level KnBankAccount. Its element and Fields carry the Person prefix and are
		// separate types from the organisation bank account.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElement() {
		// Returns PersonBankAccountElement. Its Fields class is the scope of the fourteen person
		// bank account wrappers, DiPl through BaNm.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPad() {
		// This is the contact-level pad address (ContactBasicAddressPadElement). It is separate from the person-level
		// one above (PersonBasicAddressPadElement) and the organisation-level one below (BasicAddressPadElement).
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElement() {
		// Returns ContactBasicAddressPadElement. The seven wrappers scoped to its Fields start
		// with the AdAd declaration for this class, further down after the organisation bank
		// account group.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressAdr}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressAdr createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdr() {
		// This is the contact-level Adr address, whose element is ContactBasicAddressAdrElement.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressAdr();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressAdr.ContactBasicAddressAdrElement}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressAdr.ContactBasicAddressAdrElement createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElement() {
		// Returns ContactBasicAddressAdrElement. Its Fields class scopes the first group of
		// JAXBElement factories in this registry, AdAd through HmNr.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressAdr.ContactBasicAddressAdrElement();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPad() {
		// This is the organisation-level pad address, whose element is BasicAddressPadElement. It has the same
		// simple name as the contact and person variants.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElement() {
		// Returns BasicAddressPadElement, the organisation Pad element, which has no level prefix
		// in its class name.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressAdr}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressAdr createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdr() {
		// Organisation-level KnBasicAddressAdr, which sits beside the organisation Pad address and
		// bank account in OrganisationObjects.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressAdr();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressAdr.BasicAddressAdrElement}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressAdr.BasicAddressAdrElement createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElement() {
		// Returns BasicAddressAdrElement. Its Fields scope has the seven address wrappers, AdAd to
		// HmNr.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressAdr.BasicAddressAdrElement();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccount() {
		// This is the organisation-level bank account, whose element is BankAccountElement. The person-level
		// bank account uses PersonBankAccountElement.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElement() {
		// Returns BankAccountElement, the organisation bank account element. The fourteen wrappers
		// scoped to its Fields follow the organisation Pad address group.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.Fields}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.Fields createKnSalesRelationOrgElementFields() {
		// Fields types are created at four levels: root (RelationElement), organisation (OrganisationElement),
		// contact (ContactElement) and person (PersonElement). The first three match the level names of the
		// QName groups above.
		return new KnSalesRelationOrg.RelationElement.Fields();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementFields() {
		// OrganisationElement.Fields is the scope of the organisation wrappers. Most of those
		// reuse QName constants named for the person level, because a QName carries only the local
		// part.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields}
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFields() {
		// ContactElement.Fields scopes the contact wrappers, from Twtr to FuDs, which are the last
		// group in this registry.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields }
	 *
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFields() {
		// PersonElement.Fields is the scope of the long person group, from DaBi to
		// U1EF0913A4892ED5EC4DDDEB08CAFF4DF, which mixes String, Boolean, XMLGregorianCalendar and
		// byte[] values.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement.Fields }
	 * 
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElementFields() {
		// Each call returns a new, empty holder and nothing is cached, so two callers never share
		// an instance. Under KnPerson the Pad holder is PersonBasicAddressPadElement, a different class from the
		// KnContact ContactBasicAddressPadElement and organisation BasicAddressPadElement ones.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement.Fields();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement.Fields }
	 * 
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElementFields() {
		// KnBasicAddressAdr under KnPerson is PersonBasicAddressAdrElement, not the ContactBasicAddressAdrElement used under KnContact or
		// the BasicAddressAdrElement at organisation level. These are unrelated types, so a holder built for one
		// path cannot be placed in another.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement.Fields();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields }
	 * 
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFields() {
		// KnBankAccount under KnPerson is PersonBankAccountElement, distinct from the organisation-level BankAccountElement
		// holder.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement.Fields }
	 * 
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElementFields() {
		// This holder is for the Pad address directly under KnContact (ContactBasicAddressPadElement), not the one
		// under KnPerson.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement.Fields();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressAdr.ContactBasicAddressAdrElement.Fields }
	 * 
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressAdr.ContactBasicAddressAdrElement.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFields() {
		// This is the one holder class whose fields also have JAXBElement factories here (AdAd
		// through HmNr below). Apart from the KnPerson PersonElement Fields, the other holders in this
		// registry only get a no-argument creator.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressAdr.ContactBasicAddressAdrElement.Fields();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement.Fields }
	 * 
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElementFields() {
		// The organisation-level holders (BankAccountElement, BasicAddressAdrElement, BasicAddressPadElement) sit one nesting above
		// KnContact. Like the creators above, each call returns a fresh instance.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement.Fields();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressAdr.BasicAddressAdrElement.Fields }
	 * 
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressAdr.BasicAddressAdrElement.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElementFields() {
		// Returns the organisation Adr Fields holder. The wrapper factories for this scope pass
		// the class literal, not an instance, so a holder does not have to exist before its
		// wrappers are built.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressAdr.BasicAddressAdrElement.Fields();
	}

	/**
	 * Create an instance of {@link KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields }
	 * 
	 */
	public KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFields() {
		// Returns the organisation bank account Fields holder. None of the wrapper factories call
		// this or any other creator; they only name the class as their scope.
		return new KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "AdAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressAdr.ContactBasicAddressAdrElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd(String value) {
		// Calling it with "A1" gives a JAXBElement whose getName() is the empty-namespace QName
		// AdAd, getDeclaredType() String.class, getScope() the ContactBasicAddressAdrElement
		// Fields class and getValue() "A1". The scope is not JAXBElement.GlobalScope, so
		// isGlobalScope() is false. The spaces before each dot in the class literal are legal Java
		// and name the same class as the unspaced form used elsewhere.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation .OrganisationElement .OrganisationObjects .KnContact .ContactElement .ContactObjects .KnBasicAddressAdr .ContactBasicAddressAdrElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Rs", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressAdr.ContactBasicAddressAdrElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs(String value) {
		// Rs in the contact Adr scope. Five other address scopes reuse the same constant, each
		// with its own scope class, so two wrappers built for different scopes have equal names
		// but different getScope() values.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation .OrganisationElement .OrganisationObjects .KnContact .ContactElement .ContactObjects .KnBasicAddressAdr .ContactBasicAddressAdrElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "HmAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressAdr.ContactBasicAddressAdrElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd(String value) {
		// A new JAXBElement is built on every call. The result is mutable through setValue and
		// setNil, so changing one wrapper affects no other object built here.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation .OrganisationElement .OrganisationObjects .KnContact .ContactElement .ContactObjects .KnBasicAddressAdr .ContactBasicAddressAdrElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Ad", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressAdr.ContactBasicAddressAdrElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd(String value) {
		// Ad for the contact Adr holder. A null argument is passed straight through, and the
		// result reports isNil() true instead of failing.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation .OrganisationElement .OrganisationObjects .KnContact .ContactElement .ContactObjects .KnBasicAddressAdr .ContactBasicAddressAdrElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "StAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressAdr.ContactBasicAddressAdrElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd(String value) {
		// StAd takes the same String type and contact Adr scope as the rest of this group.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation .OrganisationElement .OrganisationObjects .KnContact .ContactElement .ContactObjects .KnBasicAddressAdr .ContactBasicAddressAdrElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ZpCd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressAdr.ContactBasicAddressAdrElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd(String value) {
		// The same pattern applies: empty namespace, ContactBasicAddressAdrElement Fields scope, and the value passed
		// through unchanged, null included.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation .OrganisationElement .OrganisationObjects .KnContact .ContactElement .ContactObjects .KnBasicAddressAdr .ContactBasicAddressAdrElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "HmNr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressAdr.ContactBasicAddressAdrElement.Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr(Long value) {
		// HmNr is the one Long in this group. A call with 7L gives getValue() equal to
		// Long.valueOf(7); an int literal without the L suffix does not compile against this Long
		// parameter.
		return new JAXBElement<Long>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME, Long.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation .OrganisationElement .OrganisationObjects .KnContact .ContactElement .ContactObjects .KnBasicAddressAdr .ContactBasicAddressAdrElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "DaBi", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaBi(XMLGregorianCalendar value) {
		// First factory in the KnPerson PersonElement Fields scope. The class in the constructor's
		// third argument must be the one named as the annotation's scope, because the annotation
		// tells JAXB where the declaration applies and the constructor records the scope on the
		// element it builds.
		return new JAXBElement<XMLGregorianCalendar>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaBi_QNAME, XMLGregorianCalendar.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation .OrganisationElement .OrganisationObjects .KnContact .ContactElement .ContactObjects .KnPerson .PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "SeNm", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSeNm(String value) {
		// The scope switches here to the KnPerson PersonElement Fields class. Using an ContactBasicAddressAdrElement scope
		// for these names would not match their declarations.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSeNm_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation .OrganisationElement .OrganisationObjects .KnContact .ContactElement .ContactObjects .KnPerson .PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Twtr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTwtr(String value) {
		// Twtr here is scoped to the person Fields. The organisation and contact Twtr factories
		// reuse this same QName constant with their own scope classes.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTwtr_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation .OrganisationElement .OrganisationObjects .KnContact .ContactElement .ContactObjects .KnPerson .PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ViMd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViMd(String value) {
		// The same empty-namespace and PersonElement scope rule applies as for SeNm and Twtr.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViMd_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation .OrganisationElement .OrganisationObjects .KnContact .ContactElement .ContactObjects .KnPerson .PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "UAC56CAE54FDB19CF60B0ED9DEFF6DAC1", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUAC56CAE54FDB19CF60B0ED9DEFF6DAC1(String value) {
		// The local part appears twice, in the annotation name and in the constant. Both copies
		// must stay identical if either is edited.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUAC56CAE54FDB19CF60B0ED9DEFF6DAC1_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation .OrganisationElement .OrganisationObjects .KnContact .ContactElement .ContactObjects .KnPerson .PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "IsBi", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIsBi(String value) {
		// IsBi for the person scope, wrapped as a String exactly as passed.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIsBi_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation .OrganisationElement .OrganisationObjects .KnContact .ContactElement .ContactObjects .KnPerson .PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "IsPa", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIsPa(String value) {
		// IsPa for the person scope, typed String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIsPa_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation .OrganisationElement .OrganisationObjects .KnContact .ContactElement .ContactObjects .KnPerson .PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "U7CDAE7F44E2B01943BD5CCBB3DF28ED2", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU7CDAE7F44E2B01943BD5CCBB3DF28ED2(XMLGregorianCalendar value) {
		// Takes an XMLGregorianCalendar, the same type the organisation declaration of this name
		// uses. A calendar made with javax.xml.datatype.DatatypeFactory works here, and whatever
		// fields it has set are what the wrapper carries.
		return new JAXBElement<XMLGregorianCalendar>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU7CDAE7F44E2B01943BD5CCBB3DF28ED2_QNAME, XMLGregorianCalendar.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation .OrganisationElement .OrganisationObjects .KnContact .ContactElement .ContactObjects .KnPerson .PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "FiNm", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFiNm(String value) {
		// This is the last KnPerson factory. Every method in this group must use the PersonElement
		// Fields class both as the annotation scope and as the constructor's scope argument.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFiNm_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation .OrganisationElement .OrganisationObjects .KnContact .ContactElement .ContactObjects .KnPerson .PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "SocN", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSocN(String value) {
		// SocN at person level. The same QName is used again by the organisation and contact
		// scopes.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSocN_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "MbN2", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbN2(String value) {
		// MbN2 is declared only here. It has a constant of its own, apart from MbNr.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbN2_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "PsNa", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsPsNa(String value) {
		// PsNa is person-only and typed String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsPsNa_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "SoSe", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSoSe(String value) {
		// SoSe is person-only and typed String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSoSe_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "EmAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmAd(String value) {
		// EmAd at the person level. The organisation and contact scopes reuse this constant.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmAd_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "CoBi", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCoBi(String value) {
		// CoBi is person-only.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCoBi_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "NmBi", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsNmBi(String value) {
		// NmBi is person-only.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsNmBi_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "LeHe", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLeHe(String value) {
		// LeHe at person level, shared with the organisation and contact scopes.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLeHe_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "StId", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsStId(String value) {
		// StId at person level, shared with the organisation scope only.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsStId_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "DaDe", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaDe(XMLGregorianCalendar value) {
		// DaDe takes an XMLGregorianCalendar. A null calendar gives a nil wrapper, the same as the
		// String factories give for a null String.
		return new JAXBElement<XMLGregorianCalendar>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaDe_QNAME, XMLGregorianCalendar.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "FaNr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFaNr(String value) {
		// FaNr at person level. The organisation and contact factories borrow this constant.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFaNr_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "U12B9494C4FACF2DB4606E6A1BD1A416B", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU12B9494C4FACF2DB4606E6A1BD1A416B(Boolean value) {
		// Boolean wrapper. Passing the primitive true autoboxes to Boolean.TRUE, and passing null
		// gives a nil wrapper rather than an exception, since the method does no check.
		return new JAXBElement<Boolean>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU12B9494C4FACF2DB4606E6A1BD1A416B_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "U517ECD974BEA3FA9BEDDD1B8D71CE5EA", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU517ECD974BEA3FA9BEDDD1B8D71CE5EA(String value) {
		// String-typed person field. The organisation scope also declares this name, using this
		// same constant.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU517ECD974BEA3FA9BEDDD1B8D71CE5EA_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link byte[]}{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link byte[]}{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "FileStream", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<byte[]> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFileStream(byte[] value) {
		// FileStream takes the byte[] reference as given. An empty array still builds a non-nil
		// wrapper, and only null gives isNil() true; by default JAXB writes the bytes as base64
		// text.
		return new JAXBElement<byte[]>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFileStream_QNAME, byte[].class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "UA6BBFBE948510FACC88E92A08DE2F15D", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUA6BBFBE948510FACC88E92A08DE2F15D(Boolean value) {
		// Boolean person field, also declared with Boolean for the organisation scope.
		return new JAXBElement<Boolean>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUA6BBFBE948510FACC88E92A08DE2F15D_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "In", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIn(String value) {
		// In is a two-letter person-only String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIn_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "TeNr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeNr(String value) {
		// TeNr at person level, shared with the organisation and contact scopes.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeNr_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "CaNm", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCaNm(String value) {
		// CaNm is person-only.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCaNm_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "Is", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIs(String value) {
		// Is is a two-letter person-only String and a different element from IsBi and IsPa.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsIs_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 * @param value
	 *     Java instance representing xml element's value.
	 * @return
	 *     the new instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 */
	@XmlElementDecl(namespace = "", name = "TtEx", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTtEx(String value) {
		// TtEx is person-only. From the next declaration on, the person factories are split across
		// lines, with the same effect.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTtEx_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * RsBi starts a run of multi-line declarations that keep the same pattern: empty namespace,
	 * the person Fields as scope, and an annotation name equal to the constant's local part.
	 */
	@XmlElementDecl(namespace = "", name = "RsBi", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRsBi(
			String value) {
		// The arguments go in the order JAXBElement's four-argument constructor takes them: name,
		// declared type, scope, value. The declared type must be the value's class literal, and
		// the explicit type argument makes a mismatch such as Long.class with a String value fail
		// to compile.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRsBi_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "ViGe", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViGe(
			String value) {
		// ViGe is person-only and typed String.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViGe_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "UF54C3D96481CCE7783275EA7F04A6E42", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUF54C3D96481CCE7783275EA7F04A6E42(
			String value) {
		// String-typed person field, shared with the organisation scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUF54C3D96481CCE7783275EA7F04A6E42_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "U30C85B2B4DC3C9E8200D87B9C793A00A", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU30C85B2B4DC3C9E8200D87B9C793A00A(
			String value) {
		// Also shared with the organisation scope, typed String in both.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU30C85B2B4DC3C9E8200D87B9C793A00A_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "CoLw", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCoLw(
			String value) {
		// CoLw is person-only.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsCoLw_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "ViUs", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViUs(
			String value) {
		// ViUs is person-only.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViUs_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "EmA2", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmA2(
			String value) {
		// EmA2 is person-only and separate from EmAd, which three scopes share.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmA2_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "UCADCD08E4A2ED69256B25886D785C923", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUCADCD08E4A2ED69256B25886D785C923(
			String value) {
		// Person field, also declared for the organisation scope with this constant.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUCADCD08E4A2ED69256B25886D785C923_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "Re", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRe(
			String value) {
		// Re at person level. The organisation and contact scopes reuse this constant.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRe_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "HoPa", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsHoPa(
			String value) {
		// HoPa at person level, shared with the organisation and contact scopes.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsHoPa_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "MbNr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbNr(
			String value) {
		// MbNr at person level. It is a separate element from MbN2 and is shared with the
		// organisation and contact scopes.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbNr_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "TtId", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTtId(
			String value) {
		// TtId is person-only.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTtId_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "LaNm", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLaNm(
			String value) {
		// LaNm is person-only.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLaNm_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "NmPa", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsNmPa(
			String value) {
		// NmPa is person-only.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsNmPa_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "Link", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLink(
			String value) {
		// Link at person level, shared with the organisation and contact scopes.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLink_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "EmailPortal", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmailPortal(
			String value) {
		// EmailPortal is person-only and typed String.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmailPortal_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "FileName", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFileName(
			String value) {
		// FileName is person-only. It is built separately from FileStream, so neither factory
		// knows whether the other was called.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFileName_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "TeN2", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeN2(
			String value) {
		// TeN2 is person-only and separate from TeNr.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeN2_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "ViCs", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViCs(
			String value) {
		// ViCs is person-only.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViCs_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "DaDi", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class)
	public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaDi(
			XMLGregorianCalendar value) {
		// DaDi takes an XMLGregorianCalendar, as DaMa does in the next method.
		return new JAXBElement<XMLGregorianCalendar>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaDi_QNAME,
				XMLGregorianCalendar.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "DaMa", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnContact.ContactElement .ContactObjects .KnPerson.PersonElement .Fields.class)
	public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaMa(XMLGregorianCalendar value) {
		// DaMa takes an XMLGregorianCalendar for the person scope. This block goes back to the
		// single-line style with spaced dots, which compiles to the same class literal.
		return new JAXBElement<XMLGregorianCalendar>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsDaMa_QNAME, XMLGregorianCalendar.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnContact.ContactElement .ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Face", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnContact.ContactElement .ContactObjects .KnPerson.PersonElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFace(String value) {
		// Face at person level, shared with the organisation and contact scopes.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFace_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnContact.ContactElement .ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "UE6CB9F664DAE87F4A77869A6F62FA77B", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnContact.ContactElement .ContactObjects .KnPerson.PersonElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUE6CB9F664DAE87F4A77869A6F62FA77B(String value) {
		// Person field also declared for the organisation scope.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUE6CB9F664DAE87F4A77869A6F62FA77B_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnContact.ContactElement .ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "U1EF0913A4892ED5EC4DDDEB08CAFF4DF", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnContact.ContactElement .ContactObjects .KnPerson.PersonElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU1EF0913A4892ED5EC4DDDEB08CAFF4DF(String value) {
		// The final person-scope factory, also used at organisation level with the same constant.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU1EF0913A4892ED5EC4DDDEB08CAFF4DF_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnContact.ContactElement .ContactObjects .KnPerson.PersonElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "CsDa", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementFieldsCsDa(XMLGregorianCalendar value) {
		// First top-level factory. The scope becomes KnSalesRelationOrg.RelationElement.Fields,
		// the shortest scope path here, and CsDa takes an XMLGregorianCalendar.
		return new JAXBElement<XMLGregorianCalendar>(_KnSalesRelationOrgElementFieldsCsDa_QNAME, XMLGregorianCalendar.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "AcTp", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsAcTp(String value) {
		// AcTp is a top-level String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsAcTp_QNAME, String.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "MiIn", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<BigDecimal> createKnSalesRelationOrgElementFieldsMiIn(BigDecimal value) {
		// BigDecimal keeps the scale it was built with. new BigDecimal("2.50") and new
		// BigDecimal("2.5") are not equal() although they are numerically the same, and this
		// factory passes either through unchanged.
		return new JAXBElement<BigDecimal>(_KnSalesRelationOrgElementFieldsMiIn_QNAME, BigDecimal.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "U22A48A234BD39D73861817A169CEC95B", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsU22A48A234BD39D73861817A169CEC95B(Boolean value) {
		// Top-level Boolean. A null argument builds a nil wrapper.
		return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsU22A48A234BD39D73861817A169CEC95B_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "TrPt", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsTrPt(String value) {
		// TrPt is a top-level String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsTrPt_QNAME, String.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "WaTx", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsWaTx(String value) {
		// WaTx is a top-level String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsWaTx_QNAME, String.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "UE1A52A7349482DE07F3213B79186390D", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsUE1A52A7349482DE07F3213B79186390D(String value) {
		// Top-level String with a constant of its own.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsUE1A52A7349482DE07F3213B79186390D_QNAME, String.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "DsGr", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsDsGr(String value) {
		// DsGr is a top-level String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsDsGr_QNAME, String.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "CtI1", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementFieldsCtI1(Long value) {
		// CtI1 takes a Long, so a call needs 3L or Long.valueOf(3), not 3.
		return new JAXBElement<Long>(_KnSalesRelationOrgElementFieldsCtI1_QNAME, Long.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "PrDl", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementFieldsPrDl(Long value) {
		// PrDl takes a Long in the same way as CtI1.
		return new JAXBElement<Long>(_KnSalesRelationOrgElementFieldsPrDl_QNAME, Long.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "UB96A9C394A793D162B594B80533E5210", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsUB96A9C394A793D162B594B80533E5210(String value) {
		// Top-level String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsUB96A9C394A793D162B594B80533E5210_QNAME, String.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "VeId", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsVeId(String value) {
		// VeId is a top-level String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsVeId_QNAME, String.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "U4B805EE349241FC37A2775B2FBD3B995", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsU4B805EE349241FC37A2775B2FBD3B995(String value) {
		// Top-level String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsU4B805EE349241FC37A2775B2FBD3B995_QNAME, String.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "U3C94B7B74E3D886022BF69B9991217A2", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsU3C94B7B74E3D886022BF69B9991217A2(String value) {
		// Top-level String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsU3C94B7B74E3D886022BF69B9991217A2_QNAME, String.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "VaBc", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaBc(String value) {
		// VaBc is a top-level String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsVaBc_QNAME, String.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ClPc", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<BigDecimal> createKnSalesRelationOrgElementFieldsClPc(BigDecimal value) {
		// ClPc takes a BigDecimal. The value is stored as passed, with no rounding or rescaling in
		// this method.
		return new JAXBElement<BigDecimal>(_KnSalesRelationOrgElementFieldsClPc_QNAME, BigDecimal.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "UA38C444B4974EBC9A2DA27983D23B3DB", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsUA38C444B4974EBC9A2DA27983D23B3DB(String value) {
		// Top-level String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsUA38C444B4974EBC9A2DA27983D23B3DB_QNAME, String.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "PrLs", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsPrLs(String value) {
		// PrLs is a top-level String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsPrLs_QNAME, String.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "PrPt", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<BigDecimal> createKnSalesRelationOrgElementFieldsPrPt(BigDecimal value) {
		// PrPt takes a BigDecimal, like ClPc and MiIn.
		return new JAXBElement<BigDecimal>(_KnSalesRelationOrgElementFieldsPrPt_QNAME, BigDecimal.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "U74EDDA1A49764A5C57689783CD658A72", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsU74EDDA1A49764A5C57689783CD658A72(Boolean value) {
		// Top-level Boolean.
		return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsU74EDDA1A49764A5C57689783CD658A72_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "FaTo", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsFaTo(String value) {
		// FaTo is a top-level String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsFaTo_QNAME, String.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "U5FA714AD49B0286196AAC7BC8DE5E6A0", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsU5FA714AD49B0286196AAC7BC8DE5E6A0(Boolean value) {
		// Top-level Boolean.
		return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsU5FA714AD49B0286196AAC7BC8DE5E6A0_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "VaIg", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaIg(String value) {
		// VaIg is a top-level String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsVaIg_QNAME, String.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "PaCo", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsPaCo(Boolean value) {
		// PaCo takes a Boolean. Calling it with true gives a wrapper whose getValue() is
		// Boolean.TRUE and whose scope is the top-level Fields class.
		return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsPaCo_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Pwrd", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsPwrd(String value) {
		// Pwrd is wrapped as given; no masking or encoding is done here.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsPwrd_QNAME, String.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BigDecimal }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "MaIn", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<BigDecimal> createKnSalesRelationOrgElementFieldsMaIn(BigDecimal value) {
		// MaIn takes a BigDecimal.
		return new JAXBElement<BigDecimal>(_KnSalesRelationOrgElementFieldsMaIn_QNAME, BigDecimal.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "RoOf", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsRoOf(String value) {
		// RoOf is a top-level String.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsRoOf_QNAME, String.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "UCC6F14184105A84BE757359D6893C293", scope = KnSalesRelationOrg.RelationElement .Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsUCC6F14184105A84BE757359D6893C293(Boolean value) {
		// Top-level Boolean.
		return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsUCC6F14184105A84BE757359D6893C293_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement .Fields.class, value);
	}

	/**
	 * These declarations are scoped to KnSalesRelationOrg.RelationElement.Fields. They apply only to
	 * element-reference properties inside that class, and the same local name used elsewhere is
	 * not mapped by them.
	 */
	@XmlElementDecl(namespace = "", name = "BaAc", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsBaAc(String value) {
		// BaAc at top level. Both bank account scopes build their BaAc wrappers from this same
		// constant.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsBaAc_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "PaCd", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsPaCd(String value) {
		// The diamond infers String from the return type, so the result is identical to the
		// explicit JAXBElement<String> form used in other methods.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsPaCd_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "ColA", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsColA(String value) {
		// ColA is a top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsColA_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "VaId", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaId(String value) {
		// VaId is a top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsVaId_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "CoId", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsCoId(String value) {
		// CoId is a top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsCoId_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "StMa", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsStMa(Boolean value) {
		// StMa takes a Boolean.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsStMa_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "EmId", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsEmId(String value) {
		// EmId is a top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsEmId_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "NtPr", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsNtPr(Boolean value) {
		// NtPr takes a Boolean.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsNtPr_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "EDDn", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsEDDn(Boolean value) {
		// EDDn takes a Boolean.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsEDDn_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "PfId", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsPfId(String value) {
		// PfId is a top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsPfId_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "StMi", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsStMi(Boolean value) {
		// StMi takes a Boolean.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsStMi_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "CsTy", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsCsTy(String value) {
		// CsTy is a top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsCsTy_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "UDD96D98841960ED38C5C8289D8B5798B", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsUDD96D98841960ED38C5C8289D8B5798B(String value) {
		// Top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsUDD96D98841960ED38C5C8289D8B5798B_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "PrFc", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<BigDecimal> createKnSalesRelationOrgElementFieldsPrFc(BigDecimal value) {
		// PrFc takes a BigDecimal.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsPrFc_QNAME, BigDecimal.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "DeId", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsDeId(String value) {
		// DeId is a top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsDeId_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "VkMa", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsVkMa(String value) {
		// VkMa is a top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsVkMa_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "AuPa", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsAuPa(Boolean value) {
		// AuPa takes a Boolean.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsAuPa_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "SiPA", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsSiPA(Boolean value) {
		// SiPA takes a Boolean. Its capital A is part of the name and must be copied exactly.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsSiPA_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "U58718DF14EF77F26C537C88D23A454F6", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsU58718DF14EF77F26C537C88D23A454F6(String value) {
		// Top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsU58718DF14EF77F26C537C88D23A454F6_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "BcBy", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsBcBy(String value) {
		// BcBy is a top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsBcBy_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "UD816039C4A135287765654AFA3A3E84B", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementFieldsUD816039C4A135287765654AFA3A3E84B(Long value) {
		// Takes a Long; the diamond here infers Long from the return type.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsUD816039C4A135287765654AFA3A3E84B_QNAME, Long.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "U73F536E641234583F1F57585AB819E41", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsU73F536E641234583F1F57585AB819E41(String value) {
		// Top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsU73F536E641234583F1F57585AB819E41_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "LgId", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsLgId(String value) {
		// LgId is a top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsLgId_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "DuYN", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsDuYN(Boolean value) {
		// DuYN takes a Boolean.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsDuYN_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "VaDu", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaDu(String value) {
		// VaDu is a top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsVaDu_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "Iban", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsIban(String value) {
		// Iban at top level. The person and organisation bank account factories also wrap their
		// Iban with this constant.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsIban_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "LDId", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsLDId(String value) {
		// LDId is a top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsLDId_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "CtP1", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementFieldsCtP1(Long value) {
		// CtP1 takes a Long.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsCtP1_QNAME, Long.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "CtP2", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementFieldsCtP2(Long value) {
		// CtP2 takes a Long and is independent of CtP1.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsCtP2_QNAME, Long.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "UF287BC26406918EED8A96B8EF770FB04", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsUF287BC26406918EED8A96B8EF770FB04(String value) {
		// Top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsUF287BC26406918EED8A96B8EF770FB04_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "PrVn", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsPrVn(String value) {
		// PrVn is a top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsPrVn_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "TxTc", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsTxTc(String value) {
		// TxTc is a top-level String.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsTxTc_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "U1B35ED0447459EB0130863A958B623DD", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementFieldsU1B35ED0447459EB0130863A958B623DD(Long value) {
		// Takes a Long.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsU1B35ED0447459EB0130863A958B623DD_QNAME, Long.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "EmPw", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsEmPw(String value) {
		// EmPw is a top-level String, wrapped as given.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsEmPw_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "IsDb", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsIsDb(Boolean value) {
		// IsDb takes a Boolean.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsIsDb_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "PaSp", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsPaSp(Boolean value) {
		// PaSp takes a Boolean.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsPaSp_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "CITo", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsCITo(Boolean value) {
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsCITo_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "VaA4", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaA4(String value) {
		// VaA4 is one of the five independent VaA names.
		return new JAXBElement<>(_KnSalesRelationOrgElementFieldsVaA4_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<Long> with _KnSalesRelationOrgElementFieldsDsId_QNAME namespace and name.
	 * @param value the Long Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Long> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "DsId", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementFieldsDsId(Long value) {
	    // DsId takes a Long. With 42L the wrapper's getValue() equals Long.valueOf(42).
	    return new JAXBElement<Long>(_KnSalesRelationOrgElementFieldsDsId_QNAME, Long.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsVaA5_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "VaA5", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaA5(String value) {
	    // VaA5 is a top-level String.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsVaA5_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsVaA2_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "VaA2", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaA2(String value) {
	    // VaA2 is a top-level String.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsVaA2_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsSoId_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "SoId", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsSoId(String value) {
	    // SoId is a top-level String.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsSoId_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsVtIn_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "VtIn", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsVtIn(Boolean value) {
	    // VtIn takes a Boolean.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsVtIn_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsVaA3_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "VaA3", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaA3(String value) {
	    // VaA3 is a top-level String.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsVaA3_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsVaA1_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "VaA1", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaA1(String value) {
	    // VaA1 is a top-level String.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsVaA1_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsEmPe_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "EmPe", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsEmPe(String value) {
	    // EmPe is a top-level String.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsEmPe_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsInTx_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "InTx", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsInTx(String value) {
	    // InTx is a top-level String.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsInTx_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<XMLGregorianCalendar> with _KnSalesRelationOrgElementFieldsU6AA5A3AA49379DB83091CF9E67C3D114_QNAME namespace and name.
	 * @param value the XMLGregorianCalendar Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<XMLGregorianCalendar> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "U6AA5A3AA49379DB83091CF9E67C3D114", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementFieldsU6AA5A3AA49379DB83091CF9E67C3D114(XMLGregorianCalendar value) {
	    // Takes an XMLGregorianCalendar. Apart from CsDa, it is the only date-typed name in the
	    // top-level scope.
	    return new JAXBElement<XMLGregorianCalendar>(_KnSalesRelationOrgElementFieldsU6AA5A3AA49379DB83091CF9E67C3D114_QNAME, XMLGregorianCalendar.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsU23100156442BAFFA74B672ADF1A381E8_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "U23100156442BAFFA74B672ADF1A381E8", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsU23100156442BAFFA74B672ADF1A381E8(Boolean value) {
	    // Top-level Boolean.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsU23100156442BAFFA74B672ADF1A381E8_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsRm_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "Rm", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsRm(String value) {
	    // Rm is a top-level String.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsRm_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<BigDecimal> with _KnSalesRelationOrgElementFieldsKrli_QNAME namespace and name.
	 * @param value the BigDecimal Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<BigDecimal> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "Krli", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<BigDecimal> createKnSalesRelationOrgElementFieldsKrli(BigDecimal value) {
	    // Krli takes a BigDecimal.
	    return new JAXBElement<BigDecimal>(_KnSalesRelationOrgElementFieldsKrli_QNAME, BigDecimal.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsUD97CF0CD41C1554D188E968EF2B814E0_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "UD97CF0CD41C1554D188E968EF2B814E0", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsUD97CF0CD41C1554D188E968EF2B814E0(Boolean value) {
	    // Top-level Boolean.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsUD97CF0CD41C1554D188E968EF2B814E0_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<BigDecimal> with _KnSalesRelationOrgElementFieldsPrLi_QNAME namespace and name.
	 * @param value the BigDecimal Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<BigDecimal> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "PrLi", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<BigDecimal> createKnSalesRelationOrgElementFieldsPrLi(BigDecimal value) {
	    // PrLi takes a BigDecimal.
	    return new JAXBElement<BigDecimal>(_KnSalesRelationOrgElementFieldsPrLi_QNAME, BigDecimal.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsVaYN_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "VaYN", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsVaYN(Boolean value) {
	    // VaYN takes a Boolean.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsVaYN_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsAtCd_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "AtCd", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsAtCd(String value) {
	    // AtCd is a top-level String.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsAtCd_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsToAc_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "ToAc", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsToAc(String value) {
	    // ToAc is a top-level String.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsToAc_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsU8E6D5E114C3955DEBD6815993BAF32A2_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "U8E6D5E114C3955DEBD6815993BAF32A2", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsU8E6D5E114C3955DEBD6815993BAF32A2(Boolean value) {
	    // Top-level Boolean.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsU8E6D5E114C3955DEBD6815993BAF32A2_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsWaOr_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "WaOr", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsWaOr(Boolean value) {
	    // WaOr takes a Boolean.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsWaOr_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsEmYN_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "EmYN", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsEmYN(Boolean value) {
	    // EmYN takes a Boolean.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsEmYN_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsVaGu_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "VaGu", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsVaGu(String value) {
	    // VaGu is a top-level String.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsVaGu_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsBaCo_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "BaCo", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsBaCo(String value) {
	    // BaCo is a top-level String.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsBaCo_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementFieldsU12BF07A94CA12C45C7E1C4875F07FAF0_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "U12BF07A94CA12C45C7E1C4875F07FAF0", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementFieldsU12BF07A94CA12C45C7E1C4875F07FAF0(String value) {
	    // Top-level String.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsU12BF07A94CA12C45C7E1C4875F07FAF0_QNAME, String.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsBl_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "Bl", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsBl(Boolean value) {
	    // Bl takes a Boolean. The contact Fields factory for Bl reuses this constant.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsBl_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<Boolean> with _KnSalesRelationOrgElementFieldsPaYN_QNAME namespace and name.
	 * @param value the Boolean Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<Boolean> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "PaYN", scope = KnSalesRelationOrg.RelationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementFieldsPaYN(Boolean value) {
	    // PaYN is the last top-level factory and takes a Boolean.
	    return new JAXBElement<Boolean>(_KnSalesRelationOrgElementFieldsPaYN_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "AdAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElementFieldsAdAd(String value) {
	    // AdAd for the person-level Pad holder. It reuses the constant named after the contact Adr
	    // path, and only the scope literal, PersonBasicAddressPadElement.Fields, separates this
	    // declaration from the other five AdAd declarations.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "Rs", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElementFieldsRs(String value) {
	    // Rs for the person Pad holder, with the shared address constant.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "HmAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElementFieldsHmAd(String value) {
	    // HmAd for the person Pad holder.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "Ad", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElementFieldsAd(String value) {
	    // Ad for the person Pad holder.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement.Fields.class, value);
	}

	/**
	 * Create an instance of JAXBElement<String> with _KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME namespace and name.
	 * @param value the String Value to associate with the returned JAXBElement instance.
	 * @return a new JAXBElement<String> instance whose associated value is a reference to the Java content bean representing the 
	 * derived proxy interface for the begin element in this scope.  
	 */
	@XmlElementDecl(namespace = "", name = "StAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElementFieldsStAd(String value) {
	    // StAd for the person Pad holder.
	    return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME, String.class, KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement.Fields.class, value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ZpCd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElementFieldsZpCd(
			String value) {
		// ZpCd for the person Pad holder, stored as the String passed in.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link Long }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "HmNr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement.Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressPadElementFieldsHmNr(
			Long value) {
		// HmNr for the person Pad holder, a Long like the other five HmNr declarations.
		return new JAXBElement<Long>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME,
				Long.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressPad.PersonBasicAddressPadElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "U517ECD974BEA3FA9BEDDD1B8D71CE5EA", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsU517ECD974BEA3FA9BEDDD1B8D71CE5EA(
			String value) {
		// First organisation factory; the scope becomes OrganisationElement.Fields. Like most in
		// this group it borrows a person-level constant, and only CcNr, BcPa, CcDa, Corr, FiNr,
		// RsRg, ViLb, ViLe, NmRg and OuId use the organisation group's own constants.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU517ECD974BEA3FA9BEDDD1B8D71CE5EA_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "SeNm", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsSeNm(
			String value) {
		// SeNm in the organisation scope, built from the person constant.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSeNm_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Twtr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsTwtr(
			String value) {
		// Twtr in the organisation scope. The person and contact scopes declare it too.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTwtr_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "UA6BBFBE948510FACC88E92A08DE2F15D", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsUA6BBFBE948510FACC88E92A08DE2F15D(
			Boolean value) {
		// Takes a Boolean, matching the person declaration of the same name.
		return new JAXBElement<Boolean>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUA6BBFBE948510FACC88E92A08DE2F15D_QNAME,
				Boolean.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "UAC56CAE54FDB19CF60B0ED9DEFF6DAC1", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsUAC56CAE54FDB19CF60B0ED9DEFF6DAC1(
			String value) {
		// String, borrowed from the person constants.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUAC56CAE54FDB19CF60B0ED9DEFF6DAC1_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "TeNr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsTeNr(
			String value) {
		// TeNr in the organisation scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeNr_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "CcNr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCcNr(
			String value) {
		// CcNr uses the organisation group's own constant; no other scope declares it.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCcNr_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ViMd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsViMd(
			String value) {
		// ViMd in the organisation scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViMd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "BcPa", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsBcPa(
			String value) {
		// BcPa uses an organisation-only constant.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsBcPa_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "CcDa", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCcDa(
			XMLGregorianCalendar value) {
		// CcDa takes an XMLGregorianCalendar, passed through with whatever fields it has set.
		return new JAXBElement<XMLGregorianCalendar>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCcDa_QNAME,
				XMLGregorianCalendar.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link XMLGregorianCalendar }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "U7CDAE7F44E2B01943BD5CCBB3DF28ED2", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<XMLGregorianCalendar> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsU7CDAE7F44E2B01943BD5CCBB3DF28ED2(
			XMLGregorianCalendar value) {
		// Takes an XMLGregorianCalendar, the same type as its person-level declaration.
		return new JAXBElement<XMLGregorianCalendar>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU7CDAE7F44E2B01943BD5CCBB3DF28ED2_QNAME,
				XMLGregorianCalendar.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Corr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCorr(
			Boolean value) {
		// Corr takes a Boolean. The contact scope declares Corr with this same constant.
		return new JAXBElement<Boolean>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCorr_QNAME,
				Boolean.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "UF54C3D96481CCE7783275EA7F04A6E42", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsUF54C3D96481CCE7783275EA7F04A6E42(
			String value) {
		// String borrowed from the person constants.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUF54C3D96481CCE7783275EA7F04A6E42_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "U30C85B2B4DC3C9E8200D87B9C793A00A", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsU30C85B2B4DC3C9E8200D87B9C793A00A(
			String value) {
		// String borrowed from the person constants.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU30C85B2B4DC3C9E8200D87B9C793A00A_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "FiNr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsFiNr(
			String value) {
		// FiNr is organisation-only.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsFiNr_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "RsRg", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsRsRg(
			String value) {
		// RsRg is organisation-only.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsRsRg_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "UCADCD08E4A2ED69256B25886D785C923", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsUCADCD08E4A2ED69256B25886D785C923(
			String value) {
		// String borrowed from the person constants.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUCADCD08E4A2ED69256B25886D785C923_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ViLb", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsViLb(
			String value) {
		// ViLb is organisation-only.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsViLb_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Re", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsRe(
			String value) {
		// Re in the organisation scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRe_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "SocN", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsSocN(
			String value) {
		// SocN in the organisation scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSocN_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ViLe", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsViLe(
			String value) {
		// ViLe is organisation-only.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsViLe_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "HoPa", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsHoPa(
			String value) {
		// HoPa in the organisation scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsHoPa_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "EmAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsEmAd(
			String value) {
		// EmAd in the organisation scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmAd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "MbNr", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsMbNr(String value) {
		// MbNr in the organisation scope, from the person constant.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbNr_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "NmRg", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsNmRg(String value) {
		// NmRg uses an organisation-only constant.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsNmRg_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "LeHe", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsLeHe(String value) {
		// LeHe in the organisation scope.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLeHe_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "StId", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsStId(String value) {
		// StId in the organisation scope.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsStId_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "Link", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsLink(String value) {
		// Link in the organisation scope.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLink_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "OuId", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsOuId(String value) {
		// OuId uses an organisation-only constant.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsOuId_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "FaNr", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsFaNr(String value) {
		// FaNr in the organisation scope.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFaNr_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "UE6CB9F664DAE87F4A77869A6F62FA77B", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsUE6CB9F664DAE87F4A77869A6F62FA77B(String value) {
		// String borrowed from the person constants.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsUE6CB9F664DAE87F4A77869A6F62FA77B_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "Face", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsFace(String value) {
		// Face in the organisation scope.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFace_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "U1EF0913A4892ED5EC4DDDEB08CAFF4DF", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsU1EF0913A4892ED5EC4DDDEB08CAFF4DF(String value) {
		// String borrowed from the person constants.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU1EF0913A4892ED5EC4DDDEB08CAFF4DF_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "U12B9494C4FACF2DB4606E6A1BD1A416B", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementFieldsU12B9494C4FACF2DB4606E6A1BD1A416B(Boolean value) {
		// The last organisation factory; it takes a Boolean, as the person declaration of this
		// name does.
		return new JAXBElement<Boolean>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsU12B9494C4FACF2DB4606E6A1BD1A416B_QNAME, Boolean.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "AdAd", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnBasicAddressAdr.BasicAddressAdrElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElementFieldsAdAd(String value) {
		// AdAd for the organisation Adr holder, BasicAddressAdrElement.Fields, using the shared
		// address constant.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnBasicAddressAdr.BasicAddressAdrElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Rs", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnBasicAddressAdr.BasicAddressAdrElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElementFieldsRs(String value) {
		// Rs for the organisation Adr holder.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnBasicAddressAdr.BasicAddressAdrElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "HmAd", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnBasicAddressAdr.BasicAddressAdrElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElementFieldsHmAd(String value) {
		// HmAd for the organisation Adr holder.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnBasicAddressAdr.BasicAddressAdrElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Ad", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnBasicAddressAdr.BasicAddressAdrElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElementFieldsAd(String value) {
		// Ad for the organisation Adr holder.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnBasicAddressAdr.BasicAddressAdrElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "StAd", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnBasicAddressAdr.BasicAddressAdrElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElementFieldsStAd(String value) {
		// StAd for the organisation Adr holder.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnBasicAddressAdr.BasicAddressAdrElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ZpCd", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnBasicAddressAdr.BasicAddressAdrElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElementFieldsZpCd(String value) {
		// ZpCd for the organisation Adr holder.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnBasicAddressAdr.BasicAddressAdrElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Long }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "HmNr", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnBasicAddressAdr.BasicAddressAdrElement .Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressAdrElementFieldsHmNr(Long value) {
		// HmNr for the organisation Adr holder. It takes a Long, so a call needs 5L, not 5.
		return new JAXBElement<Long>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME, Long.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnBasicAddressAdr.BasicAddressAdrElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "DiPl", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnContact.ContactElement .ContactObjects .KnPerson.PersonElement .PersonObjects .KnBankAccount.PersonBankAccountElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiPl(String value) {
		// DiPl for the person bank account, PersonBankAccountElement.Fields. The organisation bank
		// account declares the same fourteen names with its own scope.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiPl_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnContact.ContactElement .ContactObjects .KnPerson.PersonElement .PersonObjects .KnBankAccount.PersonBankAccountElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "CalM", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnContact.ContactElement .ContactObjects .KnPerson.PersonElement .PersonObjects .KnBankAccount.PersonBankAccountElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsCalM(String value) {
		// CalM for the person bank account.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsCalM_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnContact.ContactElement .ContactObjects .KnPerson.PersonElement .PersonObjects .KnBankAccount.PersonBankAccountElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "BkIc", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnContact.ContactElement .ContactObjects .KnPerson.PersonElement .PersonObjects .KnBankAccount.PersonBankAccountElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkIc(String value) {
		// BkIc for the person bank account.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkIc_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnContact.ContactElement .ContactObjects .KnPerson.PersonElement .PersonObjects .KnBankAccount.PersonBankAccountElement .Fields.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Bic", scope = KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnContact.ContactElement .ContactObjects .KnPerson.PersonElement .PersonObjects .KnBankAccount.PersonBankAccountElement .Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBic(String value) {
		// Bic for the person bank account.
		return new JAXBElement<String>(_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBic_QNAME, String.class, KnSalesRelationOrg.RelationElement .RelationObjects .KnOrganisation.OrganisationElement .OrganisationObjects .KnContact.ContactElement .ContactObjects .KnPerson.PersonElement .PersonObjects .KnBankAccount.PersonBankAccountElement .Fields.class, value);
	}

	/*
	 * BankAccounts
	 */
	@XmlElementDecl(namespace = "", name = "AcGa", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcGa(
			Boolean value) {
		// AcGa takes a Boolean in the person bank account scope.
		return new JAXBElement<Boolean>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcGa_QNAME,
				Boolean.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "DiNm", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiNm(
			String value) {
		// DiNm for the person bank account.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiNm_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "Iban", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsIban(
			String value) {
		// Iban here borrows the top-level constant; the scope literal is what ties the declaration
		// to the person bank account.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsIban_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "BaAc", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaAc(
			String value) {
		// BaAc also borrows the top-level constant, with the person bank account as scope.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsBaAc_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "BaAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaAd(
			String value) {
		// BaAd for the person bank account.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaAd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "AcCk", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcCk(
			Boolean value) {
		// AcCk takes a Boolean.
		return new JAXBElement<Boolean>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcCk_QNAME,
				Boolean.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "BkTp", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkTp(
			Long value) {
		// BkTp takes a Long, the only numeric bank account field.
		return new JAXBElement<Long>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkTp_QNAME,
				Long.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "BaPl", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaPl(
			String value) {
		// BaPl for the person bank account.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaPl_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "BaFi", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaFi(
			String value) {
		// BaFi for the person bank account.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaFi_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "BaNm", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaNm(
			String value) {
		// BaNm is the last person bank account factory.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaNm_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBankAccount.PersonBankAccountElement.Fields.class,
				value);
	}

	/*
	 * Afas Address
	 */
	@XmlElementDecl(namespace = "", name = "AdAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElementFieldsAdAd(
			String value) {
		// The address factories all share the scope KnBasicAddressPad.BasicAddressPadElement.Fields. Adding
		// another address field means adding a QName above and a method here with the same local
		// name in the annotation and the constant.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "Rs", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElementFieldsRs(
			String value) {
		// Rs for the organisation Pad holder, BasicAddressPadElement.Fields.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "HmAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElementFieldsHmAd(
			String value) {
		// HmAd for the organisation Pad holder.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "Ad", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElementFieldsAd(
			String value) {
		// Ad for the organisation Pad holder.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "StAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElementFieldsStAd(
			String value) {
		// StAd for the organisation Pad holder.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "ZpCd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElementFieldsZpCd(
			String value) {
		// ZpCd for the organisation Pad holder.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "HmNr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement.Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBasicAddressPadElementFieldsHmNr(
			Long value) {
		// HmNr for the organisation Pad holder, typed Long.
		return new JAXBElement<Long>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME,
				Long.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBasicAddressPad.BasicAddressPadElement.Fields.class,
				value);
	}

	/*
	 * Organisation bank account
	 */
	@XmlElementDecl(namespace = "", name = "DiPl", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsDiPl(
			String value) {
		// From here the scope is the organisation's own bank account,
		// KnBankAccount.BankAccountElement.Fields. DiPl, CalM and BkIc are declared only in this scope in
		// this factory, while the person bank account fields above are declared only in theirs.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiPl_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "CalM", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsCalM(
			String value) {
		// CalM for the organisation bank account.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsCalM_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "BkIc", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsBkIc(
			String value) {
		// BkIc for the organisation bank account.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkIc_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class,
				value);
	}

	@XmlElementDecl(namespace = "", name = "Bic", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsBic(
			String value) {
		// Bic for the organisation bank account.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBic_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "AcGa", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsAcGa(
			Boolean value) {
		// AcGa takes a Boolean for the organisation bank account.
		return new JAXBElement<Boolean>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcGa_QNAME,
				Boolean.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "DiNm", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsDiNm(
			String value) {
		// DiNm for the organisation bank account.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsDiNm_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "Iban", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsIban(
			String value) {
		// Iban borrows the top-level constant, here with the organisation bank account as scope.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsIban_QNAME, String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "BaAc", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsBaAc(
			String value) {
		// BaAc borrows the top-level constant for the organisation bank account.
		return new JAXBElement<String>(_KnSalesRelationOrgElementFieldsBaAc_QNAME, String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "BaAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsBaAd(
			String value) {
		// BaAd for the organisation bank account.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaAd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "AcCk", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsAcCk(
			Boolean value) {
		// AcCk takes a Boolean.
		return new JAXBElement<Boolean>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsAcCk_QNAME,
				Boolean.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "BkTp", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsBkTp(
			Long value) {
		// BkTp takes a Long, as in the person bank account.
		return new JAXBElement<Long>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBkTp_QNAME,
				Long.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "BaPl", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsBaPl(
			String value) {
		// BaPl for the organisation bank account.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaPl_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "BaFi", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsBaFi(
			String value) {
		// BaFi for the organisation bank account.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaFi_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "BaNm", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnBankAccountElementFieldsBaNm(
			String value) {
		// BaNm is the last organisation bank account factory.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBankAccountElementFieldsBaNm_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnBankAccount.BankAccountElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "AdAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElementFieldsAdAd(
			String value) {
		// AdAd for the contact Pad holder, ContactBasicAddressPadElement.Fields. It is the fifth
		// scope to reuse the shared AdAd constant in this registry.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "Rs", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElementFieldsRs(
			String value) {
		// Rs for the contact Pad holder.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "HmAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElementFieldsHmAd(
			String value) {
		// HmAd for the contact Pad holder.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "Ad", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElementFieldsAd(
			String value) {
		// Ad for the contact Pad holder.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "StAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElementFieldsStAd(
			String value) {
		// StAd for the contact Pad holder.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "ZpCd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElementFieldsZpCd(
			String value) {
		// ZpCd for the contact Pad holder.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "HmNr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement.Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressPadElementFieldsHmNr(
			Long value) {
		// HmNr for the contact Pad holder, typed Long.
		return new JAXBElement<Long>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME,
				Long.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnBasicAddressPad.ContactBasicAddressPadElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "AdAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElementFieldsAdAd(
			String value) {
		// AdAd for the person Adr holder, PersonBasicAddressAdrElement.Fields, the sixth and last
		// scope using this constant.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAdAd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "Rs", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElementFieldsRs(
			String value) {
		// Rs for the person Adr holder.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsRs_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement.Fields.class, value);
	}

	@XmlElementDecl(namespace = "", name = "HmAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElementFieldsHmAd(
			String value) {
		// HmAd for the person Adr holder.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmAd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement.Fields.class, value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Ad", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElementFieldsAd(
			String value) {
		// Ad for the person Adr holder.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsAd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "StAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElementFieldsStAd(
			String value) {
		// StAd for the person Adr holder.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsStAd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ZpCd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElementFieldsZpCd(
			String value) {
		// ZpCd for the person Adr holder.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsZpCd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link Long }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "HmNr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement.Fields.class)
	public JAXBElement<Long> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementObjectsKnBasicAddressAdrElementFieldsHmNr(
			Long value) {
		// HmNr for the person Adr holder, typed Long.
		return new JAXBElement<Long>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnBasicAddressAdrElementFieldsHmNr_QNAME,
				Long.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.ContactObjects.KnPerson.PersonElement.PersonObjects.KnBasicAddressAdr.PersonBasicAddressAdrElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Twtr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsTwtr(String value) {
		// First contact factory; the scope becomes ContactElement.Fields. Twtr here reuses the
		// person constant.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTwtr_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ViFu", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsViFu(String value) {
		// ViFu uses a contact-only constant.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsViFu_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Re", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsRe(String value) {
		// Re in the contact scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsRe_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "SocN", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsSocN(String value) {
		// SocN in the contact scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsSocN_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ViMd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsViMd(String value) {
		// ViMd in the contact scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsViMd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "TeNr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsTeNr(String value) {
		// TeNr in the contact scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsTeNr_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "HoPa", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsHoPa(String value) {
		// HoPa in the contact scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsHoPa_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "EmAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsEmAd(String value) {
		// EmAd in the contact scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsEmAd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "MbNr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsMbNr(String value) {
		// MbNr in the contact scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsMbNr_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "LeHe", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsLeHe(String value) {
		// LeHe in the contact scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLeHe_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Link", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsLink(String value) {
		// Link in the contact scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsLink_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Corr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsCorr(Boolean value) {
		// Corr takes a Boolean and borrows the organisation constant.
		return new JAXBElement<Boolean>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementFieldsCorr_QNAME,
				Boolean.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ExAd", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsExAd(String value) {
		// ExAd uses a contact-only constant.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsExAd_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "FaNr", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsFaNr(String value) {
		// FaNr in the contact scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFaNr_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link Boolean }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Bl", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<Boolean> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsBl(Boolean value) {
		// Bl takes a Boolean and borrows the top-level constant.
		return new JAXBElement<Boolean>(
				_KnSalesRelationOrgElementFieldsBl_QNAME,
				Boolean.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "Face", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsFace(String value) {
		// Face in the contact scope.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementObjectsKnPersonElementFieldsFace_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "AtLn", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsAtLn(String value) {
		// AtLn uses a contact-only constant.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsAtLn_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}

	/**
	 * Create an instance of
	 * {@link JAXBElement }{@code <}{@link String }{@code >}}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "FuDs", scope = KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class)
	public JAXBElement<String> createKnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsFuDs(String value) {
		// FuDs is the last factory in the registry and uses a contact-only constant.
		return new JAXBElement<String>(
				_KnSalesRelationOrgElementObjectsKnOrganisationElementObjectsKnContactElementFieldsFuDs_QNAME,
				String.class,
				KnSalesRelationOrg.RelationElement.RelationObjects.KnOrganisation.OrganisationElement.OrganisationObjects.KnContact.ContactElement.Fields.class,
				value);
	}
}
