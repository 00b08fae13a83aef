package obvatia.bl.pwb;
public class DepartmentRoom extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
public DepartmentRoom(){}
public DepartmentRoom(long id){super(id);}
public void fillDefaultValues(){}
}
