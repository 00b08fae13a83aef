package obvatia.rest.entities;

import obvatia.bl.PersistentObject;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.Timestamp;

/**
 * Base of the REST resources that stand for a persistent object of type T: its ID, the user who
 * changed it last and the timestamp of that change.
 */
public abstract class PersistentResource<T extends PersistentObject> implements Serializable {

	/**
	 * Defaults to -1, so a resource built without an ID is not taken for ID 0.
	 */
	private long id = -1;
	private long systemUserID;
	private Timestamp timestamp;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getSystemUserID() {
		return systemUserID;
	}

	public void setSystemUserID(long systemUserID) {
		this.systemUserID = systemUserID;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Timestamp timestamp) {
		this.timestamp = timestamp;
	}

	/** The persistent object class T that the concrete resource class names as type argument. */
	@JsonIgnore
	@SuppressWarnings("unchecked")
	public Class<T> getGenericClass() {
		Class<?> c = getClass();
		// Only the direct subclass of PersistentResource names T, so deeper subclasses walk up to
		// it first.
		while (c.getSuperclass() != PersistentResource.class) {
			c = c.getSuperclass();
		}
		Type arg = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
		// A parameterized T such as Foo<Bar> gives its raw class Foo.
		return (Class<T>) (arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg);
	}
}
