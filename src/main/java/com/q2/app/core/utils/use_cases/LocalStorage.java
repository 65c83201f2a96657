package com.q2.app.core.utils.use_cases;

/**
 * Key/value store for small strings that must survive app restarts. SecureStorage is the
 * implementation the app provides.
 */
public interface LocalStorage {

    /**
     * @return the stored value, or null when the key has no value
     */
    String get(String key);

    /**
     * SecureStorage treats a null value as a delete.
     */
    void save(String key, String value);

    void delete(String key);
}
