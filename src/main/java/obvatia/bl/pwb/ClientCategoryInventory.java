package obvatia.bl.pwb;
public class ClientCategoryInventory extends obvatia.bl.PersistentObject implements obvatia.bl.IPOChild {
public ClientCategoryInventory(){}
public ClientCategoryInventory(long id){super(id);}
public void fillDefaultValues(){}
}
