package obvatia.bl.pwb;
public class ClientCategory extends obvatia.bl.PersistentObject {
public ClientCategory(){}
public ClientCategory(long id){super(id);}
public void fillDefaultValues(){}
}
