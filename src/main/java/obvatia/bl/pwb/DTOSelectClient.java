package obvatia.bl.pwb;
public class DTOSelectClient implements java.io.Serializable {
}
