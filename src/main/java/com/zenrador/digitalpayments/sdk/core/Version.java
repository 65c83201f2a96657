package com.zenrador.digitalpayments.sdk.core;

/**
 * Version of the digital-payments SDK, such as 1.0.0 with an optional name suffix.
 */
public class Version {

    private final int major;
    private final int minor;
    private final int patch;
    private final String nameSuffix;

    public Version(int major, int minor, int patch, String nameSuffix) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.nameSuffix = nameSuffix;
    }

    @Override
    public String toString() {
        // The suffix is added with no separator: (1, 0, 0, "-beta") gives "1.0.0-beta"; a null
        // suffix gives "1.0.0".
        return major + "." + minor + "." + patch + (nameSuffix == null ? "" : nameSuffix);
    }

}
