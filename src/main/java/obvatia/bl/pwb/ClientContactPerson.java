package obvatia.bl.pwb;
public class ClientContactPerson extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
public ClientContactPerson(){}
public ClientContactPerson(long id){super(id);}
public void fillDefaultValues(){}
}
