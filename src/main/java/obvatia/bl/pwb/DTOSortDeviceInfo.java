package obvatia.bl.pwb;
public class DTOSortDeviceInfo implements java.io.Serializable {
}
