/*
 * Describes one configurable module: its name, type string, version data, the class path to load,
 * an optional route, and whether it is enabled. The fields are public and are set directly or
 * through the six-argument constructor, which leaves route null.
 */
package com.q2.app.core.modules;

public class MobModule {
    public String name;
    public String moduleType;
    public String version;
    public String gradleVersion;
    public String classPath;
    public String route;
    public boolean enabled;

    public MobModule() {
    }

    public MobModule(String name, String moduleType, String version, String gradleVersion, String classPath, boolean enabled) {
        this.name = name;
        this.moduleType = moduleType;
        this.version = version;
        this.gradleVersion = gradleVersion;
        this.classPath = classPath;
        this.enabled = enabled;
    }

    /**
     * Compares enabled and five string fields null-safely; route is not compared, so two modules
     * that differ only in route are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MobModule that = (MobModule) o;

        if (enabled != that.enabled) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (moduleType != null ? !moduleType.equals(that.moduleType) : that.moduleType != null)
            return false;
        if (version != null ? !version.equals(that.version) : that.version != null) return false;
        if (gradleVersion != null ? !gradleVersion.equals(that.gradleVersion) : that.gradleVersion != null)
            return false;
        return classPath != null ? classPath.equals(that.classPath) : that.classPath == null;

    }

    @Override
    public String toString() {
        // Falls back to Object.toString when name is null.
        if (name != null) {
            return name;
        }

        return super.toString();
    }
}
