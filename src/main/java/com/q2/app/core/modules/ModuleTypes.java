/*
 * Enumerates five module slots, each tied to the type string used in module configuration. Every
 * constant overrides isEventModule and getDefaultModule. All of them return false and null, so
 * each slot holds at most one module and has no fallback instance.
 */
package com.q2.app.core.modules;

public enum ModuleTypes {
    MRDC_CAMERA("mrdcCamera") {
        @Override
        Boolean isEventModule() {
            return false;
        }

        @Override
        Object getDefaultModule() {
            return null;
        }
    },
    PUSH("push") {
        @Override
        Boolean isEventModule() {
            return false;
        }

        @Override
        Object getDefaultModule() {
            return null;
        }
    },
    ANALYTICS("analytics") {
        @Override
        Boolean isEventModule() {
            return false;
        }

        @Override
        Object getDefaultModule() {
            return null;
        }
    },
    DEVICE_SECURITY("deviceSecurity") {
        @Override
        Boolean isEventModule() {
            return false;
        }

        @Override
        Object getDefaultModule() {
            return null;
        }
    },
    UUX_WEB_EXTENSION("uuxWebExtension") {
        @Override
        Boolean isEventModule() {
            return false;
        }

        @Override
        Object getDefaultModule() {
            return null;
        }
    };

    /**
     * Returns the string given to the constructor, e.g. "push" for PUSH;
     * MobModuleStore.getModuleType matches the same literals separately.
     */
    public String getSlotName() {
        return slot;
    }

    /**
     * When true, EnabledModules keeps every inserted module for the slot instead of only the
     * latest one.
     */
    abstract Boolean isEventModule();
    abstract Object getDefaultModule();

    private final String slot;

    ModuleTypes(String slotName) {
        slot = slotName;
    }
}
