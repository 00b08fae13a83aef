package obvatia.bl.pwb;
public class DepartmentRoomWeb implements java.io.Serializable {
}
