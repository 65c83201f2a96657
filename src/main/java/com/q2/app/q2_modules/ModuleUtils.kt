/*
 * Creates module objects by reflection from a class and a list of arguments.
 * getAppropriateConstructor picks the first declared constructor whose parameters accept the
 * arguments in order. instantiateModule calls that constructor when it is public, and otherwise
 * falls back to instantiateSingleton, which asks the class's getInstance method for its object.
 */
package com.q2.app.q2_modules

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

class ModuleUtils {
    companion object {

        /**
         * A null args array is treated as no arguments, so it matches only a no-parameter
         * constructor. Constructors are tried in declaredConstructors order and the first match
         * wins.
         */
        fun getAppropriateConstructor(clazz: Class<*>, args: Array<out Any?>?): Constructor<*> {
            val localArgs = args ?: emptyArray()
            for (constructor in clazz.declaredConstructors) {
                val paramTypes = constructor.parameterTypes
                if (paramTypes.size != localArgs.size) {
                    continue
                }
                var found = true
                for (i in paramTypes.indices) {
                    val paramType = paramTypes[i]
                    // Arguments arrive boxed, so for an int parameter the argument 5 has class
                    // Integer; isAssignableFrom fails on that pair and primitiveMatch accepts it
                    // instead.
                    val argType = localArgs[i]!!.javaClass
                    // primitive parameters only match an argument boxed from the very same primitive type
                    val primitiveMatch = paramType.isPrimitive && (
                            (Int::class.java == paramType && Int::class.javaObjectType == argType) ||
                                    (Long::class.java == paramType && Long::class.javaObjectType == argType) ||
                                    (Char::class.java == paramType && Char::class.javaObjectType == argType) ||
                                    (Short::class.java == paramType && Short::class.javaObjectType == argType) ||
                                    (Boolean::class.java == paramType && Boolean::class.javaObjectType == argType) ||
                                    (Byte::class.java == paramType && Byte::class.javaObjectType == argType) ||
                                    (Float::class.java == paramType && Float::class.javaObjectType == argType) ||
                                    (Double::class.java == paramType && Double::class.javaObjectType == argType))
                    if (!paramType.isAssignableFrom(argType) && !primitiveMatch) {
                        found = false
                        break
                    }
                }
                if (found) {
                    return constructor
                }
            }
            // Reached when no constructor has both the right count and compatible types.
            throw IllegalArgumentException(
                    "Cannot find an appropriate constructor for class $clazz " +
                            "and arguments ${localArgs.contentToString()}"
            )
        }

        fun instantiateModule(moduleClass: Class<*>, vararg constructorArgs: Any?): Any? {
            val constructor = ModuleUtils.getAppropriateConstructor(moduleClass, constructorArgs)
            // A non-public constructor is never called; the arguments are then ignored and the
            // object comes from getInstance.
            return if (!Modifier.isPublic(constructor.modifiers)) {
                instantiateSingleton(moduleClass)
            } else {
                constructor.newInstance(*constructorArgs)
            }
        }

        fun instantiateSingleton(clazz: Class<*>): Any? {
            try{
                var method = clazz.getDeclaredMethod("getInstance");
                // For a static getInstance the receiver passed to invoke is ignored; lookup or
                // call failures are printed and yield null.
                return method.invoke(clazz);
            }catch (e: NoSuchMethodException){
                e.printStackTrace()
            }catch (e: IllegalAccessException){
                e.printStackTrace()
            }catch (e: InvocationTargetException){
                e.printStackTrace()
            }
            return null
        }
    }
}
