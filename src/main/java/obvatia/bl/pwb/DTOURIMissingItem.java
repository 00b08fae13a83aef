package obvatia.bl.pwb;
public class DTOURIMissingItem implements java.io.Serializable {
}
