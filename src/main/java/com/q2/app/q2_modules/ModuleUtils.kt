package com.q2.app.q2_modules

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

class ModuleUtils {
    companion object {

        /**
         * Returns the first declared constructor, in reflection order, whose parameter count and
         * types fit the arguments; null args means no arguments.
         */
        fun getAppropriateConstructor(c: Class<*>, args: Array<out Any?>?): Constructor<*> {
            val localArgs = args ?: emptyArray()
            for (constructor in c.declaredConstructors) {
                val cParamTypes = constructor.parameterTypes
                if (cParamTypes.size != localArgs.size) {
                    continue
                }
                var found = true
                for (i in cParamTypes.indices) {
                    val c1 = cParamTypes[i]
                    // A null argument throws NullPointerException here, so every argument must be
                    // non-null.
                    val c2 = localArgs[i]!!.javaClass
                    // primitive parameters only match an argument boxed from the very same primitive type
                    val primitiveMatch = c1.isPrimitive && (
                            (Int::class.java == c1 && Int::class.javaObjectType == c2) ||
                                    (Long::class.java == c1 && Long::class.javaObjectType == c2) ||
                                    (Char::class.java == c1 && Char::class.javaObjectType == c2) ||
                                    (Short::class.java == c1 && Short::class.javaObjectType == c2) ||
                                    (Boolean::class.java == c1 && Boolean::class.javaObjectType == c2) ||
                                    (Byte::class.java == c1 && Byte::class.javaObjectType == c2) ||
                                    (Float::class.java == c1 && Float::class.javaObjectType == c2) ||
                                    (Double::class.java == c1 && Double::class.javaObjectType == c2))
                    // A parameter is accepted when its type can take the argument's class or the
                    // primitive types match exactly.
                    if (!c1.isAssignableFrom(c2) && !primitiveMatch) {
                        found = false
                        break
                    }
                }
                if (found) {
                    return constructor
                }
            }
            // Reached when no constructor fits, including a class with no constructor of that
            // arity.
            throw IllegalArgumentException(
                    "Cannot find an appropriate constructor for class $c " +
                            "and arguments ${localArgs.contentToString()}"
            )
        }

        fun instantiateModule(moduleClass: Class<*>, vararg constructorArgs: Any?): Any? {
            val constructor = ModuleUtils.getAppropriateConstructor(moduleClass, constructorArgs)
            val newObject: Any?
            newObject =
                if (!Modifier.isPublic(constructor.modifiers)) {
                    instantiateSingleton(moduleClass)
                } else {
                    constructor.newInstance(*constructorArgs)
                }
            return newObject
        }

        /**
         * Calls a static getInstance(); returns null when it is missing, inaccessible or throws.
         */
        fun instantiateSingleton(clazz: Class<*>): Any? {
            try{
                var method = clazz.getDeclaredMethod("getInstance");
                var obj = method.invoke(clazz);
                return obj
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
