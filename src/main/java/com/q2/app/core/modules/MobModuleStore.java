/*
 * A process-wide registry that turns MobModule descriptions into module instances through
 * reflection. setEnabledModules maps each module's type string to a ModuleTypes value and files
 * the module in the shared EnabledModules. The getter methods later look modules up by type, load
 * the class named by classPath and construct it. A public constructor that matches the supplied
 * arguments is used; otherwise a static getInstance is called. getModuleByType falls back to the
 * type's default module. The reflection failures caught here are printed and yield null or a
 * skipped entry.
 */
package com.q2.app.core.modules;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MobModuleStore {
    private static final String TAG = "MobModuleStore";
    /**
     * Created on the first getInstance call and reused afterward, so all callers share one
     * EnabledModules.
     */
    private static MobModuleStore INSTANCE;

    private EnabledModules enabledModules;

    private MobModuleStore() {
        enabledModules = new EnabledModules();
    }

    /**
     * Null when the type has no default module.
     */
    private Class<?> getClassOfDefaultModule(Object defaultModule) {
        if (defaultModule != null) {
            return defaultModule.getClass();
        }
        return null;
    }

    public static MobModuleStore getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MobModuleStore();
        }
        return INSTANCE;
    }

    private static ModuleTypes getModuleType(String moduleTypeString) {
        // Unknown strings yield null, and setEnabledModules then drops the module;
        // moduleTypeString must not be null, since a switch on a null String throws
        // NullPointerException.
        switch (moduleTypeString) {
            case "uuxWebExtension":
                return ModuleTypes.UUX_WEB_EXTENSION;
            case "push":
                return ModuleTypes.PUSH;
            case "analytics":
                return ModuleTypes.ANALYTICS;
            case "mrdcCamera":
                return ModuleTypes.MRDC_CAMERA;
            case "deviceSecurity":
                return ModuleTypes.DEVICE_SECURITY;
            default:
                return null;
        }
    }

    private Object instantiateSingleton(Class<?> classToInstantiate) {
        try {
            // Reflection needed to call getInstance since getInstance is not part of the class interface
            Method getInstanceMethod = classToInstantiate.getDeclaredMethod("getInstance");
            return getInstanceMethod.invoke(classToInstantiate);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void clearEnabledModules() {
        enabledModules.clearEnabledModules();
    }

    /**
     * Retrieve a constructor using the class and constructor arguments so that the correct constructor is used.
     *
     * Example: HttpResponse(400, "Bad Data")
     */
    public Constructor getAppropriateConstructor(Class objectType, Object[] constructorArgs) {
        //ensure the args are valid
        if (constructorArgs == null)
            constructorArgs = new Object[]{};

        //Go through all constructors
        for (Constructor constructor : objectType.getDeclaredConstructors()) {
            // Returns the first declared constructor, in reflection order, whose parameter count
            // matches and whose every parameter accepts the argument's runtime class directly or
            // as that wrapper's primitive. Example: args (400, "Bad Data") are Integer and String,
            // so (int, String) matches, and so does (Object, CharSequence).
            Class<?>[] params = constructor.getParameterTypes();
            //Check if the number of params is correct
            if (params.length != constructorArgs.length)
                continue;

            //fail constructor if there's a primitive-type mismatch
            boolean primitiveMismatch = false;
            for (int i = 0; i < params.length; i++) {
                Class<?> constructorParam = params[i];
                // Each argument must be non-null, since its runtime class is read here.
                Class<?> arg = constructorArgs[i].getClass();
                if (constructorParam.isAssignableFrom(arg))
                    continue;   //parameter type accepts the argument's class

                // Only exact wrapper-to-primitive pairs count, with no widening, so an Integer
                // argument does not fit a long parameter.
                if (constructorParam.isPrimitive() && (
                        (int.class.equals(constructorParam) && Integer.class.equals(arg))
                                || (long.class.equals(constructorParam) && Long.class.equals(arg))
                                || (char.class.equals(constructorParam) && Character.class.equals(arg))
                                || (short.class.equals(constructorParam) && Short.class.equals(arg))
                                || (boolean.class.equals(constructorParam) && Boolean.class.equals(arg))
                                || (byte.class.equals(constructorParam) && Byte.class.equals(arg))
                                || (float.class.equals(constructorParam) && Float.class.equals(arg))
                                || (double.class.equals(constructorParam) && Double.class.equals(arg))))
                    continue;   //primitive parameter matches its boxed argument

                //if a mismatch HAS occured
                primitiveMismatch = true;
                break;
            }

            if (primitiveMismatch) continue;

            //by this point, there are no mismatches, so there's no problem
            return constructor;
        }
        // instantiateModule does not catch this exception, so it reaches the caller of
        // getModuleByType.
        throw new IllegalArgumentException("Cannot find an appropriate constructor for class " + objectType + " and arguments " + Arrays.toString(constructorArgs));
    }

    public String getEnabledModuleNames() {
        // Uses ArrayList.toString, e.g. "[push, analytics]".
        return enabledModules.getEnabledModuleNames().toString();
    }

    public Map<ModuleTypes, List<MobModule>> getEnabledModules() {
        return enabledModules.getAllEnabledModulesByType();
    }

    public <T> List<T> getEventModulesByType(Class<T> classToCastTo, ModuleTypes moduleType) {
        // Null means nothing is registered for the type, which differs from an empty list returned
        // when every registered class fails to load.
        List<MobModule> modulesToInstantiate = enabledModules.getModulesForType(moduleType);
        if (modulesToInstantiate == null)
            return null;

        List<T> mobModuleList = new ArrayList<>();
        for (MobModule mobModule : modulesToInstantiate) {
            try {
                // Each class needs a public no-argument constructor; a class that fails to load or
                // construct is printed and skipped, while a failed cast throws ClassCastException.
                mobModuleList.add(classToCastTo.cast(Class.forName(mobModule.classPath).getConstructor().newInstance()));
            } catch (ClassNotFoundException | NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return mobModuleList;
    }

    /**
     * Prefer using the getEventModulesByType when possible.
     *
     * Will only return the first module for a given type that is instantiated.
     *
     * Only use if the interface is identical for all event types. For example:
     * moduleName.routeForURI(nodeName);
     */
    public <T> T getModuleByType(Class<T> classToCastTo, ModuleTypes moduleType, Object... constructorArgs) {
        List<MobModule> modulesToInstantiate = enabledModules.getModulesForType(moduleType);

        // Only the first entry is used; a non-event slot holds at most one entry anyway.
        MobModule module = (modulesToInstantiate != null) ? modulesToInstantiate.get(0) : null;

        Object mobModule = instantiateModule(module, constructorArgs);

        // Reached when no module is registered or instantiation returned null; every shown
        // ModuleTypes default is null, so the result is then null.
        if (mobModule == null) {
            mobModule = moduleType.getDefaultModule();
        }

        if (mobModule != null) {
            return classToCastTo.cast(mobModule);
        } else {
            return null;
        }
    }

    public Class<?> getModuleClassByType(ModuleTypes moduleType) {
        Class<?> classOfModule = null;
        List<MobModule> modulesToInstantiate = enabledModules.getModulesForType(moduleType);
        MobModule module = (modulesToInstantiate != null) ? modulesToInstantiate.get(0) : null;

        // When the slot has entries, a ClassNotFoundException leaves the result null without
        // trying the default module.
        if (modulesToInstantiate != null) {
            try {
                classOfModule = Class.forName(module.classPath);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        else {
            classOfModule = getClassOfDefaultModule(moduleType.getDefaultModule());
        }
        return classOfModule;
    }

    public Object instantiateModule(MobModule module, Object... constructorArgs) {
        List<Object> argList = new ArrayList<>();
        // An empty varargs call gives an empty array, which matches a no-argument constructor.
        argList.addAll(Arrays.asList(constructorArgs));
        if (module != null) {
            try {
                Class<?> classToInstantiate = Class.forName(module.classPath);
                Constructor<?> constructor = getAppropriateConstructor(classToInstantiate, argList.toArray());
                // A non-public matching constructor is taken to mean a singleton, so getInstance
                // is called and constructorArgs are not passed.
                if (Modifier.isPublic(constructor.getModifiers())) {
                    return constructor.newInstance(constructorArgs); // new instance for normal constructor
                } else {
                    return instantiateSingleton(classToInstantiate); // no need to instantiate params for singletons
                }
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setEnabledModules(List<MobModule> modulesToEnable) {
        // Entries build up across calls unless clearEnabledModules runs first; within the list, a
        // later non-event module replaces an earlier one of the same type.
        for (MobModule mobModule : modulesToEnable) {
            ModuleTypes moduleType = getModuleType(mobModule.moduleType);
            if (moduleType != null) {
                enabledModules.insertEnabledModule(moduleType, mobModule);
            }
        }
    }
}
