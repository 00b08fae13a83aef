package obvatia.util;

import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;

/**
 * Class used to access/write variables from the current user session
 *
 */
public final class SessionCache {


	private SessionCache() {
	}


	
	/**
	 * Method to access/read a value from the current session using a key and a class as parameter
	 * 
	 * @param <T> Type of the value saved under the key
	 * @param clazz Class that calls the method
	 * @param key The key under which the value was saved
	 * @return T The value saved
	 */
	public static <T> T getSessionVariable(Class<?> clazz, String key) {
		Session session = ServerSessionMgr.getCurrentSession();
		return (T) session.getSessionVariable(clazz, key);
	}

        /**
	 * Method to access/read a Byte value from the current session using a key and a class as parameter
	 * 
	 * @param clazz Class that calls the method
	 * @param key The key under which the value was saved
         * @param defaultValue Value returned when nothing is saved under the key
	 * @return Byte The saved value or the default value
	 */
    public static Byte getSessionVariableByteType(Class<?> clazz, String key, Byte defaultValue) {
        Session session = ServerSessionMgr.getCurrentSession();
        return session.getSessionVariable(clazz, key, defaultValue);
    }

    /**
	 * Method to access/read a Short value from the current session using a key and a class as parameter
	 * 
	 * @param clazz Class that calls the method
	 * @param key The key under which the value was saved
         * @param defaultValue Value returned when nothing is saved under the key
	 * @return Short The saved value or the default value
	 */
    public static Short getSessionVariableShortType(Class<?> clazz, String key, Short defaultValue) {
        Session session = ServerSessionMgr.getCurrentSession();
        return session.getSessionVariable(clazz, key, defaultValue);
    }

    /**
	 * Method to access/read a Integer value from the current session using a key and a class as parameter
	 * 
	 * @param clazz Class that calls the method
	 * @param key The key under which the value was saved
         * @param defaultValue Value returned when nothing is saved under the key
	 * @return Integer The saved value or the default value
	 */
    public static Integer getSessionVariableIntegerType(Class<?> clazz, String key, Integer defaultValue) {
        Session session = ServerSessionMgr.getCurrentSession();
        return session.getSessionVariable(clazz, key, defaultValue);
    }

    /**
	 * Method to access/read a Long value from the current session using a key and a class as parameter
	 * 
	 * @param clazz Class that calls the method
	 * @param key The key under which the value was saved
         * @param defaultValue Value returned when nothing is saved under the key
	 * @return Long The saved value or the default value
	 */
    public static Long getSessionVariableLongType(Class<?> clazz, String key, Long defaultValue) {
        Session session = ServerSessionMgr.getCurrentSession();
        return session.getSessionVariable(clazz, key, defaultValue);
    }


    /**
	 * Method to access/read a Float value from the current session using a key and a class as parameter
	 * 
	 * @param clazz Class that calls the method
	 * @param key The key under which the value was saved
         * @param defaultValue Value returned when nothing is saved under the key
	 * @return Float The saved value or the default value
	 */
    public static Float getSessionVariableFloatType(Class<?> clazz, String key, Float defaultValue) {
        Session session = ServerSessionMgr.getCurrentSession();
        return session.getSessionVariable(clazz, key, defaultValue);
    }

    /**
	 * Method to access/read a Double value from the current session using a key and a class as parameter
	 * 
	 * @param clazz Class that calls the method
	 * @param key The key under which the value was saved
         * @param defaultValue Value returned when nothing is saved under the key
	 * @return Double The saved value or the default value
	 */
    public static Double getSessionVariableDoubleType(Class<?> clazz, String key, Double defaultValue) {
        Session session = ServerSessionMgr.getCurrentSession();
        return session.getSessionVariable(clazz, key, defaultValue);
    }

     /**
	 * Method to access/read a Character value from the current session using a key and a class as parameter
	 * 
	 * @param clazz Class that calls the method
	 * @param key The key under which the value was saved
         * @param defaultValue Value returned when nothing is saved under the key
	 * @return Character The saved value or the default value
	 */
    public static Character getSessionVariableCharacterType(Class<?> clazz, String key, Character defaultValue) {
       Session session = ServerSessionMgr.getCurrentSession();
        return session.getSessionVariable(clazz, key, defaultValue);
    }

    public static Boolean getSessionVariableBooleanType(Class<?> clazz, String key, Boolean defaultValue) {
       Session session = ServerSessionMgr.getCurrentSession();
        return session.getSessionVariable(clazz, key, defaultValue);
    }
    /**
	 * Method to access/read a value from the current session using a key and a class as parameter
	 * 
	 * @param <T> Type of the value saved under the key
	 * @param clazz Class that calls the method
	 * @param key The key under which the value was saved
	 * @param defaultValue Value returned when nothing is saved under the key
	 * @return T The saved value or the default value
	 */
	public static <T> T getSessionVariable(Class<?> clazz, String key, T defaultValue) {
		Session session = ServerSessionMgr.getCurrentSession();
		return session.getSessionVariable(clazz, key, defaultValue);
	}

	/**
	 * Method to store a value in the current session using a class and a key as parameters
	 * 
	 * @param clazz Class that calls the method
	 * @param key The key under which to save the value
	 * @param value The value to save
	 */
	public static void setSessionVariable(Class<?> clazz, String key, Object value) {
		Session session = ServerSessionMgr.getCurrentSession();
		session.setSessionVariable(clazz, key, value);
	}

	/**
	 * Method to remove a value saved in the current session using a class and a key as parameters
	 * 
	 * @param clazz Class that calls the method
	 * @param key The key under which the value was saved
	 */
	public static void removeSessionVariable(Class<?> clazz, String key) {
		Session session = ServerSessionMgr.getCurrentSession();
		session.removeSessionVariable(clazz, key);
	}

}
