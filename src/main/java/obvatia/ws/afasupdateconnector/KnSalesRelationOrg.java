/*
 * Holds, as a JAXB-bound object tree, one XML document whose root element is KnSalesRelationOrg;
 * none of its code computes anything beyond storing and returning values. Data runs strictly
 * downward: the root keeps a list of relation rows, and each row has a Fields block, a DbId
 * attribute and an Objects block. The Objects block holds one KnOrganisation list, whose rows nest
 * bank-account, two address and contact lists, and each contact can nest a person list with its
 * own account and address lists. Every class uses field access, so JAXB reads and writes the
 * protected fields directly and the accessors serve only Java callers. Lists are created lazily by
 * their getElement methods and filled by adding to the returned live list, while single children
 * are attached through setters. Optional values are mostly JAXBElement wrappers, so null leaves a
 * tag out and a wrapper flagged nil writes it as explicitly empty.
 */
package obvatia.ws.afasupdateconnector;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = "element", name="")
@XmlRootElement(name = "KnSalesRelationOrg")
public class KnSalesRelationOrg
{
	/**
	 * One Element child is written per list entry, in list order, so insertion order becomes
	 * document order. required=true feeds schema generation and validation only; with no schema
	 * set on the Marshaller, a null or empty list yields a root with no children rather than an
	 * error. propOrder names this field, element, not the tag Element.
	 */
	@XmlElement(name="Element", required = true)
	protected List<RelationElement> element;

	/**
	 * Only route to the relation rows, since there is no setter: callers build a RelationElement
	 * and call getElement().add(row). The list handed back is the field itself, not a copy, so
	 * every addition, removal or reordering made through it, or through any other reference to it,
	 * is exactly what the next marshal writes.
	 */
	public List<RelationElement> getElement()
	{
		// Creating the list here rather than in a field initializer means a list that JAXB filled
		// while unmarshalling is returned untouched; the branch runs only while the field is still
		// null, and after the first call every later call returns the same instance.
		if (element == null) 
			element = new ArrayList<RelationElement>(); 
		return this.element;
	}

	/**
	 * static is needed on every nested class in this tree, because JAXB cannot create non-static
	 * inner classes when unmarshalling. name="" makes the type anonymous, so it exists only inline
	 * under its parent's Element tag and has no schema type name. DbId takes no place in propOrder
	 * because JAXB orders child elements only, not attributes.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(propOrder = {"fields", "objects"}, name="")
	public static class RelationElement
	{
		// The simple name Fields here resolves to RelationElement.Fields, the nearest enclosing
		// member of that name; the deeper classes also called Fields are unrelated types, so none
		// of them can be assigned to this field even though several look alike.
		@XmlElement(name="Fields")
		protected Fields fields;
		// Optional: null leaves out the Objects element entirely, whereas a non-null
		// RelationObjects with nothing set inside still writes an empty Objects element.
		@XmlElement(name="Objects")
		protected RelationObjects objects;
		// Written as the DbId attribute on this row's Element tag. required=true is not checked
		// while marshalling without a schema, so a null value drops the attribute instead of
		// raising an error.
		@XmlAttribute(name="DbId", required = true)
		protected String dbId;
		
		public Fields getFields()
		{
			return fields;
		}
		
		// Stores the reference, not a copy: later edits made through the caller's own Fields
		// object still reach the output. Passing null removes the Fields child from this row.
		public void setFields(Fields fields)
		{
			this.fields = fields;
		}
		
		public RelationObjects getObjects()
		{
			return objects;
		}
		
		public void setObjects(RelationObjects objects)
		{
			this.objects = objects;
		}
		
		public String getDbId()
		{
			return this.dbId;
		}
		
		// Accepts any string without trimming or checking; whatever is held when marshalling runs
		// becomes the attribute value, with the marshaller escaping characters such as & and < as
		// XML requires.
		public void setDbId(String id)
		{
			this.dbId = id;
		}
	
		// Column block of a relation row; its Action attribute sits on the Fields tag itself.
		// propOrder must list every bound field by Java name and fixes the order of child tags;
		// JAXB refuses to build a context when a bound field is absent from the list or a listed
		// name has no field, so each field added, removed or renamed needs the same edit here.
		// Entries follow field spelling, for example ldId, ciTo and edDn for the tags LDId, CITo
		// and EDDn.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(propOrder = {
            "iban",
            "baAc",
            "coId",
            "isDb",
            "toAc",
            "vaId",
            "paCd",
            "veId",
            "lgId",
            "cuId",
            "dsId",
            "emId",
            "vaDu",
            "pfId",
            "prLi",
            "prFc",
            "clPc",
            "prPt",
            "krli",
            "faTo",
            "trPt",
            "prDl",
            "prVn",
            "prLs",
            "vkMa",
            "bl",
            "ldId",
            "vaYN",
            "duYN",
            "vaIg",
            "vaGu",
            "dsGr",
            "ntPr",
            "vtIn",
            "inTx",
            "ciTo",
            "txTc",
            "stMa",
            "maIn",
            "stMi",
            "miIn",
            "roOf",
            "deId",
            "paSp",
            "auPa",
            "paCo",
            "siPA",
            "waOr",
            "waTx",
            "csTy",
            "emYN",
            "emPe",
            "paYN",
            "emPw",
            "rm",
            "ctP1",
            "ctP2",
            "colA",
            "csDa",
            "bcBy",
            "ctI1",
            "inPv",
            "soId",
            "vaBc",
            "baCo",
            "edDn",
            "vaA1",
            "vaA2",
            "vaA3",
            "vaA4",
            "vaA5",
            "pwrd",
            "atCd",
            "acTp",
            "ud97CF0CD41C1554D188E968EF2B814E0",
            "ud816039C4A135287765654AFA3A3E84B",
            "uf287BC26406918EED8A96B8EF770FB04",
            "ue1A52A7349482DE07F3213B79186390D",
            "u3C94B7B74E3D886022BF69B9991217A2",
            "udd96D98841960ED38C5C8289D8B5798B",
            "ua38C444B4974EBC9A2DA27983D23B3DB",
            "u12BF07A94CA12C45C7E1C4875F07FAF0",
            "u73F536E641234583F1F57585AB819E41",
            "u58718DF14EF77F26C537C88D23A454F6",
            "u1B35ED0447459EB0130863A958B623DD",
            "u22A48A234BD39D73861817A169CEC95B",
            "u4B805EE349241FC37A2775B2FBD3B995",
            "ub96A9C394A793D162B594B80533E5210",
            "u74EDDA1A49764A5C57689783CD658A72",
            "u23100156442BAFFA74B672ADF1A381E8",
            "u5FA714AD49B0286196AAC7BC8DE5E6A0",
            "u8E6D5E114C3955DEBD6815993BAF32A2",
            "ucc6F14184105A84BE757359D6893C293",
            "u6AA5A3AA49379DB83091CF9E67C3D114"
		}, name="")
		public static class Fields
		{
			// Most columns are JAXBElement wrappers bound with @XmlElementRef, giving three
			// outcomes: a null field leaves the tag out, a wrapper with a value writes it, and a
			// wrapper flagged nil writes the tag with xsi:nil="true". When marshalling, the tag
			// name comes from the wrapper's own QName, not from this annotation, so each wrapper
			// must be created with the name shown. The JAXBContext also needs a registry class
			// carrying a matching @XmlElementDecl for every referenced name.
			@XmlElementRef(name="Iban", type = JAXBElement.class, required = false)
			protected JAXBElement<String> iban;
			@XmlElementRef(name="BaAc", type = JAXBElement.class, required = false)
			protected JAXBElement<String> baAc;
			@XmlElementRef(name="CoId", type = JAXBElement.class, required = false)
			protected JAXBElement<String> coId;
			// Wrapping a Boolean keeps false distinct from both an absent tag and an explicit nil;
			// a bare Boolean field could only ever use null to mean omission.
			@XmlElementRef(name="IsDb", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> isDb;
			@XmlElementRef(name="ToAc", type = JAXBElement.class, required = false)
			protected JAXBElement<String> toAc;
			@XmlElementRef(name="VaId", type = JAXBElement.class, required = false)
			protected JAXBElement<String> vaId;
			@XmlElementRef(name="PaCd", type = JAXBElement.class, required = false)
			protected JAXBElement<String> paCd;
			@XmlElementRef(name="VeId", type = JAXBElement.class, required = false)
			protected JAXBElement<String> veId;
			@XmlElementRef(name="LgId", type = JAXBElement.class, required = false)
			protected JAXBElement<String> lgId;
			// Bound as a plain element, unlike its wrapped neighbours: a null cuId is left out and
			// cannot be sent as nil. Turning it into a wrapper means changing the field type, both
			// accessors and the element declaration together, since callers of getCuId and setCuId
			// pass bare strings.
			@XmlElement(name="CuId")
			protected String cuId;
			// Long columns are written in plain decimal digits: a wrapper holding the Long 42
			// becomes a DsId tag with text 42, and a negative value keeps its leading minus sign.
			// Values outside the signed 64-bit range cannot be held at all.
			@XmlElementRef(name="DsId", type = JAXBElement.class, required = false)
			protected JAXBElement<Long> dsId;
			@XmlElementRef(name="EmId", type = JAXBElement.class, required = false)
			protected JAXBElement<String> emId;
			@XmlElementRef(name="VaDu", type = JAXBElement.class, required = false)
			protected JAXBElement<String> vaDu;
			@XmlElementRef(name="PfId", type = JAXBElement.class, required = false)
			protected JAXBElement<String> pfId;
			// BigDecimal keeps exact digits and scale. JAXB's standard decimal printing uses the
			// plain form, so a value created from the string 1E+3 is written as 1000, and 12.50
			// stays 12.50 with its trailing zero. Two values that differ only in scale, such as
			// 12.5 and 12.50, are not equal under equals, so compare them with compareTo.
			@XmlElementRef(name="PrLi", type = JAXBElement.class, required = false)
			protected JAXBElement<BigDecimal> prLi;
			@XmlElementRef(name="PrFc", type = JAXBElement.class, required = false)
			protected JAXBElement<BigDecimal> prFc;
			@XmlElementRef(name="ClPc", type = JAXBElement.class, required = false)
			protected JAXBElement<BigDecimal> clPc;
			@XmlElementRef(name="PrPt", type = JAXBElement.class, required = false)
			protected JAXBElement<BigDecimal> prPt;
			@XmlElementRef(name="Krli", type = JAXBElement.class, required = false)
			protected JAXBElement<BigDecimal> krli;
			@XmlElementRef(name="FaTo", type = JAXBElement.class, required = false)
			protected JAXBElement<String> faTo;
			@XmlElementRef(name="TrPt", type = JAXBElement.class, required = false)
			protected JAXBElement<String> trPt;
			@XmlElementRef(name="PrDl", type = JAXBElement.class, required = false)
			protected JAXBElement<Long> prDl;
			@XmlElementRef(name="PrVn", type = JAXBElement.class, required = false)
			protected JAXBElement<String> prVn;
			@XmlElementRef(name="PrLs", type = JAXBElement.class, required = false)
			protected JAXBElement<String> prLs;
			@XmlElementRef(name="VkMa", type = JAXBElement.class, required = false)
			protected JAXBElement<String> vkMa;
			@XmlElementRef(name="Bl", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> bl;
			// Field ldId is bound to tag LDId, and its accessors are named getLDId and setLDId
			// after the tag, yet propOrder must still say ldId. Renaming only the field leaves the
			// XML unchanged but breaks the propOrder entry, and context creation then fails.
			@XmlElementRef(name="LDId", type = JAXBElement.class, required = false)
			protected JAXBElement<String> ldId;
			@XmlElementRef(name="VaYN", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> vaYN;
			@XmlElementRef(name="DuYN", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> duYN;
			@XmlElementRef(name="VaIg", type = JAXBElement.class, required = false)
			protected JAXBElement<String> vaIg;
			@XmlElementRef(name="VaGu", type = JAXBElement.class, required = false)
			protected JAXBElement<String> vaGu;
			@XmlElementRef(name="DsGr", type = JAXBElement.class, required = false)
			protected JAXBElement<String> dsGr;
			@XmlElementRef(name="NtPr", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> ntPr;
			@XmlElementRef(name="VtIn", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> vtIn;
			@XmlElementRef(name="InTx", type = JAXBElement.class, required = false)
			protected JAXBElement<String> inTx;
			// Same split as ldId: field ciTo, tag CITo, accessors getCITo and setCITo, and
			// propOrder entry ciTo.
			@XmlElementRef(name="CITo", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> ciTo;
			@XmlElementRef(name="TxTc", type = JAXBElement.class, required = false)
			protected JAXBElement<String> txTc;
			@XmlElementRef(name="StMa", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> stMa;
			@XmlElementRef(name="MaIn", type = JAXBElement.class, required = false)
			protected JAXBElement<BigDecimal> maIn;
			@XmlElementRef(name="StMi", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> stMi;
			@XmlElementRef(name="MiIn", type = JAXBElement.class, required = false)
			protected JAXBElement<BigDecimal> miIn;
			@XmlElementRef(name="RoOf", type = JAXBElement.class, required = false)
			protected JAXBElement<String> roOf;
			@XmlElementRef(name="DeId", type = JAXBElement.class, required = false)
			protected JAXBElement<String> deId;
			@XmlElementRef(name="PaSp", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> paSp;
			@XmlElementRef(name="AuPa", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> auPa;
			@XmlElementRef(name="PaCo", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> paCo;
			@XmlElementRef(name="SiPA", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> siPA;
			@XmlElementRef(name="WaOr", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> waOr;
			@XmlElementRef(name="WaTx", type = JAXBElement.class, required = false)
			protected JAXBElement<String> waTx;
			@XmlElementRef(name="CsTy", type = JAXBElement.class, required = false)
			protected JAXBElement<String> csTy;
			@XmlElementRef(name="EmYN", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> emYN;
			@XmlElementRef(name="EmPe", type = JAXBElement.class, required = false)
			protected JAXBElement<String> emPe;
			@XmlElementRef(name="PaYN", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> paYN;
			@XmlElementRef(name="EmPw", type = JAXBElement.class, required = false)
			protected JAXBElement<String> emPw;
			@XmlElementRef(name="Rm", type = JAXBElement.class, required = false)
			protected JAXBElement<String> rm;
			@XmlElementRef(name="CtP1", type = JAXBElement.class, required = false)
			protected JAXBElement<Long> ctP1;
			@XmlElementRef(name="CtP2", type = JAXBElement.class, required = false)
			protected JAXBElement<Long> ctP2;
			@XmlElementRef(name="ColA", type = JAXBElement.class, required = false)
			protected JAXBElement<String> colA;
			// The wrapped XMLGregorianCalendar is mutable and kept by reference, so adjusting that
			// calendar after setting it alters what is written; clone it first when one calendar
			// feeds several rows with different values.
			@XmlElementRef(name="CsDa", type = JAXBElement.class, required = false)
			protected JAXBElement<XMLGregorianCalendar> csDa;
			@XmlElementRef(name="BcBy", type = JAXBElement.class, required = false)
			protected JAXBElement<String> bcBy;
			@XmlElementRef(name="CtI1", type = JAXBElement.class, required = false)
			protected JAXBElement<Long> ctI1;
			// Another plain element like CuId: a bare String, left out when null and never written
			// as nil.
			@XmlElement(name="InPv")
			protected String inPv;
			@XmlElementRef(name="SoId", type = JAXBElement.class, required = false)
			protected JAXBElement<String> soId;
			@XmlElementRef(name="VaBc", type = JAXBElement.class, required = false)
			protected JAXBElement<String> vaBc;
			@XmlElementRef(name="BaCo", type = JAXBElement.class, required = false)
			protected JAXBElement<String> baCo;
			// Field edDn maps to tag EDDn and to accessors getEDDn and setEDDn; propOrder uses
			// edDn.
			@XmlElementRef(name="EDDn", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> edDn;
			@XmlElementRef(name="VaA1", type = JAXBElement.class, required = false)
			protected JAXBElement<String> vaA1;
			@XmlElementRef(name="VaA2", type = JAXBElement.class, required = false)
			protected JAXBElement<String> vaA2;
			@XmlElementRef(name="VaA3", type = JAXBElement.class, required = false)
			protected JAXBElement<String> vaA3;
			@XmlElementRef(name="VaA4", type = JAXBElement.class, required = false)
			protected JAXBElement<String> vaA4;
			@XmlElementRef(name="VaA5", type = JAXBElement.class, required = false)
			protected JAXBElement<String> vaA5;
			@XmlElementRef(name="Pwrd", type = JAXBElement.class, required = false)
			protected JAXBElement<String> pwrd;
			@XmlElementRef(name="AtCd", type = JAXBElement.class, required = false)
			protected JAXBElement<String> atCd;
			@XmlElementRef(name="AcTp", type = JAXBElement.class, required = false)
			protected JAXBElement<String> acTp;
			// The last group of columns carries long identifier-style tags. Each field repeats its
			// tag with the letters before the first digit in lower case, for example field
			// ud97CF0CD41C1554D188E968EF2B814E0 for tag UD97CF0CD41C1554D188E968EF2B814E0, while
			// the accessors keep the tag's case. Copy these names character for character: the
			// field, its propOrder entry, the annotation name and the QName of any wrapper passed
			// in must all agree.
			@XmlElementRef(name="UD97CF0CD41C1554D188E968EF2B814E0", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> ud97CF0CD41C1554D188E968EF2B814E0;
			// Value types vary inside this group: this member wraps a Long, others wrap String,
			// Boolean or XMLGregorianCalendar, so each wrapper has to be built with the matching
			// value type.
			@XmlElementRef(name="UD816039C4A135287765654AFA3A3E84B", type = JAXBElement.class, required = false)
			protected JAXBElement<Long> ud816039C4A135287765654AFA3A3E84B;
			@XmlElementRef(name="UF287BC26406918EED8A96B8EF770FB04", type = JAXBElement.class, required = false)
			protected JAXBElement<String> uf287BC26406918EED8A96B8EF770FB04;
			@XmlElementRef(name="UE1A52A7349482DE07F3213B79186390D", type = JAXBElement.class, required = false)
			protected JAXBElement<String> ue1A52A7349482DE07F3213B79186390D;
			@XmlElementRef(name="U3C94B7B74E3D886022BF69B9991217A2", type = JAXBElement.class, required = false)
			protected JAXBElement<String> u3C94B7B74E3D886022BF69B9991217A2;
			@XmlElementRef(name="UDD96D98841960ED38C5C8289D8B5798B", type = JAXBElement.class, required = false)
			protected JAXBElement<String> udd96D98841960ED38C5C8289D8B5798B;
			@XmlElementRef(name="UA38C444B4974EBC9A2DA27983D23B3DB", type = JAXBElement.class, required = false)
			protected JAXBElement<String> ua38C444B4974EBC9A2DA27983D23B3DB;
			@XmlElementRef(name="U12BF07A94CA12C45C7E1C4875F07FAF0", type = JAXBElement.class, required = false)
			protected JAXBElement<String> u12BF07A94CA12C45C7E1C4875F07FAF0;
			@XmlElementRef(name="U73F536E641234583F1F57585AB819E41", type = JAXBElement.class, required = false)
			protected JAXBElement<String> u73F536E641234583F1F57585AB819E41;
			@XmlElementRef(name="U58718DF14EF77F26C537C88D23A454F6", type = JAXBElement.class, required = false)
			protected JAXBElement<String> u58718DF14EF77F26C537C88D23A454F6;
			@XmlElementRef(name="U1B35ED0447459EB0130863A958B623DD", type = JAXBElement.class, required = false)
			protected JAXBElement<Long> u1B35ED0447459EB0130863A958B623DD;
			@XmlElementRef(name="U22A48A234BD39D73861817A169CEC95B", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> u22A48A234BD39D73861817A169CEC95B;
			@XmlElementRef(name="U4B805EE349241FC37A2775B2FBD3B995", type = JAXBElement.class, required = false)
			protected JAXBElement<String> u4B805EE349241FC37A2775B2FBD3B995;
			@XmlElementRef(name="UB96A9C394A793D162B594B80533E5210", type = JAXBElement.class, required = false)
			protected JAXBElement<String> ub96A9C394A793D162B594B80533E5210;
			@XmlElementRef(name="U74EDDA1A49764A5C57689783CD658A72", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> u74EDDA1A49764A5C57689783CD658A72;
			@XmlElementRef(name="U23100156442BAFFA74B672ADF1A381E8", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> u23100156442BAFFA74B672ADF1A381E8;
			@XmlElementRef(name="U5FA714AD49B0286196AAC7BC8DE5E6A0", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> u5FA714AD49B0286196AAC7BC8DE5E6A0;
			@XmlElementRef(name="U8E6D5E114C3955DEBD6815993BAF32A2", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> u8E6D5E114C3955DEBD6815993BAF32A2;
			@XmlElementRef(name="UCC6F14184105A84BE757359D6893C293", type = JAXBElement.class, required = false)
			protected JAXBElement<Boolean> ucc6F14184105A84BE757359D6893C293;
			// Wraps a calendar, like CsDa, with the same by-reference behaviour.
			@XmlElementRef(name="U6AA5A3AA49379DB83091CF9E67C3D114", type = JAXBElement.class, required = false)
			protected JAXBElement<XMLGregorianCalendar> u6AA5A3AA49379DB83091CF9E67C3D114;
			// Written as the Action attribute of this Fields tag and typed AFASRowAction. Every
			// Fields class in this tree has its own Action, so each nested row states its action
			// separately and nothing here copies a parent's action down. A null action is not
			// written, since required=true is not enforced when marshalling without a schema.
			@XmlAttribute(name="Action", required = true)
			protected AFASRowAction action;
		
			// Hands back the stored wrapper or null. Callers need two checks before using the
			// text: the wrapper is null when the tag was absent, and a present wrapper may be nil,
			// in which case getValue() yields null.
			public JAXBElement<String> getIban()
			{
				return this.iban;
			}
			
			// Replaces the wrapper wholesale; null removes the Iban tag from the output, while a
			// nil wrapper keeps the tag and marks it nil.
			public void setIban(JAXBElement<String> value)
			{
				this.iban = value;
			}
			
			public JAXBElement<String> getBaAc()
			{
				return this.baAc;
			}
			
			public void setBaAc(JAXBElement<String> baac)
			{
				this.baAc = baac;
			}
			
			public JAXBElement<String> getCoId()
			{
				return this.coId;
			}
			
			public void setCoId(JAXBElement<String> value)
			{
				this.coId = value;
			}
			
			public JAXBElement<Boolean> getIsDb()
			{
				return this.isDb;
			}
			
			public void setIsDb(JAXBElement<Boolean> value)
			{
				this.isDb = value;
			}
			
			public JAXBElement<String> getToAc()
			{
				return this.toAc;
			}
			
			public void setToAc(JAXBElement<String> value)
			{
				this.toAc = value;
			}
	
			public JAXBElement<String> getVaId()
			{
				return this.vaId;
			}
			
			public void setVaId(JAXBElement<String> value)
			{
				this.vaId = value;
			}
	
			public JAXBElement<String> getPaCd()
			{
				return this.paCd;
			}
			
			public void setPaCd(JAXBElement<String> value)
			{
				this.paCd = value;
			}
			
			public JAXBElement<String> getVeId()
			{
				return this.veId;
			}
			
			public void setVeId(JAXBElement<String> value)
			{
				this.veId = value;
			}
			
			public JAXBElement<String> getLgId()
			{
				return this.lgId;
			}
			
			public void setLgId(JAXBElement<String> value)
			{
				this.lgId = value;
			}
			
			// Hands back the bare string; null means the tag is absent, as a plain element has no
			// nil state.
			public String getCuId()
			{
				return this.cuId;
			}
			
			public void setCuId(String value)
			{
				this.cuId = value;
			}
			
			// The value inside is a boxed Long, so unwrapping with getValue() and assigning it to
			// a long throws NullPointerException when the wrapper is nil.
			public JAXBElement<Long> getDsId()
			{
				return this.dsId;
			}
			
			public void setDsId(JAXBElement<Long> value)
			{
				this.dsId = value;
			}
			
			public JAXBElement<String> getEmId()
			{
				return this.emId;
			}
			
			public void setEmId(JAXBElement<String> value)
			{
				this.emId = value;
			}
	
			public JAXBElement<String> getVaDu()
			{
				return this.vaDu;
			}
			
			public void setVaDu(JAXBElement<String> value)
			{
				this.vaDu = value;
			}
	
			public JAXBElement<String> getPfId()
			{
				return this.pfId;
			}
			
			public void setPfId(JAXBElement<String> value)
			{
				this.pfId = value;
			}
	
			// The BigDecimal comes back exactly as stored; nothing in this class rounds or
			// rescales it, so the caller's scale is the scale written.
			public JAXBElement<BigDecimal> getPrLi()
			{
				return this.prLi;
			}
			
			public void setPrLi(JAXBElement<BigDecimal> value)
			{
				this.prLi = value;
			}

			public JAXBElement<BigDecimal> getPrFc()
			{
				return this.prFc;
			}
			
			public void setPrFc(JAXBElement<BigDecimal> value)
			{
				this.prFc = value;
			}
			
			public JAXBElement<BigDecimal> getClPc()
			{
				return this.clPc;
			}
			
			public void setClPc(JAXBElement<BigDecimal> value)
			{
				this.clPc = value;
			}
	
			public JAXBElement<BigDecimal> getPrPt()
			{
				return this.prPt;
			}
			
			public void setPrPt(JAXBElement<BigDecimal> value)
			{
				this.prPt = value;
			}
	
			public JAXBElement<BigDecimal> getKrli()
			{
				return this.krli;
			}
			
			public void setKrli(JAXBElement<BigDecimal> value) 
			{
				this.krli = value;
			}
	
			public JAXBElement<String> getFaTo()
			{
				return this.faTo;
			}
			
			public void setFaTo(JAXBElement<String> value)
			{
				this.faTo = value;
			}
	
			public JAXBElement<String> getTrPt()
			{
				return this.trPt;
			}
			
			public void setTrPt(JAXBElement<String> value)
			{
				this.trPt = value;
			}

			public JAXBElement<Long> getPrDl()
			{
				return this.prDl;
			}
			
			public void setPrDl(JAXBElement<Long> value)
			{
				this.prDl = value;
			}

			public JAXBElement<String> getPrVn()
			{
				return this.prVn;
			}
			
			public void setPrVn(JAXBElement<String> value)
			{
				this.prVn = value;
			}

			public JAXBElement<String> getPrLs()
			{
				return this.prLs;
			}
			
			public void setPrLs(JAXBElement<String> value)
			{
				this.prLs = value;
			}

			public JAXBElement<String> getVkMa()
			{
				return this.vkMa;
			}
			
			public void setVkMa(JAXBElement<String> value)
			{
				this.vkMa = value;
			}

			public JAXBElement<Boolean> getBl()
			{
				return this.bl;
			}
			
			public void setBl(JAXBElement<Boolean> value)
			{
				this.bl = value;
			}
		
			// Named after the tag LDId rather than the field ldId; JAXB ignores this accessor
			// under field access, so the name matters only to Java callers.
			public JAXBElement<String> getLDId()
			{
				return this.ldId;
			}
			
			public void setLDId(JAXBElement<String> value)
			{
				this.ldId = value;
			}
		
			public JAXBElement<Boolean> getVaYN()
			{
				return this.vaYN;
			}
			
			public void setVaYN(JAXBElement<Boolean> value)
			{
				this.vaYN = value;
			}
		
			public JAXBElement<Boolean> getDuYN()
			{
				return this.duYN;
			}
			
			public void setDuYN(JAXBElement<Boolean> value)
			{
				this.duYN = value;
			}
	
			public JAXBElement<String> getVaIg()
			{
				return this.vaIg;
			}
			
			public void setVaIg(JAXBElement<String> value)
			{
				this.vaIg = value;
			}
		
			public JAXBElement<String> getVaGu()
			{
				return this.vaGu;
			}
			
			public void setVaGu(JAXBElement<String> value)
			{
				this.vaGu = value;
			}
	
			public JAXBElement<String> getDsGr()
			{
				return this.dsGr;
			}
			
			public void setDsGr(JAXBElement<String> value)
			{
				this.dsGr = value;
			}
	
			public JAXBElement<Boolean> getNtPr()
			{
				return this.ntPr;
			}
			
			public void setNtPr(JAXBElement<Boolean> value)
			{
				this.ntPr = value;
			}
		
			public JAXBElement<Boolean> getVtIn()
			{
				return this.vtIn;
			}
			
			public void setVtIn(JAXBElement<Boolean> value)
			{
				this.vtIn = value;
			}
		
			public JAXBElement<String> getInTx()
			{
				return this.inTx;
			}
			
			public void setInTx(JAXBElement<String> value)
			{
				this.inTx = value;
			}
	
			// Tag-based naming again, for field ciTo.
			public JAXBElement<Boolean> getCITo()
			{
				return this.ciTo;
			}
			
			public void setCITo(JAXBElement<Boolean> value)
			{
				this.ciTo = value;
			}
		
			public JAXBElement<String> getTxTc()
			{
				return this.txTc;
			}
			
			public void setTxTc(JAXBElement<String> value)
			{
				this.txTc = value;
			}
		
			public JAXBElement<Boolean> getStMa()
			{
				return this.stMa;
			}
			
			public void setStMa(JAXBElement<Boolean> value)
			{
				this.stMa = value;
			}
		
			public JAXBElement<BigDecimal> getMaIn()
			{
				return this.maIn;
			}
			
			public void setMaIn(JAXBElement<BigDecimal> value) 
			{
				this.maIn = value;
			}
	
			public JAXBElement<Boolean> getStMi()
			{
				return this.stMi;
			}
			
			public void setStMi(JAXBElement<Boolean> value)
			{
				this.stMi = value;
			}
		
			public JAXBElement<BigDecimal> getMiIn()
			{
				return this.miIn;
			}
			
			public void setMiIn(JAXBElement<BigDecimal> value) 
			{
				this.miIn = value;
			}
	
			public JAXBElement<String> getRoOf()
			{
				return this.roOf;
			}
			
			public void setRoOf(JAXBElement<String> value)
			{
				this.roOf = value;
			}
	
			public JAXBElement<String> getDeId()
			{
				return this.deId;
			}
			
			public void setDeId(JAXBElement<String> value)
			{
				this.deId = value;
			}
	
			public JAXBElement<Boolean> getPaSp()
			{
				return this.paSp;
			}
			
			public void setPaSp(JAXBElement<Boolean> value)
			{
				this.paSp = value;
			}
	
			public JAXBElement<Boolean> getAuPa()
			{
				return this.auPa;
			}
			
			public void setAuPa(JAXBElement<Boolean> value)
			{
				this.auPa = value;
			}
	
			public JAXBElement<Boolean> getPaCo()
			{
				return this.paCo;
			}
			
			public void setPaCo(JAXBElement<Boolean> value)
			{
				this.paCo = value;
			}
	
			public JAXBElement<Boolean> getSiPA()
			{
				return this.siPA;
			}
			
			public void setSiPA(JAXBElement<Boolean> value)
			{
				this.siPA = value;
			}
	
			public JAXBElement<Boolean> getWaOr()
			{
				return this.waOr;
			}
			
			public void setWaOr(JAXBElement<Boolean> value)
			{
				this.waOr = value;
			}
	
			public JAXBElement<String> getWaTx()
			{
				return this.waTx;
			}
			
			public void setWaTx(JAXBElement<String> value)
			{
				this.waTx = value;
			}
	
			public JAXBElement<String> getCsTy()
			{
				return this.csTy;
			}
			
			public void setCsTy(JAXBElement<String> value)
			{
				this.csTy = value;
			}
	
			public JAXBElement<Boolean> getEmYN()
			{
				return this.emYN;
			}
			
			public void setEmYN(JAXBElement<Boolean> yemn)
			{
				this.emYN = yemn;
			}
	
			public JAXBElement<String> getEmPe()
			{
				return this.emPe;
			}
			
			public void setEmPe(JAXBElement<String> value)
			{
				this.emPe = value;
			}
	
			public JAXBElement<Boolean> getPaYN()
			{
				return this.paYN;
			}
			
			public void setPaYN(JAXBElement<Boolean> value)
			{
				this.paYN = value;
			}
	
			public JAXBElement<String> getEmPw()
			{
				return this.emPw;
			}
			
			public void setEmPw(JAXBElement<String> value)
			{
				this.emPw = value;
			}
	
			public JAXBElement<String> getRm()
			{
				return this.rm;
			}
			
			public void setRm(JAXBElement<String> value)
			{
				this.rm = value;
			}
	
			public JAXBElement<Long> getCtP1()
			{
				return this.ctP1;
			}
			
			public void setCtP1(JAXBElement<Long> value)
			{
				this.ctP1 = value;
			}
		
			public JAXBElement<Long> getCtP2()
			{
				return this.ctP2;
			}
			
			public void setCtP2(JAXBElement<Long> value)
			{
				this.ctP2 = value;
			}
		
			public JAXBElement<String> getColA()
			{
				return this.colA;
			}
			
			public void setColA(JAXBElement<String> value)
			{
				this.colA = value;
			}
		
			public JAXBElement<XMLGregorianCalendar> getCsDa()
			{
				return this.csDa;
			}
			
			public void setCsDa(JAXBElement<XMLGregorianCalendar> value)
			{
				this.csDa = value;
			}
		
			public JAXBElement<String> getBcBy()
			{
				return this.bcBy;
			}
			
			public void setBcBy(JAXBElement<String> value)
			{
				this.bcBy = value;
			}
		
			public JAXBElement<Long> getCtI1()
			{
				return this.ctI1;
			}
			
			public void setCtI1(JAXBElement<Long> value)
			{
				this.ctI1 = value;
			}
		
			public String getInPv()
			{
				return this.inPv;
			}
			
			public void setInPv(String value)
			{
				this.inPv = value;
			}
		
			public JAXBElement<String> getSoId()
			{
				return this.soId;
			}
			
			public void setSoId(JAXBElement<String> value)
			{
				this.soId = value;
			}
		
			public JAXBElement<String> getVaBc()
			{
				return this.vaBc;
			}
			
			public void setVaBc(JAXBElement<String> value)
			{
				this.vaBc = value;
			}
		
			public JAXBElement<String> getBaCo()
			{
				return this.baCo;
			}
			
			public void setBaCo(JAXBElement<String> value)
			{
				this.baCo = value;
			}
		
			// Tag-based naming once more, for field edDn.
			public JAXBElement<Boolean> getEDDn()
			{
				return this.edDn;
			}
			
			public void setEDDn(JAXBElement<Boolean> value)
			{
				this.edDn = value;
			}
		
			public JAXBElement<String> getVaA1()
			{
				return this.vaA1;
			}
			
			public void setVaA1(JAXBElement<String> value)
			{
				this.vaA1 = value;
			}
		
			public JAXBElement<String> getVaA2()
			{
				return this.vaA2;
			}
			
			public void setVaA2(JAXBElement<String> value)
			{
				this.vaA2 = value;
			}
		
			public JAXBElement<String> getVaA3()
			{
				return this.vaA3;
			}
			
			public void setVaA3(JAXBElement<String> value)
			{
				this.vaA3 = value;
			}
		
			public JAXBElement<String> getVaA4()
			{
				return this.vaA4;
			}
			
			public void setVaA4(JAXBElement<String> value)
			{
				this.vaA4 = value;
			}
		
			public JAXBElement<String> getVaA5()
			{
				return this.vaA5;
			}
			
			public void setVaA5(JAXBElement<String> value)
			{
				this.vaA5 = value;
			}
		
			public JAXBElement<String> getPwrd()
			{
				return this.pwrd;
			}
			
			public void setPwrd(JAXBElement<String> value)
			{
				this.pwrd = value;
			}
		
			public JAXBElement<String> getAtCd()
			{
				return this.atCd;
			}
			
			public void setAtCd(JAXBElement<String> value)
			{
				this.atCd = value;
			}
		
			public JAXBElement<String> getAcTp()
			{
				return this.acTp;
			}
			
			public void setAcTp(JAXBElement<String> value)
			{
				this.acTp = value;
			}
		
			// Accessors for the identifier-style tags put the tag spelling after get and set, so
			// searching for the tag text finds the field's uses as well as the annotation.
			public JAXBElement<Boolean> getUD97CF0CD41C1554D188E968EF2B814E0()
			{
				return this.ud97CF0CD41C1554D188E968EF2B814E0;
			}
			
			public void setUD97CF0CD41C1554D188E968EF2B814E0(JAXBElement<Boolean> value)
			{
				this.ud97CF0CD41C1554D188E968EF2B814E0 = value;
			}
		
			// Carries a Long, unlike most of this group; unwrapping a nil one into a primitive
			// long throws NullPointerException.
			public JAXBElement<Long> getUD816039C4A135287765654AFA3A3E84B()
			{
				return this.ud816039C4A135287765654AFA3A3E84B;
			}
			
			public void setUD816039C4A135287765654AFA3A3E84B(JAXBElement<Long> value)
			{
				this.ud816039C4A135287765654AFA3A3E84B = value;
			}
		
			public JAXBElement<String> getUF287BC26406918EED8A96B8EF770FB04()
			{
				return this.uf287BC26406918EED8A96B8EF770FB04;
			}
			
			public void setUF287BC26406918EED8A96B8EF770FB04(JAXBElement<String> value)
			{
				this.uf287BC26406918EED8A96B8EF770FB04 = value;
			}
		
			public JAXBElement<String> getUE1A52A7349482DE07F3213B79186390D()
			{
				return this.ue1A52A7349482DE07F3213B79186390D;
			}
			
			public void setUE1A52A7349482DE07F3213B79186390D(JAXBElement<String> value)
			{
				this.ue1A52A7349482DE07F3213B79186390D = value;
			}
		
			public JAXBElement<String> getU3C94B7B74E3D886022BF69B9991217A2()
			{
				return this.u3C94B7B74E3D886022BF69B9991217A2;
			}
			
			public void setU3C94B7B74E3D886022BF69B9991217A2(JAXBElement<String> value)
			{
				this.u3C94B7B74E3D886022BF69B9991217A2 = value;
			}
		
			public JAXBElement<String> getUDD96D98841960ED38C5C8289D8B5798B()
			{
				return this.udd96D98841960ED38C5C8289D8B5798B;
			}
			
			public void setUDD96D98841960ED38C5C8289D8B5798B(JAXBElement<String> value)
			{
				this.udd96D98841960ED38C5C8289D8B5798B = value;
			}
		
			public JAXBElement<String> getUA38C444B4974EBC9A2DA27983D23B3DB()
			{
				return this.ua38C444B4974EBC9A2DA27983D23B3DB;
			}
			
			public void setUA38C444B4974EBC9A2DA27983D23B3DB(JAXBElement<String> value)
			{
				this.ua38C444B4974EBC9A2DA27983D23B3DB = value;
			}
		
			public JAXBElement<String> getU12BF07A94CA12C45C7E1C4875F07FAF0()
			{
				return this.u12BF07A94CA12C45C7E1C4875F07FAF0;
			}
			
			public void setU12BF07A94CA12C45C7E1C4875F07FAF0(JAXBElement<String> value)
			{
				this.u12BF07A94CA12C45C7E1C4875F07FAF0 = value;
			}
		
			public JAXBElement<String> getU73F536E641234583F1F57585AB819E41()
			{
				return this.u73F536E641234583F1F57585AB819E41;
			}
			
			public void setU73F536E641234583F1F57585AB819E41(JAXBElement<String> value)
			{
				this.u73F536E641234583F1F57585AB819E41 = value;
			}
		
			public JAXBElement<String> getU58718DF14EF77F26C537C88D23A454F6()
			{
				return this.u58718DF14EF77F26C537C88D23A454F6;
			}
			
			public void setU58718DF14EF77F26C537C88D23A454F6(JAXBElement<String> value)
			{
				this.u58718DF14EF77F26C537C88D23A454F6 = value;
			}
		
			public JAXBElement<Long> getU1B35ED0447459EB0130863A958B623DD()
			{
				return this.u1B35ED0447459EB0130863A958B623DD;
			}
			
			public void setU1B35ED0447459EB0130863A958B623DD(JAXBElement<Long> value)
			{
				this.u1B35ED0447459EB0130863A958B623DD = value;
			}
		
			public JAXBElement<Boolean> getU22A48A234BD39D73861817A169CEC95B()
			{
				return this.u22A48A234BD39D73861817A169CEC95B;
			}
			
			public void setU22A48A234BD39D73861817A169CEC95B(JAXBElement<Boolean> value)
			{
				this.u22A48A234BD39D73861817A169CEC95B = value;
			}
		
			public JAXBElement<String> getU4B805EE349241FC37A2775B2FBD3B995()
			{
				return this.u4B805EE349241FC37A2775B2FBD3B995;
			}
			
			public void setU4B805EE349241FC37A2775B2FBD3B995(JAXBElement<String> value)
			{
				this.u4B805EE349241FC37A2775B2FBD3B995 = value;
			}
		
			public JAXBElement<String> getUB96A9C394A793D162B594B80533E5210()
			{
				return this.ub96A9C394A793D162B594B80533E5210;
			}
			
			public void setUB96A9C394A793D162B594B80533E5210(JAXBElement<String> value)
			{
				this.ub96A9C394A793D162B594B80533E5210 = value;
			}
		
			public JAXBElement<Boolean> getU74EDDA1A49764A5C57689783CD658A72()
			{
				return this.u74EDDA1A49764A5C57689783CD658A72;
			}
			
			public void setU74EDDA1A49764A5C57689783CD658A72(JAXBElement<Boolean> value)
			{
				this.u74EDDA1A49764A5C57689783CD658A72 = value;
			}
		
			public JAXBElement<Boolean> getU23100156442BAFFA74B672ADF1A381E8()
			{
				return this.u23100156442BAFFA74B672ADF1A381E8;
			}
			
			public void setU23100156442BAFFA74B672ADF1A381E8(JAXBElement<Boolean> value)
			{
				this.u23100156442BAFFA74B672ADF1A381E8 = value;
			}
		
			public JAXBElement<Boolean> getU5FA714AD49B0286196AAC7BC8DE5E6A0()
			{
				return this.u5FA714AD49B0286196AAC7BC8DE5E6A0;
			}
			
			public void setU5FA714AD49B0286196AAC7BC8DE5E6A0(JAXBElement<Boolean> value)
			{
				this.u5FA714AD49B0286196AAC7BC8DE5E6A0 = value;
			}
		
			public JAXBElement<Boolean> getU8E6D5E114C3955DEBD6815993BAF32A2()
			{
				return this.u8E6D5E114C3955DEBD6815993BAF32A2;
			}
			
			public void setU8E6D5E114C3955DEBD6815993BAF32A2(JAXBElement<Boolean> value)
			{
				this.u8E6D5E114C3955DEBD6815993BAF32A2 = value;
			}
		
			public JAXBElement<Boolean> getUCC6F14184105A84BE757359D6893C293()
			{
				return this.ucc6F14184105A84BE757359D6893C293;
			}
			
			public void setUCC6F14184105A84BE757359D6893C293(JAXBElement<Boolean> value)
			{
				this.ucc6F14184105A84BE757359D6893C293 = value;
			}
		
			// The calendar inside the returned wrapper is the caller's own mutable object, not a
			// snapshot.
			public JAXBElement<XMLGregorianCalendar> getU6AA5A3AA49379DB83091CF9E67C3D114()
			{
				return this.u6AA5A3AA49379DB83091CF9E67C3D114;
			}
			
			public void setU6AA5A3AA49379DB83091CF9E67C3D114(JAXBElement<XMLGregorianCalendar> value)
			{
				this.u6AA5A3AA49379DB83091CF9E67C3D114 = value;
			}
		
			// Null when no action was ever set; nothing in this class supplies a default.
			public AFASRowAction getAction()
			{
				return this.action;
			}
			
			// Sets the Action attribute of this block only; nested organisation, contact, person,
			// address and account rows keep their own actions.
			public void setAction(AFASRowAction value)
			{
				this.action = value;
			}	
		}	

		// Objects block of a relation row. It holds one KnOrganisation container, and every
		// organisation row lives in that container's list, not here. Leaving knOrganisation null
		// still writes an empty Objects tag, because this holder itself is non-null.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(propOrder = "knOrganisation", name="")
		public static class RelationObjects
		{
			/**
			 * required=true documents that the KnOrganisation tag belongs inside Objects; no check
			 * runs when marshalling without a schema, so a null value is simply left out.
			 */
			@XmlElement(name="KnOrganisation", required = true)
			protected KnOrganisation knOrganisation;
			
			public KnOrganisation getKnOrganisation() 
			{
				return knOrganisation;
			}
			
			/**
			 * Stores the container by reference, so rows added later through its getElement list
			 * are still written.
			 */
			public void setKnOrganisation(KnOrganisation value) 
			{
				this.knOrganisation = value;
			}
	
			/**
			 * Container written as KnOrganisation, with one Element child per organisation row, in
			 * list order.
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(propOrder = "element", name="")
			public static class KnOrganisation
			{
				@XmlElement(name="Element", required = true)
				protected List<OrganisationElement> element;

				/**
				 * Same contract as the root's getElement: no setter, no copy, created on first
				 * call, and an untouched container writes KnOrganisation with no Element children.
				 */
				public List<OrganisationElement> getElement() 
				{
					if (element == null) 
						element = new ArrayList<OrganisationElement>(); 
					return this.element;
				}
				
				/**
				 * Organisation row; unlike RelationElement it has no DbId attribute. Its fields
				 * property resolves to the Fields class declared inside OrganisationElement, which
				 * shadows RelationElement.Fields, so the two are unrelated types sharing a simple
				 * name. Moving a class or adding an import can change which type a bare Fields
				 * refers to.
				 */
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(propOrder = {"fields", "objects"}, name="")
				public static class OrganisationElement
				{
					// Holds OrganisationElement.Fields; a RelationElement.Fields instance does not
					// fit here.
					@XmlElement(name="Fields")
					protected Fields fields;
					// Optional child lists for this organisation; null omits the Objects tag.
					@XmlElement(name="Objects")
					protected OrganisationObjects objects;
				
					public Fields getFields()
					{
						return fields;
					}
					
					public void setFields(Fields fields)
					{
						this.fields = fields;
					}
	
					public OrganisationObjects getObjects()
					{
						return objects;
					}
					
					public void setObjects(OrganisationObjects objects)
					{
						this.objects = objects;
					}
	
					// Column block of an organisation row, written in the order listed. The
					// identifier-style entries at the end are the same ten tags, with the same
					// Java types, that the person Fields class declares, but each class binds its
					// own copy, so a value set on one is not seen by the other.
					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(propOrder = {
                                			  "padAdr",
                                  			  "autoNum",
                                  			  "matchOga",
                                  			  "bcId",
                                  			  "bcCo",
                                  			  "seNm",
                                  			  "nm",
                                  			  "viLe",
                                  			  "viLb",
                                  			  "ccNr",
                                  			  "ccDa",
                                  			  "nmRg",
                                  			  "rsRg",
                                			  "leHe",
                                  			  "ouId",
                                  			  "teNr",
                                  			  "faNr",
                                  			  "mbNr",
                                  			  "emAd",
                                  			  "hoPa",
                                  			  "corr",
                                  			  "viMd",
                                  			  "re",
                                  			  "fiNr",
                                			  "stId",
                                  			  "socN",
                                  			  "face",
                                  			  "link",
                                  			  "twtr",
                                			  "bcPa",
                                     		  "uf54C3D96481CCE7783275EA7F04A6E42",
                                     		  "ue6CB9F664DAE87F4A77869A6F62FA77B",
                                     		  "uac56CAE54FDB19CF60B0ED9DEFF6DAC1",
                                     		  "u30C85B2B4DC3C9E8200D87B9C793A00A",
                                     		  "u7CDAE7F44E2B01943BD5CCBB3DF28ED2",
                                     		  "u12B9494C4FACF2DB4606E6A1BD1A416B",
                                     		  "u1EF0913A4892ED5EC4DDDEB08CAFF4DF",
                                     		  "ua6BBFBE948510FACC88E92A08DE2F15D",
                                     		  "u517ECD974BEA3FA9BEDDD1B8D71CE5EA",
                                     		  "ucadcd08E4A2ED69256B25886D785C923"
					}, name="")
					public static class Fields
					{
						// The first five columns are bare elements rather than wrappers: null
						// omits each one and none can be sent as nil. PadAdr and AutoNum are
						// Boolean, MatchOga and BcCo are String, BcId is Long.
						@XmlElement(name="PadAdr")
						protected Boolean padAdr;
						@XmlElement(name="AutoNum")
						protected Boolean autoNum;
						@XmlElement(name="MatchOga")
						protected String matchOga;
						// Bare Long: getBcId returns null when unset, and unboxing that into a
						// long throws NullPointerException.
						@XmlElement(name="BcId")
						protected Long bcId;
						@XmlElement(name="BcCo")
						protected String bcCo;
						// From here on the columns are wrappers, except Nm, which is bare again.
						@XmlElementRef(name="SeNm", type = JAXBElement.class, required = false)
						protected JAXBElement<String> seNm;
						// Bare string element; a null nm leaves the Nm tag out, with no nil form.
						@XmlElement(name="Nm")
						protected String nm;
						@XmlElementRef(name="ViLe", type = JAXBElement.class, required = false)
						protected JAXBElement<String> viLe;
						@XmlElementRef(name="ViLb", type = JAXBElement.class, required = false)
						protected JAXBElement<String> viLb;
						@XmlElementRef(name="CcNr", type = JAXBElement.class, required = false)
						protected JAXBElement<String> ccNr;
						// Calendar wrapper, stored by reference like every calendar setter in this
						// tree.
						@XmlElementRef(name="CcDa", type = JAXBElement.class, required = false)
						protected JAXBElement<XMLGregorianCalendar> ccDa;
						@XmlElementRef(name="NmRg", type = JAXBElement.class, required = false)
						protected JAXBElement<String> nmRg;
						@XmlElementRef(name="RsRg", type = JAXBElement.class, required = false)
						protected JAXBElement<String> rsRg;
						@XmlElementRef(name="LeHe", type = JAXBElement.class, required = false)
						protected JAXBElement<String> leHe;
						@XmlElementRef(name="OuId", type = JAXBElement.class, required = false)
						protected JAXBElement<String> ouId;
						@XmlElementRef(name="TeNr", type = JAXBElement.class, required = false)
						protected JAXBElement<String> teNr;
						@XmlElementRef(name="FaNr", type = JAXBElement.class, required = false)
						protected JAXBElement<String> faNr;
						@XmlElementRef(name="MbNr", type = JAXBElement.class, required = false)
						protected JAXBElement<String> mbNr;
						@XmlElementRef(name="EmAd", type = JAXBElement.class, required = false)
						protected JAXBElement<String> emAd;
						@XmlElementRef(name="HoPa", type = JAXBElement.class, required = false)
						protected JAXBElement<String> hoPa;
						// Corr is a wrapped Boolean here and in the contact Fields class, but a
						// bare Boolean in the person Fields class, so code copying Corr between
						// those classes has to wrap or unwrap it.
						@XmlElementRef(name="Corr", type = JAXBElement.class, required = false)
						protected JAXBElement<Boolean> corr;
						@XmlElementRef(name="ViMd", type = JAXBElement.class, required = false)
						protected JAXBElement<String> viMd;
						@XmlElementRef(name="Re", type = JAXBElement.class, required = false)
						protected JAXBElement<String> re;
						@XmlElementRef(name="FiNr", type = JAXBElement.class, required = false)
						protected JAXBElement<String> fiNr;
						@XmlElementRef(name="StId", type = JAXBElement.class, required = false)
						protected JAXBElement<String> stId;
						@XmlElementRef(name="SocN", type = JAXBElement.class, required = false)
						protected JAXBElement<String> socN;
						@XmlElementRef(name="Face", type = JAXBElement.class, required = false)
						protected JAXBElement<String> face;
						@XmlElementRef(name="Link", type = JAXBElement.class, required = false)
						protected JAXBElement<String> link;
						@XmlElementRef(name="Twtr", type = JAXBElement.class, required = false)
						protected JAXBElement<String> twtr;
						@XmlElementRef(name="BcPa", type = JAXBElement.class, required = false)
						protected JAXBElement<String> bcPa;
						// Same identifier-style tags as the person Fields class; the spelling
						// rules stated for the relation Fields block apply here too.
						@XmlElementRef(name="UF54C3D96481CCE7783275EA7F04A6E42", type = JAXBElement.class, required = false)
						protected JAXBElement<String> uf54C3D96481CCE7783275EA7F04A6E42;
						@XmlElementRef(name="UE6CB9F664DAE87F4A77869A6F62FA77B", type = JAXBElement.class, required = false)
						protected JAXBElement<String> ue6CB9F664DAE87F4A77869A6F62FA77B;
						@XmlElementRef(name="UAC56CAE54FDB19CF60B0ED9DEFF6DAC1", type = JAXBElement.class, required = false)
						protected JAXBElement<String> uac56CAE54FDB19CF60B0ED9DEFF6DAC1;
						@XmlElementRef(name="U30C85B2B4DC3C9E8200D87B9C793A00A", type = JAXBElement.class, required = false)
						protected JAXBElement<String> u30C85B2B4DC3C9E8200D87B9C793A00A;
						@XmlElementRef(name="U7CDAE7F44E2B01943BD5CCBB3DF28ED2", type = JAXBElement.class, required = false)
						protected JAXBElement<XMLGregorianCalendar> u7CDAE7F44E2B01943BD5CCBB3DF28ED2;
						@XmlElementRef(name="U12B9494C4FACF2DB4606E6A1BD1A416B", type = JAXBElement.class, required = false)
						protected JAXBElement<Boolean> u12B9494C4FACF2DB4606E6A1BD1A416B;
						@XmlElementRef(name="U1EF0913A4892ED5EC4DDDEB08CAFF4DF", type = JAXBElement.class, required = false)
						protected JAXBElement<String> u1EF0913A4892ED5EC4DDDEB08CAFF4DF;
						@XmlElementRef(name="UA6BBFBE948510FACC88E92A08DE2F15D", type = JAXBElement.class, required = false)
						protected JAXBElement<Boolean> ua6BBFBE948510FACC88E92A08DE2F15D;
						@XmlElementRef(name="U517ECD974BEA3FA9BEDDD1B8D71CE5EA", type = JAXBElement.class, required = false)
						protected JAXBElement<String> u517ECD974BEA3FA9BEDDD1B8D71CE5EA;
						@XmlElementRef(name="UCADCD08E4A2ED69256B25886D785C923", type = JAXBElement.class, required = false)
						protected JAXBElement<String> ucadcd08E4A2ED69256B25886D785C923;
						// Action attribute of the organisation Fields tag, independent of the
						// relation row's Action.
						@XmlAttribute(name="Action", required = true)
						protected AFASRowAction action;

						// Named with is although it returns the Boolean wrapper; JAXB ignores it
						// under field access. It returns null when unset, and using that result
						// directly in a condition throws NullPointerException on unboxing.
						public Boolean isPadAdr()
						{
							return this.padAdr;
						}
				
						public void setPadAdr(Boolean value)
						{
							this.padAdr = value;
						}
				
						// An unset AutoNum reads back as null, not false.
						public Boolean isAutoNum()
						{
							return this.autoNum;
						}
				
						public void setAutoNum(Boolean value)
						{
							this.autoNum = value;
						}
				
						public String getMatchOga()
						{
							return this.matchOga;
						}
				
						// Stores the string as given; nothing here compares it with other rows or
						// normalises it.
						public void setMatchOga(String value)
						{
							this.matchOga = value;
	
						}
						public Long getBcId()
						{
							return this.bcId;
						}
				
						// Accepts null, which drops the BcId tag from the output.
						public void setBcId(Long value)
						{
							this.bcId = value;
	
						}
						public String getBcCo()
						{
							return this.bcCo;
						}
				
						public void setBcCo(String value)
						{
							this.bcCo = value;
	
						}
						public JAXBElement<String> getSeNm()
						{
							return this.seNm;
						}
				
						public void setSeNm(JAXBElement<String> value)
						{
							this.seNm = value;
						}
						public String getNm()
						{
							return this.nm;
						}
				
						// Bare setter: null omits Nm, and there is no nil form.
						public void setNm(String value)
						{
							this.nm = value;
	
						}
						public JAXBElement<String> getViLe()
						{
							return this.viLe;
						}
				
						public void setViLe(JAXBElement<String> value)
						{
							this.viLe = value;
						}
						public JAXBElement<String> getViLb()
						{
							return this.viLb;
						}
				
						public void setViLb(JAXBElement<String> value)
						{
							this.viLb = value;
						}
						public JAXBElement<String> getCcNr()
						{
							return this.ccNr;
						}
				
						public void setCcNr(JAXBElement<String> value)
						{
							this.ccNr = value;
						}
						
						// Returns the caller's calendar wrapper unchanged.
						public JAXBElement<XMLGregorianCalendar> getCcDa()
						{
							return this.ccDa;
						}
				
						public void setCcDa(JAXBElement<XMLGregorianCalendar> value)
						{
							this.ccDa = value;
						}
						
						public JAXBElement<String> getNmRg()
						{
							return this.nmRg;
						}
				
						public void setNmRg(JAXBElement<String> value)
						{
							this.nmRg = value;
						}
						public JAXBElement<String> getRsRg()
						{
							return this.rsRg;
						}
				
						public void setRsRg(JAXBElement<String> value)
						{
							this.rsRg = value;
						}
						public JAXBElement<String> getLeHe()
						{
							return this.leHe;
						}
				
						public void setLeHe(JAXBElement<String> value)
						{
							this.leHe = value;
						}
						public JAXBElement<String> getOuId()
						{
							return this.ouId;
						}
				
						public void setOuId(JAXBElement<String> value)
						{
							this.ouId = value;
						}
						public JAXBElement<String> getTeNr()
						{
							return this.teNr;
						}
				
						public void setTeNr(JAXBElement<String> value)
						{
							this.teNr = value;
						}
						public JAXBElement<String> getFaNr()
						{
							return this.faNr;
						}
				
						public void setFaNr(JAXBElement<String> value)
						{
							this.faNr = value;
						}
						public JAXBElement<String> getMbNr()
						{
							return this.mbNr;
						}
				
						public void setMbNr(JAXBElement<String> value)
						{
							this.mbNr = value;
						}
						public JAXBElement<String> getEmAd()
						{
							return this.emAd;
						}
				
						public void setEmAd(JAXBElement<String> value)
						{
							this.emAd = value;
						}
						public JAXBElement<String> getHoPa()
						{
							return this.hoPa;
						}
				
						public void setHoPa(JAXBElement<String> value)
						{
							this.hoPa = value;
						}
						// A wrapper here, while the person class answers the same tag with a bare
						// Boolean from isCorr.
						public JAXBElement<Boolean> getCorr()
						{
							return this.corr;
						}
				
						public void setCorr(JAXBElement<Boolean> value)
						{
							this.corr = value;
						}
						public JAXBElement<String> getViMd()
						{
							return this.viMd;
						}
				
						public void setViMd(JAXBElement<String> value)
						{
							this.viMd = value;
						}
						public JAXBElement<String> getRe()
						{
							return this.re;
						}
				
						public void setRe(JAXBElement<String> value)
						{
							this.re = value;
						}
						public JAXBElement<String> getFiNr()
						{
							return this.fiNr;
						}
				
						public void setFiNr(JAXBElement<String> value)
						{
							this.fiNr = value;
						}
						public JAXBElement<String> getStId()
						{
							return this.stId;
						}
				
						public void setStId(JAXBElement<String> value)
						{
							this.stId = value;
						}
						public JAXBElement<String> getSocN()
						{
							return this.socN;
						}
				
						public void setSocN(JAXBElement<String> value)
						{
							this.socN = value;
						}
						public JAXBElement<String> getFace()
						{
							return this.face;
						}
				
						public void setFace(JAXBElement<String> value)
						{
							this.face = value;
						}
						public JAXBElement<String> getLink()
						{
							return this.link;
						}
				
						public void setLink(JAXBElement<String> value)
						{
							this.link = value;
						}
						public JAXBElement<String> getTwtr()
						{
							return this.twtr;
						}
				
						public void setTwtr(JAXBElement<String> value)
						{
							this.twtr = value;
						}
						public JAXBElement<String> getBcPa()
						{
							return this.bcPa;
						}
				
						public void setBcPa(JAXBElement<String> value)
						{
							this.bcPa = value;
						}
						// Accessor pairs for the identifier-style tags follow the tag spelling
						// after get and set.
						public JAXBElement<String> getUF54C3D96481CCE7783275EA7F04A6E42()
						{
							return this.uf54C3D96481CCE7783275EA7F04A6E42;
						}
				
						public void setUF54C3D96481CCE7783275EA7F04A6E42(JAXBElement<String> value)
						{
							this.uf54C3D96481CCE7783275EA7F04A6E42 = value;
						}
						public JAXBElement<String> getUE6CB9F664DAE87F4A77869A6F62FA77B()
						{
							return this.ue6CB9F664DAE87F4A77869A6F62FA77B;
						}
				
						public void setUE6CB9F664DAE87F4A77869A6F62FA77B(JAXBElement<String> value)
						{
							this.ue6CB9F664DAE87F4A77869A6F62FA77B = value;
						}
						public JAXBElement<String> getUAC56CAE54FDB19CF60B0ED9DEFF6DAC1()
						{
							return this.uac56CAE54FDB19CF60B0ED9DEFF6DAC1;
						}
				
						public void setUAC56CAE54FDB19CF60B0ED9DEFF6DAC1(JAXBElement<String> value)
						{
							this.uac56CAE54FDB19CF60B0ED9DEFF6DAC1 = value;
						}
						public JAXBElement<String> getU30C85B2B4DC3C9E8200D87B9C793A00A()
						{
							return this.u30C85B2B4DC3C9E8200D87B9C793A00A;
						}
				
						public void setU30C85B2B4DC3C9E8200D87B9C793A00A(JAXBElement<String> value)
						{
							this.u30C85B2B4DC3C9E8200D87B9C793A00A = value;
						}
						// Calendar-typed member of the group; the wrapper passed in must carry an
						// XMLGregorianCalendar.
						public JAXBElement<XMLGregorianCalendar> getU7CDAE7F44E2B01943BD5CCBB3DF28ED2()
						{
							return this.u7CDAE7F44E2B01943BD5CCBB3DF28ED2;
						}
				
						public void setU7CDAE7F44E2B01943BD5CCBB3DF28ED2(JAXBElement<XMLGregorianCalendar> value)
						{
							this.u7CDAE7F44E2B01943BD5CCBB3DF28ED2 = value;
						}
						// Boolean-typed member of the group, so nil, true and false are all
						// expressible.
						public JAXBElement<Boolean> getU12B9494C4FACF2DB4606E6A1BD1A416B()
						{
							return this.u12B9494C4FACF2DB4606E6A1BD1A416B;
						}
				
						public void setU12B9494C4FACF2DB4606E6A1BD1A416B(JAXBElement<Boolean> value)
						{
							this.u12B9494C4FACF2DB4606E6A1BD1A416B = value;
						}
						public JAXBElement<String> getU1EF0913A4892ED5EC4DDDEB08CAFF4DF()
						{
							return this.u1EF0913A4892ED5EC4DDDEB08CAFF4DF;
						}
				
						public void setU1EF0913A4892ED5EC4DDDEB08CAFF4DF(JAXBElement<String> value)
						{
							this.u1EF0913A4892ED5EC4DDDEB08CAFF4DF = value;
						}
						public JAXBElement<Boolean> getUA6BBFBE948510FACC88E92A08DE2F15D()
						{
							return this.ua6BBFBE948510FACC88E92A08DE2F15D;
						}
				
						public void setUA6BBFBE948510FACC88E92A08DE2F15D(JAXBElement<Boolean> value)
						{
							this.ua6BBFBE948510FACC88E92A08DE2F15D = value;
						}
						public JAXBElement<String> getU517ECD974BEA3FA9BEDDD1B8D71CE5EA()
						{
							return this.u517ECD974BEA3FA9BEDDD1B8D71CE5EA;
						}
				
						public void setU517ECD974BEA3FA9BEDDD1B8D71CE5EA(JAXBElement<String> value)
						{
							this.u517ECD974BEA3FA9BEDDD1B8D71CE5EA = value;
						}
						public JAXBElement<String> getUCADCD08E4A2ED69256B25886D785C923()
						{
							return this.ucadcd08E4A2ED69256B25886D785C923;
						}
				
						public void setUCADCD08E4A2ED69256B25886D785C923(JAXBElement<String> value)
						{
							this.ucadcd08E4A2ED69256B25886D785C923 = value;
						}
						// Null when never set; the organisation row's action is not inherited from
						// the relation row.
						public AFASRowAction getAction()
						{
							return this.action;
						}
						
						public void setAction(AFASRowAction value)
						{
							this.action = value;
						}

					}
					
					// Child lists of one organisation row, always written in propOrder sequence:
					// an organisation with a contact and a bank account writes KnBankAccount
					// before KnContact whatever order the setters were called in. Each child is
					// optional: null omits its tag, while a non-null container with an empty list
					// writes an empty tag.
					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(propOrder = {"knBankAccount", "knBasicAddressAdr", "knBasicAddressPad", "knContact"}, name="")
					public static class OrganisationObjects
					{
						// Resolves to OrganisationObjects.KnBankAccount, not
						// PersonObjects.KnBankAccount further down; the two share a simple name
						// and shape but are not interchangeable.
						@XmlElement(name="KnBankAccount")
						protected KnBankAccount knBankAccount;
						// Resolves to the KnBasicAddressAdr declared in OrganisationObjects;
						// ContactObjects and PersonObjects each declare a different class of the
						// same name.
						@XmlElement(name="KnBasicAddressAdr")
						protected KnBasicAddressAdr knBasicAddressAdr;
						@XmlElement(name="KnBasicAddressPad")
						protected KnBasicAddressPad knBasicAddressPad;
						// Contacts are reachable only from an organisation row, and persons hang
						// beneath each contact.
						@XmlElement(name="KnContact")
						protected KnContact knContact;
				
						public KnBankAccount getKnBankAccount() 
						{
							return knBankAccount;
						}
					
						// Stores the container by reference, so account rows can still be added
						// afterwards through its getElement.
						public void setKnBankAccount(KnBankAccount value) 
						{
							this.knBankAccount=value;
						}
	
						public KnBasicAddressAdr getKnBasicAddressAdr()
						{
							return knBasicAddressAdr;
						}
						
						public void setKnBasicAddressAdr(KnBasicAddressAdr value)
						{
							this.knBasicAddressAdr = value;
						}
	
						public KnBasicAddressPad getKnBasicAddressPad()
						{
							return knBasicAddressPad;
						}
						
						public void setKnBasicAddressPad(KnBasicAddressPad value)
						{
							this.knBasicAddressPad = value;
						}
	
						public KnContact getKnContact() 
						{
							return knContact;
						}
						
						public void setKnContact(KnContact value) 
						{
							this.knContact = value;
						}
						
						// Container written as KnBankAccount with one Element per account row.
						@XmlAccessorType(XmlAccessType.FIELD)
						@XmlType(propOrder = "element", name="")
						public static class KnBankAccount
						{
							@XmlElement(name="Element", required = true)
							protected List<BankAccountElement> element;
					
							/**
							 * Created on first call and shared afterwards; adding to the returned
							 * list is how account rows are attached.
							 */
							public List<BankAccountElement> getElement() 
							{
								if (element == null) 
									element = new ArrayList<BankAccountElement>(); 
								return this.element;
							}
					
							/**
							 * Account row with a Fields child only; no Objects child exists below
							 * it, so bank accounts are leaves of the tree.
							 */
							@XmlAccessorType(XmlAccessType.FIELD)
							@XmlType(propOrder = "fields", name="")
							public static class BankAccountElement
							{
								/**
								 * Resolves to BankAccountElement.Fields, the account column class
								 * declared just below.
								 */
								@XmlElement(name="Fields")
								protected Fields fields;
						
								public Fields getFields()
								{
									return fields;
								}
								
								public void setFields(Fields fields)
								{
									this.fields = fields;
								}
						
								/**
								 * Account columns in output order; here every propOrder entry is
								 * its tag with only the first letter lowered, such as coId for
								 * CoId and calM for CalM.
								 */
								@XmlAccessorType(XmlAccessType.FIELD)
								@XmlType(propOrder = {"coId", "ibCk", "iban", "baAc", "bkTp", "bkIc", "acGa", 
										"acCk", "diNm", "diPl", "bic", "baNm", "baFi", "baAd", "baPl", "calM"}, name="")
								public static class Fields
								{
									// CoId and IbCk are bare elements: null omits them and neither
									// can be nil, while every later account column is a wrapper.
									@XmlElement(name="CoId")
									protected String coId;
									@XmlElement(name="IbCk")
									protected Boolean ibCk;
									@XmlElementRef(name="Iban", type = JAXBElement.class, required = false)
									protected JAXBElement<String> iban;
									@XmlElementRef(name="BaAc", type = JAXBElement.class, required = false)
									protected JAXBElement<String> baAc;
									// Long wrapper; its value is written as plain decimal digits.
									@XmlElementRef(name="BkTp", type = JAXBElement.class, required = false)
									protected JAXBElement<Long> bkTp;
									@XmlElementRef(name="BkIc", type = JAXBElement.class, required = false)
									protected JAXBElement<String> bkIc;
									@XmlElementRef(name="AcGa", type = JAXBElement.class, required = false)
									protected JAXBElement<Boolean> acGa;
									@XmlElementRef(name="AcCk", type = JAXBElement.class, required = false)
									protected JAXBElement<Boolean> acCk;
									@XmlElementRef(name="DiNm", type = JAXBElement.class, required = false)
									protected JAXBElement<String> diNm;
									@XmlElementRef(name="DiPl", type = JAXBElement.class, required = false)
									protected JAXBElement<String> diPl;
									@XmlElementRef(name="Bic", type = JAXBElement.class, required = false)
									protected JAXBElement<String> bic;
									@XmlElementRef(name="BaNm", type = JAXBElement.class, required = false)
									protected JAXBElement<String> baNm;
									@XmlElementRef(name="BaFi", type = JAXBElement.class, required = false)
									protected JAXBElement<String> baFi;
									@XmlElementRef(name="BaAd", type = JAXBElement.class, required = false)
									protected JAXBElement<String> baAd;
									@XmlElementRef(name="BaPl", type = JAXBElement.class, required = false)
									protected JAXBElement<String> baPl;
									@XmlElementRef(name="CalM", type = JAXBElement.class, required = false)
									protected JAXBElement<String> calM;
									// Action for this account row, set separately from the
									// organisation's Action.
									@XmlAttribute(name="Action", required = true)
									protected AFASRowAction action;
							
									public String getCoId()
									{
										return this.coId;
									}
									
									public void setCoId(String value)
									{
										this.coId = value;
									}
							
									// Returns the Boolean wrapper type under an is name; null when
									// unset, so unboxing needs a check first.
									public Boolean isIbCk()
									{
										return this.ibCk;
									}
									
									public void setIbCk(Boolean value)
									{
										this.ibCk = value;
									}
									
									// Wrapper or null; a nil wrapper gives null from getValue().
									public JAXBElement<String> getIban()
									{
										return this.iban;
									}
									
									public void setIban(JAXBElement<String> value)
									{
										this.iban = value;
									}
							
									public JAXBElement<String> getBaAc()
									{
										return this.baAc;
									}
									
									public void setBaAc(JAXBElement<String> value)
									{
										this.baAc = value;
									}
							
									// Unwrapping a nil wrapper into a primitive long throws
									// NullPointerException.
									public JAXBElement<Long> getBkTp()
									{
										return this.bkTp;
									}
									
									public void setBkTp(JAXBElement<Long> value)
									{
										this.bkTp = value;
									}
							
									public JAXBElement<String> getBkIc()
									{
										return this.bkIc;
									}
									
									public void setBkIc(JAXBElement<String> value)
									{
										this.bkIc = value;
									}
							
									public JAXBElement<Boolean> getAcGa()
									{
										return this.acGa;
									}
									
									public void setAcGa(JAXBElement<Boolean> value)
									{
										this.acGa = value;
									}
							
									public JAXBElement<Boolean> getAcCk()
									{
										return this.acCk;
									}
									
									public void setAcCk(JAXBElement<Boolean> value)
									{
										this.acCk = value;
									}
							
									public JAXBElement<String> getDiNm()
									{
										return this.diNm;
									}
									
									public void setDiNm(JAXBElement<String> value)
									{
										this.diNm = value;
									}
							
									public JAXBElement<String> getDiPl()
									{
										return this.diPl;
									}
									
									public void setDiPl(JAXBElement<String> value)
									{
										this.diPl = value;
									}
							
									public JAXBElement<String> getBic()
									{
										return this.bic;
									}
									
									public void setBic(JAXBElement<String> value)
									{
										this.bic = value;
									}
							
									public JAXBElement<String> getBaNm()
									{
										return this.baNm;
									}
									
									public void setBaNm(JAXBElement<String> value)
									{
										this.baNm = value;
									}
							
									public JAXBElement<String> getBaFi()
									{
										return this.baFi;
									}
									
									public void setBaFi(JAXBElement<String> value)
									{
										this.baFi = value;
									}
							
									public JAXBElement<String> getBaAd()
									{
										return this.baAd;
									}
									
									public void setBaAd(JAXBElement<String> value)
									{
										this.baAd = value;
									}
							
									public JAXBElement<String> getBaPl()
									{
										return this.baPl;
									}
									
									public void setBaPl(JAXBElement<String> value)
									{
										this.baPl = value;
									}
							
									public JAXBElement<String> getCalM()
									{
										return this.calM;
									}
									
									public void setCalM(JAXBElement<String> value)
									{
										this.calM = value;
									}
							
									// No default action exists; an unset one comes back as null
									// and is left off the tag.
									public AFASRowAction getAction()
									{
										return this.action;
									}
									
									public void setAction(AFASRowAction value)
									{
										this.action = value;
									}
								}
							}
						}
	
						// Container written as KnBasicAddressAdr directly under an organisation's
						// Objects, holding one Element per address row.
						@XmlAccessorType(XmlAccessType.FIELD)
						@XmlType(propOrder = "element", name="")
						public static class KnBasicAddressAdr
						{
							@XmlElement(name="Element", required = true)
							protected List<BasicAddressAdrElement> element;
					
							/**
							 * One live list per container, created on first call and seen by every
							 * caller.
							 */
							public List<BasicAddressAdrElement> getElement() 
							{
								if (element == null) 
									element = new ArrayList<BasicAddressAdrElement>(); 
								return this.element;
							}
					
							/**
							 * Address row carrying only a Fields child.
							 */
							@XmlAccessorType(XmlAccessType.FIELD)
							@XmlType(propOrder = "fields", name="")
							public static class BasicAddressAdrElement
							{
								@XmlElement(name="Fields")
								protected Fields fields;
						
								public Fields getFields()
								{
									return fields;
								}
								
								public void setFields(Fields fields)
								{
									this.fields = fields;
								}
								
						
								/**
								 * Address columns in output order. This layout is repeated in the
								 * Pad container and in the contact and person address classes, but
								 * each copy is a separate class, so a Fields object built for one
								 * container cannot be added to another's row, and a change to one
								 * layout stays local unless it is repeated in each copy.
								 */
								@XmlAccessorType(XmlAccessType.FIELD)
								@XmlType(propOrder = {"coId", "pbAd", "stAd", "ad", "hmNr", "hmAd", "zpCd",
										"rs", "adAd", "beginDate", "resZip"}, name="")
								public static class Fields
								{
									// CoId and PbAd are bare elements; null omits them and no nil
									// form exists.
									@XmlElement(name="CoId")
									protected String coId;
									@XmlElement(name="PbAd")
									protected Boolean pbAd;
									@XmlElementRef(name="StAd", type = JAXBElement.class, required = false)
									protected JAXBElement<String> stAd;
									@XmlElementRef(name="Ad", type = JAXBElement.class, required = false)
									protected JAXBElement<String> ad;
									// Long wrapper written as plain decimal digits; a nil wrapper
									// unwraps to null.
									@XmlElementRef(name="HmNr", type = JAXBElement.class, required = false)
									protected JAXBElement<Long> hmNr;
									@XmlElementRef(name="HmAd", type = JAXBElement.class, required = false)
									protected JAXBElement<String> hmAd;
									@XmlElementRef(name="ZpCd", type = JAXBElement.class, required = false)
									protected JAXBElement<String> zpCd;
									@XmlElementRef(name="Rs", type = JAXBElement.class, required = false)
									protected JAXBElement<String> rs;
									@XmlElementRef(name="AdAd", type = JAXBElement.class, required = false)
									protected JAXBElement<String> adAd;
									// Bare calendar carrying @XmlSchemaType(name = "date"); the
									// address BeginDate fields are the only calendars in this tree
									// declared with that schema type, and a null value omits the
									// tag with no nil form.
									@XmlElement(name="BeginDate")
									@XmlSchemaType(name = "date")
									protected XMLGregorianCalendar beginDate;
									// Bare Boolean; null means the ResZip tag is absent.
									@XmlElement(name="ResZip")
									protected Boolean resZip;
									// Action for this address row, independent of the
									// organisation's Action.
									@XmlAttribute(name="Action", required = true)
									protected AFASRowAction action;
							
									public String getCoId()
									{
										return this.coId;
									}
									
									// Stores the value as given, without trimming.
									public void setCoId(String coid)
									{
										this.coId=coid;
									}
								
									// Returns a Boolean wrapper under an is name; null when unset.
									public Boolean isPbAd()
									{
										return this.pbAd;
									}
									
									public void setPbAd(Boolean value)
									{
										this.pbAd = value;
									}
								
									public JAXBElement<String> getStAd()
									{
										return this.stAd;
									}
									
									public void setStAd(JAXBElement<String> value)
									{
										this.stAd = value;
									}
								
									public JAXBElement<String> getAd()
									{
										return this.ad;
									}
									
									public void setAd(JAXBElement<String> value)
									{
										this.ad = value;
									}
								
									// Wrapper around a Long; unwrapping a nil one into a long
									// throws.
									public JAXBElement<Long> getHmNr()
									{
										return this.hmNr;
									}
									
									public void setHmNr(JAXBElement<Long> value)
									{
										this.hmNr = value;
									}
								
									public JAXBElement<String> getHmAd()
									{
										return this.hmAd;
									}
									
									public void setHmAd(JAXBElement<String> value)
									{
										this.hmAd = value;
									}
								
									public JAXBElement<String> getZpCd()
									{
										return this.zpCd;
									}
									
									public void setZpCd(JAXBElement<String> value)
									{
										this.zpCd = value;
									}
								
									public JAXBElement<String> getRs()
									{
										return this.rs;
									}
									
									public void setRs(JAXBElement<String> value)
									{
										this.rs = value;
									}
								
									public JAXBElement<String> getAdAd()
									{
										return this.adAd;
									}
									
									public void setAdAd(JAXBElement<String> value)
									{
										this.adAd = value;
									}
						
									// Returns the stored calendar itself, so changes made to it
									// later alter the output.
									public XMLGregorianCalendar getBeginDate()
									{
										return this.beginDate;
									}
									
									// Keeps the caller's calendar by reference, not a copy.
									public void setBeginDate(XMLGregorianCalendar value)
									{
										this.beginDate = value;
									}
									
									// Null when unset, not false.
									public Boolean isResZip()
									{
										return this.resZip;
									}
									
									public void setResZip(Boolean value)
									{
										this.resZip = value;
									}
								
									// Null when no action was set.
									public AFASRowAction getAction()
									{
										return this.action;
									}
									
									public void setAction(AFASRowAction value)
									{
										this.action = value;
									}
								}
							}
						}
		
						// Second address container under an organisation, written as
						// KnBasicAddressPad after KnBasicAddressAdr because of the enclosing
						// propOrder; its rows are BasicAddressPadElement instances.
						@XmlAccessorType(XmlAccessType.FIELD)
						@XmlType(propOrder = "element", name="")
						public static class KnBasicAddressPad
						{
							@XmlElement(name="Element", required = true)
							protected List<BasicAddressPadElement> element;
					
							/**
							 * Same lazy live-list rule as the Adr container: the first call
							 * creates the list, later calls share it.
							 */
							public List<BasicAddressPadElement> getElement() 
							{
								if (element == null) 
									element = new ArrayList<BasicAddressPadElement>(); 
								return this.element;
							}
					
							/**
							 * Pad address row with a Fields child only.
							 */
							@XmlAccessorType(XmlAccessType.FIELD)
							@XmlType(propOrder = "fields", name="")
							public static class BasicAddressPadElement
							{
								@XmlElement(name="Fields")
								protected Fields fields;
						
								public Fields getFields()
								{
									return fields;
								}
								
								public void setFields(Fields fields)
								{
									this.fields = fields;
								}
								
						
								/**
								 * Same address layout as the Adr version but a separate class;
								 * values set on one do not carry across.
								 */
								@XmlAccessorType(XmlAccessType.FIELD)
								@XmlType(propOrder = {"coId", "pbAd", "stAd", "ad", "hmNr", "hmAd", "zpCd",
										"rs", "adAd", "beginDate", "resZip"}, name="")
								public static class Fields
								{
									// CoId and PbAd are bare here as well, omitted when null.
									@XmlElement(name="CoId")
									protected String coId;
									@XmlElement(name="PbAd")
									protected Boolean pbAd;
									@XmlElementRef(name="StAd", type = JAXBElement.class, required = false)
									protected JAXBElement<String> stAd;
									@XmlElementRef(name="Ad", type = JAXBElement.class, required = false)
									protected JAXBElement<String> ad;
									@XmlElementRef(name="HmNr", type = JAXBElement.class, required = false)
									protected JAXBElement<Long> hmNr;
									@XmlElementRef(name="HmAd", type = JAXBElement.class, required = false)
									protected JAXBElement<String> hmAd;
									@XmlElementRef(name="ZpCd", type = JAXBElement.class, required = false)
									protected JAXBElement<String> zpCd;
									@XmlElementRef(name="Rs", type = JAXBElement.class, required = false)
									protected JAXBElement<String> rs;
									@XmlElementRef(name="AdAd", type = JAXBElement.class, required = false)
									protected JAXBElement<String> adAd;
									// BeginDate is declared with schema type date in this copy
									// too.
									@XmlElement(name="BeginDate")
									@XmlSchemaType(name = "date")
									protected XMLGregorianCalendar beginDate;
									@XmlElement(name="ResZip")
									protected Boolean resZip;
									@XmlAttribute(name="Action", required = true)
									protected AFASRowAction action;
							
									public String getCoId()
									{
										return this.coId;
									}
									
									public void setCoId(String coid)
									{
										this.coId=coid;
									}
								
									public Boolean isPbAd()
									{
										return this.pbAd;
									}
									
									public void setPbAd(Boolean value)
									{
										this.pbAd = value;
									}
								
									public JAXBElement<String> getStAd()
									{
										return this.stAd;
									}
									
									public void setStAd(JAXBElement<String> value)
									{
										this.stAd = value;
									}
								
									public JAXBElement<String> getAd()
									{
										return this.ad;
									}
									
									public void setAd(JAXBElement<String> value)
									{
										this.ad = value;
									}
								
									public JAXBElement<Long> getHmNr()
									{
										return this.hmNr;
									}
									
									public void setHmNr(JAXBElement<Long> value)
									{
										this.hmNr = value;
									}
								
									public JAXBElement<String> getHmAd()
									{
										return this.hmAd;
									}
									
									public void setHmAd(JAXBElement<String> value)
									{
										this.hmAd = value;
									}
								
									public JAXBElement<String> getZpCd()
									{
										return this.zpCd;
									}
									
									public void setZpCd(JAXBElement<String> value)
									{
										this.zpCd = value;
									}
								
									public JAXBElement<String> getRs()
									{
										return this.rs;
									}
									
									public void setRs(JAXBElement<String> value)
									{
										this.rs = value;
									}
								
									public JAXBElement<String> getAdAd()
									{
										return this.adAd;
									}
									
									public void setAdAd(JAXBElement<String> value)
									{
										this.adAd = value;
									}
						
									// The calendar returned is the stored object, not a copy.
									public XMLGregorianCalendar getBeginDate()
									{
										return this.beginDate;
									}
									
									public void setBeginDate(XMLGregorianCalendar value)
									{
										this.beginDate = value;
									}
									
									public Boolean isResZip()
									{
										return this.resZip;
									}
									
									public void setResZip(Boolean value)
									{
										this.resZip = value;
									}
								
									public AFASRowAction getAction()
									{
										return this.action;
									}
									
									public void setAction(AFASRowAction value)
									{
										this.action = value;
									}
								}
							}
						}
						
						// Contact container under an organisation, written last among the
						// organisation's children; one Element per contact row.
						@XmlAccessorType(XmlAccessType.FIELD)
						@XmlType(propOrder = "element", name="")
						public static class KnContact
						{
							@XmlElement(name="Element", required = true)
							protected List<ContactElement> element;
					
							/**
							 * Live list, created on first call; contacts are attached by adding to
							 * it.
							 */
							public List<ContactElement> getElement() 
							{
								if (element == null) 
									element = new ArrayList<ContactElement>(); 
								return this.element;
							}
					
							/**
							 * Contact row with Fields and an optional Objects block that can carry
							 * addresses and persons for this contact.
							 */
							@XmlAccessorType(XmlAccessType.FIELD)
							@XmlType(propOrder = {"fields", "objects"}, name="")
							public static class ContactElement
							{
								// Resolves to ContactElement.Fields, the contact column class
								// declared just below.
								@XmlElement(name="Fields")
								protected Fields fields;
								// Null omits the Objects tag for this contact.
								@XmlElement(name="Objects")
								protected ContactObjects objects;
						
								public Fields getFields()
								{
									return fields;
								}
								
								public void setFields(Fields fields)
								{
									this.fields = fields;
								}
	
								public ContactObjects getObjects()
								{
									return objects;
								}
								
								public void setObjects(ContactObjects objects)
								{
									this.objects = objects;
								}
								
						
								// Contact columns in output order. PadAdr is the only bare
								// element; every other column is a wrapper, so null omits it and
								// nil can be sent. Corr and Bl are wrapped Booleans in this class.
								@XmlAccessorType(XmlAccessType.FIELD)
								@XmlType(propOrder = {
							     	 "padAdr",
                                      			 "exAd",
                                      			 "viFu",
                                      			 "fuDs",
                                      			 "corr",
                                      			 "viMd",
                                			 "teNr",
                                  			 "faNr",
                                  			 "mbNr",
                                  			 "emAd",
                                  			 "hoPa",
                                  			 "re",
                                  			 "bl",
                                  			 "atLn",
                                  			 "leHe",
                                  			 "socN",
                                  			 "face",
                                  			 "link",
                                  			 "twtr"
								}, name="")
								public static class Fields
								{
									// Bare Boolean; null omits PadAdr.
									@XmlElement(name="PadAdr")
									protected Boolean padAdr;
									@XmlElementRef(name="ExAd", type = JAXBElement.class, required = false)
									protected JAXBElement<String> exAd;
									@XmlElementRef(name="ViFu", type = JAXBElement.class, required = false)
									protected JAXBElement<String> viFu;
									@XmlElementRef(name="FuDs", type = JAXBElement.class, required = false)
									protected JAXBElement<String> fuDs;
									// Wrapped here, bare in the person class.
									@XmlElementRef(name="Corr", type = JAXBElement.class, required = false)
									protected JAXBElement<Boolean> corr;
									@XmlElementRef(name="ViMd", type = JAXBElement.class, required = false)
									protected JAXBElement<String> viMd;
									@XmlElementRef(name="TeNr", type = JAXBElement.class, required = false)
									protected JAXBElement<String> teNr;
									@XmlElementRef(name="FaNr", type = JAXBElement.class, required = false)
									protected JAXBElement<String> faNr;
									@XmlElementRef(name="MbNr", type = JAXBElement.class, required = false)
									protected JAXBElement<String> mbNr;
									@XmlElementRef(name="EmAd", type = JAXBElement.class, required = false)
									protected JAXBElement<String> emAd;
									@XmlElementRef(name="HoPa", type = JAXBElement.class, required = false)
									protected JAXBElement<String> hoPa;
									@XmlElementRef(name="Re", type = JAXBElement.class, required = false)
									protected JAXBElement<String> re;
									@XmlElementRef(name="Bl", type = JAXBElement.class, required = false)
									protected JAXBElement<Boolean> bl;
									@XmlElementRef(name="AtLn", type = JAXBElement.class, required = false)
									protected JAXBElement<String> atLn;
									@XmlElementRef(name="LeHe", type = JAXBElement.class, required = false)
									protected JAXBElement<String> leHe;
									@XmlElementRef(name="SocN", type = JAXBElement.class, required = false)
									protected JAXBElement<String> socN;
									@XmlElementRef(name="Face", type = JAXBElement.class, required = false)
									protected JAXBElement<String> face;
									@XmlElementRef(name="Link", type = JAXBElement.class, required = false)
									protected JAXBElement<String> link;
									@XmlElementRef(name="Twtr", type = JAXBElement.class, required = false)
									protected JAXBElement<String> twtr;
									// Action for this contact row, independent of its
									// organisation's Action.
									@XmlAttribute(name="Action", required = true)
									protected AFASRowAction action;

									// Null when unset; unboxing the result needs a check first.
									public Boolean isPadAdr()
									{
										return this.padAdr;
									}
							
									public void setPadAdr(Boolean value)
									{
										this.padAdr = value;
									}
							
									// Gives the wrapper, or null when ExAd was never set.
									public JAXBElement<String> getExAd()
									{
										return this. exAd;
									}
									
									public void setExAd(JAXBElement<String> value)
									{
										this.exAd = value;
									}
							
									public JAXBElement<String> getViFu()
									{
										return this.viFu;
									}
									
									public void setViFu(JAXBElement<String> value)
									{
										this.viFu = value;
									}
							
									public JAXBElement<String> getFuDs()
									{
										return this. fuDs;
									}
									
									public void setFuDs(JAXBElement<String> value)
									{
										this.fuDs = value;
									}
									
									// Wrapper return type, unlike isCorr in the person class.
									public JAXBElement<Boolean> getCorr()
									{
										return this.corr;
									}
									
									public void setCorr(JAXBElement<Boolean> value)
									{
										this. corr = value;
									}
									
									public JAXBElement<String> getViMd()
									{
										return this.viMd;
									}
									
									public void setViMd(JAXBElement<String> value)
									{
										this.viMd = value;
									}
							
									public JAXBElement<String> getTeNr()
									{
										return this.teNr;
									}
									
									public void setTeNr(JAXBElement<String> value)
									{
										this.teNr = value;
									}
							
									public JAXBElement<String> getFaNr()
									{
										return this. faNr;
									}
									
									public void setFaNr(JAXBElement<String> value)
									{
										this.faNr = value;
									}
							
									public JAXBElement<String> getMbNr()
									{
										return this.mbNr;
									}
									
									public void setMbNr(JAXBElement<String> value)
									{
										this.mbNr = value;
									}
							
									public JAXBElement<String> getEmAd()
									{
										return this.emAd;
									}
									
									public void setEmAd(JAXBElement<String> value)
									{
										this.emAd = value;
									}
							
									public JAXBElement<String> getHoPa()
									{
										return this.hoPa;
									}
									
									public void setHoPa(JAXBElement<String> value)
									{
										this.hoPa = value;
									}
							
									public JAXBElement<String> getRe()
									{
										return this.re;
									}
									
									public void setRe(JAXBElement<String> value)
									{
										this.re = value;
									}
							
									public JAXBElement<Boolean> getBl()
									{
										return this.bl;
									}
									
									public void setBl(JAXBElement<Boolean> value)
									{
										this.bl = value;
									}
							
									public JAXBElement<String> getAtLn()
									{
										return this.atLn;
									}
									
									public void setAtLn(JAXBElement<String> value)
									{
										this.atLn = value;
									}
							
									public JAXBElement<String> getLeHe()
									{
										return this.leHe;
									}
									
									public void setLeHe(JAXBElement<String> value)
									{
										this.leHe = value;
									}
							
									public JAXBElement<String> getSocN()
									{
										return this.socN;
									}
									
									public void setSocN(JAXBElement<String> value)
									{
										this.socN = value;
									}
							
									public JAXBElement<String> getFace()
									{
										return this.face;
									}
									
									public void setFace(JAXBElement<String> value)
									{
										this.face = value;
									}
							
									public JAXBElement<String> getLink()
									{
										return this.link;
									}
									
									public void setLink(JAXBElement<String> value)
									{
										this.link = value;
									}
							
									public JAXBElement<String> getTwtr()
									{
										return this.twtr;
									}
									
									public void setTwtr(JAXBElement<String> value)
									{
										this.twtr = value;
									}
									
									// Null when never set.
									public AFASRowAction getAction()
									{
										return this.action;
									}
									
									public void setAction(AFASRowAction value)
									{
										this.action = value;
									}
								}
								
								// Child lists of one contact: two address containers and a person
								// container, in that order. The address types named here are the
								// ones nested in ContactObjects, which shadow the same-named
								// organisation classes, so an organisation address container
								// cannot be set on a contact.
								@XmlAccessorType(XmlAccessType.FIELD)
								@XmlType(propOrder = {"knBasicAddressAdr", "knBasicAddressPad", "knPerson"}, name="")
								public static class ContactObjects
								{
									// Resolves to ContactObjects.KnBasicAddressAdr, not the
									// organisation class of the same name.
									@XmlElement(name="KnBasicAddressAdr")
									protected KnBasicAddressAdr knBasicAddressAdr;
									@XmlElement(name="KnBasicAddressPad")
									protected KnBasicAddressPad knBasicAddressPad;
									// Persons are reachable only through a contact; null omits
									// KnPerson.
									@XmlElement(name="KnPerson")
									protected KnPerson knPerson;
							
									public KnBasicAddressAdr getKnBasicAddressAdr()
									{
										return knBasicAddressAdr;
									}
									
									public void setKnBasicAddressAdr(KnBasicAddressAdr value)
									{
										this.knBasicAddressAdr = value;
									}
		
									public KnBasicAddressPad getKnBasicAddressPad()
									{
										return knBasicAddressPad;
									}
									
									public void setKnBasicAddressPad(KnBasicAddressPad value)
									{
										this.knBasicAddressPad = value;
									}
		
									public KnPerson getKnPerson() 
									{
										return knPerson;
									}
									
									public void setKnPerson(KnPerson value) 
									{
										this.knPerson = value;
									}
									
									// Contact-level address container with the same tag and shape
									// as the organisation one, but its rows are
									// ContactBasicAddressAdrElement instances.
									@XmlAccessorType(XmlAccessType.FIELD)
									@XmlType(propOrder = "element", name="")
									public static class KnBasicAddressAdr
									{
										@XmlElement(name="Element", required = true)
										protected List<ContactBasicAddressAdrElement> element;
								
										/**
										 * Created on first call and shared by all later callers.
										 */
										public List<ContactBasicAddressAdrElement> getElement() 
										{
											if (element == null) 
												element = new ArrayList<ContactBasicAddressAdrElement>(); 
											return this.element;
										}
								
										/**
										 * Address row for a contact, Fields only.
										 */
										@XmlAccessorType(XmlAccessType.FIELD)
										@XmlType(propOrder = "fields", name="")
										public static class ContactBasicAddressAdrElement
										{
											@XmlElement(name="Fields")
											protected Fields fields;
									
											public Fields getFields()
											{
												return fields;
											}
											
											public void setFields(Fields fields)
											{
												this.fields = fields;
											}
											
									
											/**
											 * Address columns with the same layout as the
											 * organisation copies.
											 */
											@XmlAccessorType(XmlAccessType.FIELD)
											@XmlType(propOrder = {"coId", "pbAd", "stAd", "ad", "hmNr", "hmAd", "zpCd",
													"rs", "adAd", "beginDate", "resZip"}, name="")
											public static class Fields
											{
												@XmlElement(name="CoId")
												protected String coId;
												@XmlElement(name="PbAd")
												protected Boolean pbAd;
												@XmlElementRef(name="StAd", type = JAXBElement.class, required = false)
												protected JAXBElement<String> stAd;
												@XmlElementRef(name="Ad", type = JAXBElement.class, required = false)
												protected JAXBElement<String> ad;
												@XmlElementRef(name="HmNr", type = JAXBElement.class, required = false)
												protected JAXBElement<Long> hmNr;
												@XmlElementRef(name="HmAd", type = JAXBElement.class, required = false)
												protected JAXBElement<String> hmAd;
												@XmlElementRef(name="ZpCd", type = JAXBElement.class, required = false)
												protected JAXBElement<String> zpCd;
												@XmlElementRef(name="Rs", type = JAXBElement.class, required = false)
												protected JAXBElement<String> rs;
												@XmlElementRef(name="AdAd", type = JAXBElement.class, required = false)
												protected JAXBElement<String> adAd;
												// Date-typed BeginDate, as in the other address
												// copies.
												@XmlElement(name="BeginDate")
												@XmlSchemaType(name = "date")
												protected XMLGregorianCalendar beginDate;
												@XmlElement(name="ResZip")
												protected Boolean resZip;
												// Action for this contact address row.
												@XmlAttribute(name="Action", required = true)
												protected AFASRowAction action;
										
												public String getCoId()
												{
													return this.coId;
												}
												
												public void setCoId(String coid)
												{
													this.coId=coid;
												}
											
												public Boolean isPbAd()
												{
													return this.pbAd;
												}
												
												public void setPbAd(Boolean value)
												{
													this.pbAd = value;
												}
											
												public JAXBElement<String> getStAd()
												{
													return this.stAd;
												}
												
												public void setStAd(JAXBElement<String> value)
												{
													this.stAd = value;
												}
											
												public JAXBElement<String> getAd()
												{
													return this.ad;
												}
												
												public void setAd(JAXBElement<String> value)
												{
													this.ad = value;
												}
											
												public JAXBElement<Long> getHmNr()
												{
													return this.hmNr;
												}
												
												public void setHmNr(JAXBElement<Long> value)
												{
													this.hmNr = value;
												}
											
												public JAXBElement<String> getHmAd()
												{
													return this.hmAd;
												}
												
												public void setHmAd(JAXBElement<String> value)
												{
													this.hmAd = value;
												}
											
												public JAXBElement<String> getZpCd()
												{
													return this.zpCd;
												}
												
												public void setZpCd(JAXBElement<String> value)
												{
													this.zpCd = value;
												}
											
												public JAXBElement<String> getRs()
												{
													return this.rs;
												}
												
												public void setRs(JAXBElement<String> value)
												{
													this.rs = value;
												}
											
												public JAXBElement<String> getAdAd()
												{
													return this.adAd;
												}
												
												public void setAdAd(JAXBElement<String> value)
												{
													this.adAd = value;
												}
									
												// Calendar handed back by reference.
												public XMLGregorianCalendar getBeginDate()
												{
													return this.beginDate;
												}
												
												public void setBeginDate(XMLGregorianCalendar value)
												{
													this.beginDate = value;
												}
												
												public Boolean isResZip()
												{
													return this.resZip;
												}
												
												public void setResZip(Boolean value)
												{
													this.resZip = value;
												}
											
												public AFASRowAction getAction()
												{
													return this.action;
												}
												
												public void setAction(AFASRowAction value)
												{
													this.action = value;
												}
											}
										}
									}
	
									// Contact-level Pad container, whose rows are
									// ContactBasicAddressPadElement instances; written after the
									// contact's Adr container.
									@XmlAccessorType(XmlAccessType.FIELD)
									@XmlType(propOrder = "element", name="")
									public static class KnBasicAddressPad
									{
										@XmlElement(name="Element", required = true)
										protected List<ContactBasicAddressPadElement> element;
								
										/**
										 * Lazily created live list, as in every container here.
										 */
										public List<ContactBasicAddressPadElement> getElement() 
										{
											if (element == null) 
												element = new ArrayList<ContactBasicAddressPadElement>(); 
											return this.element;
										}
								
										@XmlAccessorType(XmlAccessType.FIELD)
										@XmlType(propOrder = "fields", name="")
										public static class ContactBasicAddressPadElement
										{
											@XmlElement(name="Fields")
											protected Fields fields;
									
											public Fields getFields()
											{
												return fields;
											}
											
											public void setFields(Fields fields)
											{
												this.fields = fields;
											}
											
									
											/**
											 * The same address layout once more, in its own class.
											 */
											@XmlAccessorType(XmlAccessType.FIELD)
											@XmlType(propOrder = {"coId", "pbAd", "stAd", "ad", "hmNr", "hmAd", "zpCd",
													"rs", "adAd", "beginDate", "resZip"}, name="")
											public static class Fields
											{
												@XmlElement(name="CoId")
												protected String coId;
												@XmlElement(name="PbAd")
												protected Boolean pbAd;
												@XmlElementRef(name="StAd", type = JAXBElement.class, required = false)
												protected JAXBElement<String> stAd;
												@XmlElementRef(name="Ad", type = JAXBElement.class, required = false)
												protected JAXBElement<String> ad;
												@XmlElementRef(name="HmNr", type = JAXBElement.class, required = false)
												protected JAXBElement<Long> hmNr;
												@XmlElementRef(name="HmAd", type = JAXBElement.class, required = false)
												protected JAXBElement<String> hmAd;
												@XmlElementRef(name="ZpCd", type = JAXBElement.class, required = false)
												protected JAXBElement<String> zpCd;
												@XmlElementRef(name="Rs", type = JAXBElement.class, required = false)
												protected JAXBElement<String> rs;
												@XmlElementRef(name="AdAd", type = JAXBElement.class, required = false)
												protected JAXBElement<String> adAd;
												@XmlElement(name="BeginDate")
												@XmlSchemaType(name = "date")
												protected XMLGregorianCalendar beginDate;
												@XmlElement(name="ResZip")
												protected Boolean resZip;
												// Action for this Pad address row.
												@XmlAttribute(name="Action", required = true)
												protected AFASRowAction action;
										
												public String getCoId()
												{
													return this.coId;
												}
												
												public void setCoId(String coid)
												{
													this.coId=coid;
												}
											
												public Boolean isPbAd()
												{
													return this.pbAd;
												}
												
												public void setPbAd(Boolean value)
												{
													this.pbAd = value;
												}
											
												public JAXBElement<String> getStAd()
												{
													return this.stAd;
												}
												
												public void setStAd(JAXBElement<String> value)
												{
													this.stAd = value;
												}
											
												public JAXBElement<String> getAd()
												{
													return this.ad;
												}
												
												public void setAd(JAXBElement<String> value)
												{
													this.ad = value;
												}
											
												public JAXBElement<Long> getHmNr()
												{
													return this.hmNr;
												}
												
												public void setHmNr(JAXBElement<Long> value)
												{
													this.hmNr = value;
												}
											
												public JAXBElement<String> getHmAd()
												{
													return this.hmAd;
												}
												
												public void setHmAd(JAXBElement<String> value)
												{
													this.hmAd = value;
												}
											
												public JAXBElement<String> getZpCd()
												{
													return this.zpCd;
												}
												
												public void setZpCd(JAXBElement<String> value)
												{
													this.zpCd = value;
												}
											
												public JAXBElement<String> getRs()
												{
													return this.rs;
												}
												
												public void setRs(JAXBElement<String> value)
												{
													this.rs = value;
												}
											
												public JAXBElement<String> getAdAd()
												{
													return this.adAd;
												}
												
												public void setAdAd(JAXBElement<String> value)
												{
													this.adAd = value;
												}
									
												// Calendar handed back by reference.
												public XMLGregorianCalendar getBeginDate()
												{
													return this.beginDate;
												}
												
												public void setBeginDate(XMLGregorianCalendar value)
												{
													this.beginDate = value;
												}
												
												public Boolean isResZip()
												{
													return this.resZip;
												}
												
												public void setResZip(Boolean value)
												{
													this.resZip = value;
												}
											
												public AFASRowAction getAction()
												{
													return this.action;
												}
												
												public void setAction(AFASRowAction value)
												{
													this.action = value;
												}
											}
										}
									}
	
									// Person container under a contact, written after both address
									// containers. Reaching its list from the root takes
									// root.getElement().get(i).getObjects().getKnOrganisation().getElement().get(j).getObjects().getKnContact().getElement().get(k).getObjects().getKnPerson().getElement();
									// each getObjects and getKn call returns null until set, so a
									// builder has to set every holder on the way down before
									// adding persons.
									@XmlAccessorType(XmlAccessType.FIELD)
									@XmlType(propOrder = "element", name="")
									public static class KnPerson
									{
										@XmlElement(name="Element", required = true)
										protected List<PersonElement> element;
								
										/**
										 * Live list, created on first call.
										 */
										public List<PersonElement> getElement() 
										{
											if (element == null) 
												element = new ArrayList<PersonElement>(); 
											return this.element;
										}
										
										/**
										 * Person row with Fields and optional Objects for the
										 * person's bank accounts and addresses.
										 */
										@XmlAccessorType(XmlAccessType.FIELD)
										@XmlType(propOrder = {"fields", "objects"}, name="")
										public static class PersonElement
										{
											// Resolves to PersonElement.Fields, declared just
											// below.
											@XmlElement(name="Fields")
											protected Fields fields;
											@XmlElement(name="Objects")
											protected PersonObjects objects;
									
											public Fields getFields()
											{
												return fields;
											}
											
											public void setFields(Fields fields)
											{
												this.fields =fields;
											}
				
											public PersonObjects getObjects()
											{
												return objects;
											}
											
											public void setObjects(PersonObjects objects)
											{
												this.objects = objects;
											}
											
									
											// Person columns in output order. Most entries are the
											// tag with the first letter lowered, such as in for
											// In, is for Is and fileStream for FileStream, and the
											// identifier-style tags at the end repeat the
											// organisation list with the same types.
											@XmlAccessorType(XmlAccessType.FIELD)
											@XmlType(propOrder = {
                                                           				  "padAdr",
                                                           				  "autoNum",
                                                           				  "matchPer",
                                                           				  "bcId",
                                                           				  "bcCo",
                                                            				  "seNm",
                                                          				  "caNm",
                                                            				  "fiNm",
                                                            				  "in",
                                                           				  "is",
                                                           				  "laNm",
                                                           				  "spNm",
                                                           				  "isBi",
                                                            				  "nmBi",
                                                           				  "isPa",
                                                           				  "nmPa",
                                                           				  "viUs",
                                                           				  "viGe",
                                                           				  "psNa",
                                                           				  "daBi",
                                                           				  "coBi",
                                                           				  "rsBi",
                                                           				  "soSe",
                                                           				  "viCs",
                                                           				  "daMa",
                                                           				  "daDi",
                                                           				  "daDe",
                                                           				  "ttId",
                                                          				  "ttEx",
                                                           				  "leHe",
                                                         			    	  "teNr",
                                                        			    	  "teN2",
                                                        			    	  "faNr",
                                                        			    	  "mbNr",
                                                        			    	  "mbN2",
                                                        			    	  "emAd",
                                                        			    	  "emA2",
                                                        			    	  "hoPa",
                                                        			    	  "corr",
                                                        			    	  "viMd",
                                                                                  "re",
                                                        			    	  "stId",
                                                        			    	  "socN",
                                                        			    	  "face",
                                                        			    	  "link",
                                                        			    	  "twtr",
                                                        				  "coLw",
                                                        				  "fileName",
                                                        				  "fileStream",
                                                        				  "addToPortal",
                                                        				  "emailPortal",
                                                        				  "uf54C3D96481CCE7783275EA7F04A6E42",
                                                        				  "ue6CB9F664DAE87F4A77869A6F62FA77B",
                                                        				  "uac56CAE54FDB19CF60B0ED9DEFF6DAC1",
                                                        				  "u30C85B2B4DC3C9E8200D87B9C793A00A",
                                                        				  "u7CDAE7F44E2B01943BD5CCBB3DF28ED2",
                                                        				  "u12B9494C4FACF2DB4606E6A1BD1A416B",
                                                        				  "u1EF0913A4892ED5EC4DDDEB08CAFF4DF",
                                                        				  "ua6BBFBE948510FACC88E92A08DE2F15D",
                                                        				  "u517ECD974BEA3FA9BEDDD1B8D71CE5EA",
                                                        				  "ucadcd08E4A2ED69256B25886D785C923"
											}, name="")
											public static class Fields
											{
												// Bare elements: PadAdr, AutoNum, MatchPer, BcId and
												// BcCo are left out when null and cannot be nil.
												@XmlElement(name="PadAdr")
												protected Boolean padAdr;
												@XmlElement(name="AutoNum")
												protected Boolean autoNum;
												@XmlElement(name="MatchPer")
												protected String matchPer;
												// Bare Long, null when unset; unboxing it then
												// throws.
												@XmlElement(name="BcId")
												protected Long bcId;
												@XmlElement(name="BcCo")
												protected String bcCo;
												@XmlElementRef(name="SeNm", type = JAXBElement.class, required = false)
												protected JAXBElement<String> seNm;
												@XmlElementRef(name="CaNm", type = JAXBElement.class, required = false)
												protected JAXBElement<String> caNm;
												@XmlElementRef(name="FiNm", type = JAXBElement.class, required = false)
												protected JAXBElement<String> fiNm;
												@XmlElementRef(name="In", type = JAXBElement.class, required = false)
												protected JAXBElement<String> in;
												@XmlElementRef(name="Is", type = JAXBElement.class, required = false)
												protected JAXBElement<String> is;
												@XmlElementRef(name="LaNm", type = JAXBElement.class, required = false)
												protected JAXBElement<String> laNm;
												// SpNm is bare among wrappers; null omits it.
												@XmlElement(name="SpNm")
												protected Boolean spNm;
												@XmlElementRef(name="IsBi", type = JAXBElement.class, required = false)
												protected JAXBElement<String> isBi;
												@XmlElementRef(name="NmBi", type = JAXBElement.class, required = false)
												protected JAXBElement<String> nmBi;
												@XmlElementRef(name="IsPa", type = JAXBElement.class, required = false)
												protected JAXBElement<String> isPa;
												@XmlElementRef(name="NmPa", type = JAXBElement.class, required = false)
												protected JAXBElement<String> nmPa;
												@XmlElementRef(name="ViUs", type = JAXBElement.class, required = false)
												protected JAXBElement<String> viUs;
												@XmlElementRef(name="ViGe", type = JAXBElement.class, required = false)
												protected JAXBElement<String> viGe;
												@XmlElementRef(name="PsNa", type = JAXBElement.class, required = false)
												protected JAXBElement<String> psNa;
												// Calendar wrapper kept by reference; DaMa, DaDi and
												// DaDe below behave the same.
												@XmlElementRef(name="DaBi", type = JAXBElement.class, required = false)
												protected JAXBElement<XMLGregorianCalendar> daBi;
												@XmlElementRef(name="CoBi", type = JAXBElement.class, required = false)
												protected JAXBElement<String> coBi;
												@XmlElementRef(name="RsBi", type = JAXBElement.class, required = false)
												protected JAXBElement<String> rsBi;
												@XmlElementRef(name="SoSe", type = JAXBElement.class, required = false)
												protected JAXBElement<String> soSe;
												@XmlElementRef(name="ViCs", type = JAXBElement.class, required = false)
												protected JAXBElement<String> viCs;
												@XmlElementRef(name="DaMa", type = JAXBElement.class, required = false)
												protected JAXBElement<XMLGregorianCalendar> daMa;
												@XmlElementRef(name="DaDi", type = JAXBElement.class, required = false)
												protected JAXBElement<XMLGregorianCalendar> daDi;
												@XmlElementRef(name="DaDe", type = JAXBElement.class, required = false)
												protected JAXBElement<XMLGregorianCalendar> daDe;
												@XmlElementRef(name="TtId", type = JAXBElement.class, required = false)
												protected JAXBElement<String> ttId;
												@XmlElementRef(name="TtEx", type = JAXBElement.class, required = false)
												protected JAXBElement<String> ttEx;
												@XmlElementRef(name="LeHe", type = JAXBElement.class, required = false)
												protected JAXBElement<String> leHe;
												@XmlElementRef(name="TeNr", type = JAXBElement.class, required = false)
												protected JAXBElement<String> teNr;
												@XmlElementRef(name="TeN2", type = JAXBElement.class, required = false)
												protected JAXBElement<String> teN2;
												@XmlElementRef(name="FaNr", type = JAXBElement.class, required = false)
												protected JAXBElement<String> faNr;
												@XmlElementRef(name="MbNr", type = JAXBElement.class, required = false)
												protected JAXBElement<String> mbNr;
												@XmlElementRef(name="MbN2", type = JAXBElement.class, required = false)
												protected JAXBElement<String> mbN2;
												@XmlElementRef(name="EmAd", type = JAXBElement.class, required = false)
												protected JAXBElement<String> emAd;
												@XmlElementRef(name="EmA2", type = JAXBElement.class, required = false)
												protected JAXBElement<String> emA2;
												@XmlElementRef(name="HoPa", type = JAXBElement.class, required = false)
												protected JAXBElement<String> hoPa;
												// A bare Boolean for persons, while organisations
												// and contacts wrap the same tag.
												@XmlElement(name="Corr")
												protected Boolean corr;
												@XmlElementRef(name="ViMd", type = JAXBElement.class, required = false)
												protected JAXBElement<String> viMd;
												@XmlElementRef(name="Re", type = JAXBElement.class, required = false)
												protected JAXBElement<String> re;
												@XmlElementRef(name="StId", type = JAXBElement.class, required = false)
												protected JAXBElement<String> stId;
												@XmlElementRef(name="SocN", type = JAXBElement.class, required = false)
												protected JAXBElement<String> socN;
												@XmlElementRef(name="Face", type = JAXBElement.class, required = false)
												protected JAXBElement<String> face;
												@XmlElementRef(name="Link", type = JAXBElement.class, required = false)
												protected JAXBElement<String> link;
												@XmlElementRef(name="Twtr", type = JAXBElement.class, required = false)
												protected JAXBElement<String> twtr;
												@XmlElementRef(name="CoLw", type = JAXBElement.class, required = false)
												protected JAXBElement<String> coLw;
												@XmlElementRef(name="FileName", type = JAXBElement.class, required = false)
												protected JAXBElement<String> fileName;
												// Binary content. Under JAXB's default mapping a
												// byte[] is written as base64 text, so the three
												// bytes 1, 2, 3 become AQID. The array is held by
												// reference inside the wrapper, so edits to it after
												// setting change the output.
												@XmlElementRef(name="FileStream", type = JAXBElement.class, required = false)
												protected JAXBElement<byte[]> fileStream;
												// AddToPortal is bare; null omits it.
												@XmlElement(name="AddToPortal")
												protected Boolean addToPortal;
												@XmlElementRef(name="EmailPortal", type = JAXBElement.class, required = false)
												protected JAXBElement<String> emailPortal;
												@XmlElementRef(name="UF54C3D96481CCE7783275EA7F04A6E42", type = JAXBElement.class, required = false)
												protected JAXBElement<String> uf54C3D96481CCE7783275EA7F04A6E42;
												@XmlElementRef(name="UE6CB9F664DAE87F4A77869A6F62FA77B", type = JAXBElement.class, required = false)
												protected JAXBElement<String> ue6CB9F664DAE87F4A77869A6F62FA77B;
												@XmlElementRef(name="UAC56CAE54FDB19CF60B0ED9DEFF6DAC1", type = JAXBElement.class, required = false)
												protected JAXBElement<String> uac56CAE54FDB19CF60B0ED9DEFF6DAC1;
												@XmlElementRef(name="U30C85B2B4DC3C9E8200D87B9C793A00A", type = JAXBElement.class, required = false)
												protected JAXBElement<String> u30C85B2B4DC3C9E8200D87B9C793A00A;
												@XmlElementRef(name="U7CDAE7F44E2B01943BD5CCBB3DF28ED2", type = JAXBElement.class, required = false)
												protected JAXBElement<XMLGregorianCalendar> u7CDAE7F44E2B01943BD5CCBB3DF28ED2;
												@XmlElementRef(name="U12B9494C4FACF2DB4606E6A1BD1A416B", type = JAXBElement.class, required = false)
												protected JAXBElement<Boolean> u12B9494C4FACF2DB4606E6A1BD1A416B;
												@XmlElementRef(name="U1EF0913A4892ED5EC4DDDEB08CAFF4DF", type = JAXBElement.class, required = false)
												protected JAXBElement<String> u1EF0913A4892ED5EC4DDDEB08CAFF4DF;
												@XmlElementRef(name="UA6BBFBE948510FACC88E92A08DE2F15D", type = JAXBElement.class, required = false)
												protected JAXBElement<Boolean> ua6BBFBE948510FACC88E92A08DE2F15D;
												@XmlElementRef(name="U517ECD974BEA3FA9BEDDD1B8D71CE5EA", type = JAXBElement.class, required = false)
												protected JAXBElement<String> u517ECD974BEA3FA9BEDDD1B8D71CE5EA;
												@XmlElementRef(name="UCADCD08E4A2ED69256B25886D785C923", type = JAXBElement.class, required = false)
												protected JAXBElement<String> ucadcd08E4A2ED69256B25886D785C923;
												// Action for this person row, independent of its
												// contact's Action.
												@XmlAttribute(name="Action", required = true)
												protected AFASRowAction action;
										
												// Null when unset.
												public Boolean isPadAdr()
												{
													return this.padAdr;
												}
												
												public void setPadAdr(Boolean value)
												{
													this.padAdr = value;
												}
											
												public Boolean isAutoNum()
												{
													return this.autoNum;
												}
												
												public void setAutoNum(Boolean value)
												{
													this.autoNum = value;
												}
											
												public String getMatchPer()
												{
													return this.matchPer;
												}
												
												public void setMatchPer(String value)
												{
													this.matchPer = value;
							
												}
												public Long getBcId()
												{
													return this.bcId;
												}
												
												public void setBcId(Long value)
												{
													this.bcId = value;
							
												}
												public String getBcCo()
												{
													return this.bcCo;
												}
												
												public void setBcCo(String value)
												{
													this.bcCo = value;
			
												}
												public JAXBElement<String> getSeNm()
												{
													return this.seNm;
												}
												
												public void setSeNm(JAXBElement<String> value)
												{
													this.seNm = value;
												}
												public JAXBElement<String> getCaNm()
												{
													return this.caNm;
												}
												
												public void setCaNm(JAXBElement<String> value)
												{
													this.caNm = value;
			
												}
												public JAXBElement<String> getFiNm()
												{
													return this.fiNm;
												}
												
												public void setFiNm(JAXBElement<String> value)
												{
													this.fiNm = value;
												}
												public JAXBElement<String> getIn()
												{
													return this.in;
												}
												
												public void setIn(JAXBElement<String> value)
												{
													this.in = value;
	
												}
												public JAXBElement<String> getIs()
												{
													return this.is;
												}
												
												public void setIs(JAXBElement<String> value)
												{
													this.is = value;
												}
												public JAXBElement<String> getLaNm()
												{
													return this.laNm;
												}
												
												public void setLaNm(JAXBElement<String> value)
												{
													this.laNm = value;
												}
												// Returns the Boolean wrapper under an is name; null
												// when unset.
												public Boolean isSpNm()
												{
													return this.spNm;
												}
												
												public void setSpNm(Boolean value)
												{
													this.spNm = value;
												}
												public JAXBElement<String> getIsBi()
												{
													return this.isBi;
												}
												
												public void setIsBi(JAXBElement<String> value)
												{
													this.isBi = value;
												}
												public JAXBElement<String> getNmBi()
												{
													return this.nmBi;
												}
												
												public void setNmBi(JAXBElement<String> value)
												{
													this.nmBi = value;
												}
												public JAXBElement<String> getIsPa()
												{
													return this.isPa;
												}
												
												public void setIsPa(JAXBElement<String> value)
												{
													this.isPa = value;
												}
												public JAXBElement<String> getNmPa()
												{
													return this.nmPa;
												}
												
												public void setNmPa(JAXBElement<String> value)
												{
													this.nmPa = value;
												}
												public JAXBElement<String> getViUs()
												{
													return this.viUs;
												}
												
												public void setViUs(JAXBElement<String> value)
												{
													this.viUs = value;
												}
												public JAXBElement<String> getViGe()
												{
													return this.viGe;
												}
												
												public void setViGe(JAXBElement<String> value)
												{
													this.viGe = value;
												}
												public JAXBElement<String> getPsNa()
												{
													return this.psNa;
												}
												
												public void setPsNa(JAXBElement<String> value)
												{
													this.psNa = value;
												}
												public JAXBElement<XMLGregorianCalendar> getDaBi()
												{
													return this.daBi;
												}
												
												public void setDaBi(JAXBElement<XMLGregorianCalendar> value)
												{
													this.daBi = value;
												}
												public JAXBElement<String> getCoBi()
												{
													return this.coBi;
												}
												
												public void setCoBi(JAXBElement<String> value)
												{
													this.coBi = value;
												}
												public JAXBElement<String> getRsBi()
												{
													return this.rsBi;
												}
												
												public void setRsBi(JAXBElement<String> value)
												{
													this.rsBi = value;
												}
												public JAXBElement<String> getSoSe()
												{
													return this.soSe;
												}
												
												public void setSoSe(JAXBElement<String> value)
												{
													this.soSe = value;
												}
												public JAXBElement<String> getViCs()
												{
													return this.viCs;
												}
												
												public void setViCs(JAXBElement<String> value)
												{
													this.viCs = value;
												}
												public JAXBElement<XMLGregorianCalendar> getDaMa()
												{
													return this.daMa;
												}
												
												public void setDaMa(JAXBElement<XMLGregorianCalendar>  value)
												{
													this.daMa = value;
												}
												public JAXBElement<XMLGregorianCalendar> getDaDi()
												{
													return this.daDi;
												}
												
												public void setDaDi(JAXBElement<XMLGregorianCalendar>  value)
												{
													this.daDi = value;
												}
												public JAXBElement<XMLGregorianCalendar> getDaDe()
												{
													return this.daDe;
												}
												
												public void setDaDe(JAXBElement<XMLGregorianCalendar>  value)
												{
													this.daDe = value;
												}
												public JAXBElement<String> getTtId()
												{
													return this.ttId;
												}
												
												public void setTtId(JAXBElement<String> value)
												{
													this.ttId = value;
												}
												public JAXBElement<String> getTtEx()
												{
													return this.ttEx;
												}
												
												public void setTtEx(JAXBElement<String> value)
												{
													this.ttEx = value;
												}
												public JAXBElement<String> getLeHe()
												{
													return this.leHe;
												}
												
												public void setLeHe(JAXBElement<String> value)
												{
													this.leHe = value;
												}
												public JAXBElement<String> getTeNr()
												{
													return this.teNr;
												}
												
												public void setTeNr(JAXBElement<String> value)
												{
													this.teNr = value;
												}
												public JAXBElement<String> getTeN2()
												{
													return this.teN2;
												}
												
												public void setTeN2(JAXBElement<String> value)
												{
													this.teN2 = value;
												}
												public JAXBElement<String> getFaNr()
												{
													return this.faNr;
												}
												
												public void setFaNr(JAXBElement<String> value)
												{
													this.faNr = value;
												}
												public JAXBElement<String> getMbNr()
												{
													return this.mbNr;
												}
												
												public void setMbNr(JAXBElement<String> value)
												{
													this.mbNr = value;
												}
												public JAXBElement<String> getMbN2()
												{
													return this.mbN2;
												}
												
												public void setMbN2(JAXBElement<String> value)
												{
													this.mbN2 = value;
												}
												public JAXBElement<String> getEmAd()
												{
													return this.emAd;
												}
												
												public void setEmAd(JAXBElement<String> value)
												{
													this.emAd = value;
												}
												public JAXBElement<String> getEmA2()
												{
													return this.emA2;
												}
												
												public void setEmA2(JAXBElement<String> value)
												{
													this.emA2 = value;
												}
												public JAXBElement<String> getHoPa()
												{
													return this.hoPa;
												}
												
												public void setHoPa(JAXBElement<String> value)
												{
													this.hoPa = value;
												}
												// Bare Boolean return, unlike getCorr on the
												// organisation and contact classes.
												public Boolean isCorr()
												{
													return this.corr;
												}
												
												public void setCorr(Boolean value)
												{
													this.corr = value;
												}
												public JAXBElement<String> getViMd()
												{
													return this.viMd;
												}
												
												public void setViMd(JAXBElement<String> value)
												{
													this.viMd = value;
												}
												public JAXBElement<String> getRe()
												{
													return this.re;
												}
												
												public void setRe(JAXBElement<String> value)
												{
													this.re = value;
												}
												public JAXBElement<String> getStId()
												{
													return this.stId;
												}
												
												public void setStId(JAXBElement<String> value)
												{
													this.stId = value;
												}
												public JAXBElement<String> getSocN()
												{
													return this.socN;
												}
												
												public void setSocN(JAXBElement<String> value)
												{
													this.socN = value;
												}
												public JAXBElement<String> getFace()
												{
													return this.face;
												}
												
												public void setFace(JAXBElement<String> value)
												{
													this.face = value;
												}
												public JAXBElement<String> getLink()
												{
													return this.link;
												}
												
												public void setLink(JAXBElement<String> value)
												{
													this.link = value;
												}
												public JAXBElement<String> getTwtr()
												{
													return this.twtr;
												}
												
												public void setTwtr(JAXBElement<String> value)
												{
													this.twtr = value;
												}
												public JAXBElement<String> getCoLw()
												{
													return this.coLw;
												}
												
												public void setCoLw(JAXBElement<String> value)
												{
													this.coLw = value;
												}
												public JAXBElement<String> getFileName()
												{
													return this.fileName;
												}
												
												public void setFileName(JAXBElement<String> value)
												{
													this.fileName = value;
												}
												// The wrapper's value is the very array that will be
												// encoded, not a copy.
												public JAXBElement<byte[]> getFileStream()
												{
													return this.fileStream;
												}
												
												// Stores the wrapper; the array inside is not
												// copied.
												public void setFileStream(JAXBElement<byte[]> value)
												{
													this.fileStream =value;
												}
												// Null when unset, not false.
												public Boolean isAddToPortal()
												{
													return this.addToPortal;
												}
												
												public void setAddToPortal(Boolean value)
												{
													this.addToPortal = value;
												}
												public JAXBElement<String> getEmailPortal()
												{
													return this.emailPortal;
												}
												
												public void setEmailPortal(JAXBElement<String> value)
												{
													this.emailPortal = value;
												}
												public JAXBElement<String> getUF54C3D96481CCE7783275EA7F04A6E42()
												{
													return this.uf54C3D96481CCE7783275EA7F04A6E42;
												}
												
												public void setUF54C3D96481CCE7783275EA7F04A6E42(JAXBElement<String> value)
												{
													this.uf54C3D96481CCE7783275EA7F04A6E42 = value;
												}
												public JAXBElement<String> getUE6CB9F664DAE87F4A77869A6F62FA77B()
												{
													return this.ue6CB9F664DAE87F4A77869A6F62FA77B;
												}
												
												public void setUE6CB9F664DAE87F4A77869A6F62FA77B(JAXBElement<String> value)
												{
													this.ue6CB9F664DAE87F4A77869A6F62FA77B = value;
												}
												public JAXBElement<String> getUAC56CAE54FDB19CF60B0ED9DEFF6DAC1()
												{
													return this.uac56CAE54FDB19CF60B0ED9DEFF6DAC1;
												}
												
												public void setUAC56CAE54FDB19CF60B0ED9DEFF6DAC1(JAXBElement<String> value)
												{
													this.uac56CAE54FDB19CF60B0ED9DEFF6DAC1 = value;
												}
												public JAXBElement<String> getU30C85B2B4DC3C9E8200D87B9C793A00A()
												{
													return this.u30C85B2B4DC3C9E8200D87B9C793A00A;
												}
												
												public void setU30C85B2B4DC3C9E8200D87B9C793A00A(JAXBElement<String> value)
												{
													this.u30C85B2B4DC3C9E8200D87B9C793A00A = value;
												}
												public JAXBElement<XMLGregorianCalendar> getU7CDAE7F44E2B01943BD5CCBB3DF28ED2()
												{
													return this.u7CDAE7F44E2B01943BD5CCBB3DF28ED2;
												}
												
												public void setU7CDAE7F44E2B01943BD5CCBB3DF28ED2(JAXBElement<XMLGregorianCalendar> value)
												{
													this.u7CDAE7F44E2B01943BD5CCBB3DF28ED2 = value;
												}
												public JAXBElement<Boolean> getU12B9494C4FACF2DB4606E6A1BD1A416B()
												{
													return this.u12B9494C4FACF2DB4606E6A1BD1A416B;
												}
												
												public void setU12B9494C4FACF2DB4606E6A1BD1A416B(JAXBElement<Boolean>  value)
												{
													this.u12B9494C4FACF2DB4606E6A1BD1A416B = value;
												}
												public JAXBElement<String> getU1EF0913A4892ED5EC4DDDEB08CAFF4DF()
												{
													return this.u1EF0913A4892ED5EC4DDDEB08CAFF4DF;
												}
												
												public void setU1EF0913A4892ED5EC4DDDEB08CAFF4DF(JAXBElement<String> value)
												{
													this.u1EF0913A4892ED5EC4DDDEB08CAFF4DF = value;
												}
												public JAXBElement<Boolean> getUA6BBFBE948510FACC88E92A08DE2F15D()
												{
													return this.ua6BBFBE948510FACC88E92A08DE2F15D;
												}
												
												public void setUA6BBFBE948510FACC88E92A08DE2F15D(JAXBElement<Boolean>  value)
												{
													this.ua6BBFBE948510FACC88E92A08DE2F15D = value;
												}
												public JAXBElement<String> getU517ECD974BEA3FA9BEDDD1B8D71CE5EA()
												{
													return this.u517ECD974BEA3FA9BEDDD1B8D71CE5EA;
												}
												
												public void setU517ECD974BEA3FA9BEDDD1B8D71CE5EA(JAXBElement<String> value)
												{
													this.u517ECD974BEA3FA9BEDDD1B8D71CE5EA = value;
												}
												public JAXBElement<String> getUCADCD08E4A2ED69256B25886D785C923()
												{
													return this.ucadcd08E4A2ED69256B25886D785C923;
												}
												
												public void setUCADCD08E4A2ED69256B25886D785C923(JAXBElement<String> value)
												{
													this.ucadcd08E4A2ED69256B25886D785C923 = value;
												}
												// Null when no action was set.
												public AFASRowAction getAction()
												{
													return this.action;
												}
												
												public void setAction(AFASRowAction value)
												{
													this.action = value;
												}
											}
											
											// Child lists of one person: bank accounts and the two
											// address containers. No contact or person container
											// appears here, so the tree ends below a person.
											@XmlAccessorType(XmlAccessType.FIELD)
											@XmlType(propOrder = {"knBankAccount", "knBasicAddressAdr", "knBasicAddressPad"}, name="")
											public static class PersonObjects
											{
												// Resolves to PersonObjects.KnBankAccount, which
												// shadows OrganisationObjects.KnBankAccount.
												@XmlElement(name="KnBankAccount")
												protected KnBankAccount knBankAccount;
												@XmlElement(name="KnBasicAddressAdr")
												protected KnBasicAddressAdr knBasicAddressAdr;
												@XmlElement(name="KnBasicAddressPad")
												protected KnBasicAddressPad knBasicAddressPad;
										
												public KnBankAccount getKnBankAccount() 
												{
													return knBankAccount;
												}
												
												public void setKnBankAccount(KnBankAccount value) 
												{
													this.knBankAccount = value;
												}
				
												public KnBasicAddressAdr getKnBasicAddressAdr()
												{
													return knBasicAddressAdr;
												}
												
												public void setKnBasicAddressAdr(KnBasicAddressAdr value)
												{
													this.knBasicAddressAdr = value;
												}
				
												public KnBasicAddressPad getKnBasicAddressPad()
												{
													return knBasicAddressPad;
												}
												
												public void setKnBasicAddressPad(KnBasicAddressPad value)
												{
													this.knBasicAddressPad = value;
												}
				
												// Person-level account container, with the same tag
												// as the organisation's but rows of type
												// PersonBankAccountElement.
												@XmlAccessorType(XmlAccessType.FIELD)
												@XmlType(propOrder = "element", name="")
												public static class KnBankAccount
												{
													@XmlElement(name="Element", required = true)
													protected List<PersonBankAccountElement> element;
											
													/**
													 * Lazily created live list.
													 */
													public List<PersonBankAccountElement> getElement() 
													{
														if (element == null) 
															element = new ArrayList<PersonBankAccountElement>(); 
														return this.element;
													}
											
													/**
													 * Account row with Fields only.
													 */
													@XmlAccessorType(XmlAccessType.FIELD)
													@XmlType(propOrder = "fields", name="")
													public static class PersonBankAccountElement
													{
														@XmlElement(name="Fields")
														protected Fields fields;
												
														public Fields getFields()
														{
															return fields;
														}
														
														public void setFields(Fields fields)
														{
															this.fields = fields;
														}
														
												
														/**
														 * Same account layout as the organisation copy, in
														 * its own class.
														 */
														@XmlAccessorType(XmlAccessType.FIELD)
														@XmlType(propOrder = {"coId", "ibCk", "iban", "baAc", "bkTp", "bkIc", "acGa", 
																"acCk", "diNm", "diPl", "bic", "baNm", "baFi", "baAd", "baPl", "calM"}, name="")
														public static class Fields
														{
															// CoId and IbCk are bare, left out when null.
															@XmlElement(name="CoId")
															protected String coId;
															@XmlElement(name="IbCk")
															protected Boolean ibCk;
															@XmlElementRef(name="Iban", type = JAXBElement.class, required = false)
															protected JAXBElement<String> iban;
															@XmlElementRef(name="BaAc", type = JAXBElement.class, required = false)
															protected JAXBElement<String> baAc;
															@XmlElementRef(name="BkTp", type = JAXBElement.class, required = false)
															protected JAXBElement<Long> bkTp;
															@XmlElementRef(name="BkIc", type = JAXBElement.class, required = false)
															protected JAXBElement<String> bkIc;
															@XmlElementRef(name="AcGa", type = JAXBElement.class, required = false)
															protected JAXBElement<Boolean> acGa;
															@XmlElementRef(name="AcCk", type = JAXBElement.class, required = false)
															protected JAXBElement<Boolean> acCk;
															@XmlElementRef(name="DiNm", type = JAXBElement.class, required = false)
															protected JAXBElement<String> diNm;
															@XmlElementRef(name="DiPl", type = JAXBElement.class, required = false)
															protected JAXBElement<String> diPl;
															@XmlElementRef(name="Bic", type = JAXBElement.class, required = false)
															protected JAXBElement<String> bic;
															@XmlElementRef(name="BaNm", type = JAXBElement.class, required = false)
															protected JAXBElement<String> baNm;
															@XmlElementRef(name="BaFi", type = JAXBElement.class, required = false)
															protected JAXBElement<String> baFi;
															@XmlElementRef(name="BaAd", type = JAXBElement.class, required = false)
															protected JAXBElement<String> baAd;
															@XmlElementRef(name="BaPl", type = JAXBElement.class, required = false)
															protected JAXBElement<String> baPl;
															@XmlElementRef(name="CalM", type = JAXBElement.class, required = false)
															protected JAXBElement<String> calM;
															// Action for this person account row.
															@XmlAttribute(name="Action", required = true)
															protected AFASRowAction action;
													
															public String getCoId()
															{
																return this.coId;
															}
															
															public void setCoId(String value)
															{
																this.coId = value;
															}
													
															public Boolean isIbCk()
															{
																return this.ibCk;
															}
															
															public void setIbCk(Boolean value)
															{
																this.ibCk = value;
															}
															
															public JAXBElement<String> getIban()
															{
																return this.iban;
															}
															
															public void setIban(JAXBElement<String> value)
															{
																this.iban = value;
															}
													
															public JAXBElement<String> getBaAc()
															{
																return this.baAc;
															}
															
															public void setBaAc(JAXBElement<String> value)
															{
																this.baAc = value;
															}
													
															public JAXBElement<Long> getBkTp()
															{
																return this.bkTp;
															}
															
															public void setBkTp(JAXBElement<Long> value)
															{
																this.bkTp = value;
															}
													
															public JAXBElement<String> getBkIc()
															{
																return this.bkIc;
															}
															
															public void setBkIc(JAXBElement<String> value)
															{
																this.bkIc = value;
															}
													
															public JAXBElement<Boolean> getAcGa()
															{
																return this.acGa;
															}
															
															public void setAcGa(JAXBElement<Boolean> value)
															{
																this.acGa = value;
															}
													
															public JAXBElement<Boolean> getAcCk()
															{
																return this.acCk;
															}
															
															public void setAcCk(JAXBElement<Boolean> value)
															{
																this.acCk = value;
															}
													
															public JAXBElement<String> getDiNm()
															{
																return this.diNm;
															}
															
															public void setDiNm(JAXBElement<String> value)
															{
																this.diNm = value;
															}
													
															public JAXBElement<String> getDiPl()
															{
																return this.diPl;
															}
															
															public void setDiPl(JAXBElement<String> value)
															{
																this.diPl = value;
															}
													
															public JAXBElement<String> getBic()
															{
																return this.bic;
															}
															
															public void setBic(JAXBElement<String> value)
															{
																this.bic = value;
															}
													
															public JAXBElement<String> getBaNm()
															{
																return this.baNm;
															}
															
															public void setBaNm(JAXBElement<String> value)
															{
																this.baNm = value;
															}
													
															public JAXBElement<String> getBaFi()
															{
																return this.baFi;
															}
															
															public void setBaFi(JAXBElement<String> value)
															{
																this.baFi = value;
															}
													
															public JAXBElement<String> getBaAd()
															{
																return this.baAd;
															}
															
															public void setBaAd(JAXBElement<String> value)
															{
																this.baAd = value;
															}
													
															public JAXBElement<String> getBaPl()
															{
																return this.baPl;
															}
															
															public void setBaPl(JAXBElement<String> value)
															{
																this.baPl = value;
															}
													
															public JAXBElement<String> getCalM()
															{
																return this.calM;
															}
															
															public void setCalM(JAXBElement<String> value)
															{
																this.calM = value;
															}
													
															public AFASRowAction getAction()
															{
																return this.action;
															}
															
															public void setAction(AFASRowAction value)
															{
																this.action = value;
															}
														}
													}
												}
				
												// Person-level Adr container, rows of type
												// PersonBasicAddressAdrElement.
												@XmlAccessorType(XmlAccessType.FIELD)
												@XmlType(propOrder = "element", name="")
												public static class KnBasicAddressAdr
												{
													@XmlElement(name="Element", required = true)
													protected List<PersonBasicAddressAdrElement> element;
											
													/**
													 * Created on first call, shared afterwards.
													 */
													public List<PersonBasicAddressAdrElement> getElement() 
													{
														if (element == null) 
															element = new ArrayList<PersonBasicAddressAdrElement>(); 
														return this.element;
													}
											
													@XmlAccessorType(XmlAccessType.FIELD)
													@XmlType(propOrder = "fields", name="")
													public static class PersonBasicAddressAdrElement
													{
														@XmlElement(name="Fields")
														protected Fields fields;
												
														public Fields getFields()
														{
															return fields;
														}
														
														public void setFields(Fields fields)
														{
															this.fields = fields;
														}
														
												
														/**
														 * Address layout again, separate from the other
														 * copies.
														 */
														@XmlAccessorType(XmlAccessType.FIELD)
														@XmlType(propOrder = {"coId", "pbAd", "stAd", "ad", "hmNr", "hmAd", "zpCd",
																"rs", "adAd", "beginDate", "resZip"}, name="")
														public static class Fields
														{
															@XmlElement(name="CoId")
															protected String coId;
															@XmlElement(name="PbAd")
															protected Boolean pbAd;
															@XmlElementRef(name="StAd", type = JAXBElement.class, required = false)
															protected JAXBElement<String> stAd;
															@XmlElementRef(name="Ad", type = JAXBElement.class, required = false)
															protected JAXBElement<String> ad;
															@XmlElementRef(name="HmNr", type = JAXBElement.class, required = false)
															protected JAXBElement<Long> hmNr;
															@XmlElementRef(name="HmAd", type = JAXBElement.class, required = false)
															protected JAXBElement<String> hmAd;
															@XmlElementRef(name="ZpCd", type = JAXBElement.class, required = false)
															protected JAXBElement<String> zpCd;
															@XmlElementRef(name="Rs", type = JAXBElement.class, required = false)
															protected JAXBElement<String> rs;
															@XmlElementRef(name="AdAd", type = JAXBElement.class, required = false)
															protected JAXBElement<String> adAd;
															// Date-typed BeginDate.
															@XmlElement(name="BeginDate")
															@XmlSchemaType(name = "date")
															protected XMLGregorianCalendar beginDate;
															@XmlElement(name="ResZip")
															protected Boolean resZip;
															@XmlAttribute(name="Action", required = true)
															protected AFASRowAction action;
													
															public String getCoId()
															{
																return this.coId;
															}
															
															public void setCoId(String coid)
															{
																this.coId=coid;
															}
														
															public Boolean isPbAd()
															{
																return this.pbAd;
															}
															
															public void setPbAd(Boolean value)
															{
																this.pbAd = value;
															}
														
															public JAXBElement<String> getStAd()
															{
																return this.stAd;
															}
															
															public void setStAd(JAXBElement<String> value)
															{
																this.stAd = value;
															}
														
															public JAXBElement<String> getAd()
															{
																return this.ad;
															}
															
															public void setAd(JAXBElement<String> value)
															{
																this.ad = value;
															}
														
															public JAXBElement<Long> getHmNr()
															{
																return this.hmNr;
															}
															
															public void setHmNr(JAXBElement<Long> value)
															{
																this.hmNr = value;
															}
														
															public JAXBElement<String> getHmAd()
															{
																return this.hmAd;
															}
															
															public void setHmAd(JAXBElement<String> value)
															{
																this.hmAd = value;
															}
														
															public JAXBElement<String> getZpCd()
															{
																return this.zpCd;
															}
															
															public void setZpCd(JAXBElement<String> value)
															{
																this.zpCd = value;
															}
														
															public JAXBElement<String> getRs()
															{
																return this.rs;
															}
															
															public void setRs(JAXBElement<String> value)
															{
																this.rs = value;
															}
														
															public JAXBElement<String> getAdAd()
															{
																return this.adAd;
															}
															
															public void setAdAd(JAXBElement<String> value)
															{
																this.adAd = value;
															}
												
															public XMLGregorianCalendar getBeginDate()
															{
																return this.beginDate;
															}
															
															public void setBeginDate(XMLGregorianCalendar value)
															{
																this.beginDate = value;
															}
															
															public Boolean isResZip()
															{
																return this.resZip;
															}
															
															public void setResZip(Boolean value)
															{
																this.resZip = value;
															}
														
															public AFASRowAction getAction()
															{
																return this.action;
															}
															
															public void setAction(AFASRowAction value)
															{
																this.action = value;
															}
														}
													}
												}
				
												// Person Pad container, the deepest container in the
												// tree; from the root it is reached through the same
												// chain as the person list, then
												// getElement().get(p).getObjects().getKnBasicAddressPad(),
												// each step null until set.
												@XmlAccessorType(XmlAccessType.FIELD)
												@XmlType(propOrder = "element", name="")
												public static class KnBasicAddressPad
												{
													@XmlElement(name="Element", required = true)
													protected List<PersonBasicAddressPadElement> element;
											
													/**
													 * Lazily created live list.
													 */
													public List<PersonBasicAddressPadElement> getElement() 
													{
														if (element == null) 
															element = new ArrayList<PersonBasicAddressPadElement>(); 
														return this.element;
													}
											
													@XmlAccessorType(XmlAccessType.FIELD)
													@XmlType(propOrder = "fields", name="")
													public static class PersonBasicAddressPadElement
													{
														@XmlElement(name="Fields")
														protected Fields fields;
												
														public Fields getFields()
														{
															return fields;
														}
														
														public void setFields(Fields fields)
														{
															this.fields = fields;
														}
														
												
														/**
														 * Last copy of the address layout.
														 */
														@XmlAccessorType(XmlAccessType.FIELD)
														@XmlType(propOrder = {"coId", "pbAd", "stAd", "ad", "hmNr", "hmAd", "zpCd",
																"rs", "adAd", "beginDate", "resZip"}, name="")
														public static class Fields
														{
															@XmlElement(name="CoId")
															protected String coId;
															@XmlElement(name="PbAd")
															protected Boolean pbAd;
															@XmlElementRef(name="StAd", type = JAXBElement.class, required = false)
															protected JAXBElement<String> stAd;
															@XmlElementRef(name="Ad", type = JAXBElement.class, required = false)
															protected JAXBElement<String> ad;
															@XmlElementRef(name="HmNr", type = JAXBElement.class, required = false)
															protected JAXBElement<Long> hmNr;
															@XmlElementRef(name="HmAd", type = JAXBElement.class, required = false)
															protected JAXBElement<String> hmAd;
															@XmlElementRef(name="ZpCd", type = JAXBElement.class, required = false)
															protected JAXBElement<String> zpCd;
															@XmlElementRef(name="Rs", type = JAXBElement.class, required = false)
															protected JAXBElement<String> rs;
															@XmlElementRef(name="AdAd", type = JAXBElement.class, required = false)
															protected JAXBElement<String> adAd;
															@XmlElement(name="BeginDate")
															@XmlSchemaType(name = "date")
															protected XMLGregorianCalendar beginDate;
															@XmlElement(name="ResZip")
															protected Boolean resZip;
															@XmlAttribute(name="Action", required = true)
															protected AFASRowAction action;
													
															public String getCoId()
															{
																return this.coId;
															}
															
															public void setCoId(String coid)
															{
																this.coId=coid;
															}
														
															public Boolean isPbAd()
															{
																return this.pbAd;
															}
															
															public void setPbAd(Boolean value)
															{
																this.pbAd = value;
															}
														
															public JAXBElement<String> getStAd()
															{
																return this.stAd;
															}
															
															public void setStAd(JAXBElement<String> value)
															{
																this.stAd = value;
															}
														
															public JAXBElement<String> getAd()
															{
																return this.ad;
															}
															
															public void setAd(JAXBElement<String> value)
															{
																this.ad = value;
															}
														
															public JAXBElement<Long> getHmNr()
															{
																return this.hmNr;
															}
															
															public void setHmNr(JAXBElement<Long> value)
															{
																this.hmNr = value;
															}
														
															public JAXBElement<String> getHmAd()
															{
																return this.hmAd;
															}
															
															public void setHmAd(JAXBElement<String> value)
															{
																this.hmAd = value;
															}
														
															public JAXBElement<String> getZpCd()
															{
																return this.zpCd;
															}
															
															public void setZpCd(JAXBElement<String> value)
															{
																this.zpCd = value;
															}
														
															public JAXBElement<String> getRs()
															{
																return this.rs;
															}
															
															public void setRs(JAXBElement<String> value)
															{
																this.rs = value;
															}
														
															public JAXBElement<String> getAdAd()
															{
																return this.adAd;
															}
															
															public void setAdAd(JAXBElement<String> value)
															{
																this.adAd = value;
															}
												
															// Calendar handed back by reference.
															public XMLGregorianCalendar getBeginDate()
															{
																return this.beginDate;
															}
															
															public void setBeginDate(XMLGregorianCalendar value)
															{
																this.beginDate = value;
															}
															
															// Null when unset.
															public Boolean isResZip()
															{
																return this.resZip;
															}
															
															public void setResZip(Boolean value)
															{
																this.resZip = value;
															}
														
															// Null when no action was set.
															public AFASRowAction getAction()
															{
																return this.action;
															}
															
															public void setAction(AFASRowAction value)
															{
																this.action = value;
															}
														}
													} 
												}
											}
										}
									}
								}	
							}	
						} 
					} 
				}
			} 
		}
	}
}
