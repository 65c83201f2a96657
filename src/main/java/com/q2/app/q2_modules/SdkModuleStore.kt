/*
 * Keeps a map of module configs keyed by identifier and uses each config's class path to find,
 * create and call SDK modules by reflection. init must run first: it stores the map, creates one
 * instance of each class whose directly declared interfaces include LifecycleModule, and registers
 * this object with the process lifecycle. Process lifecycle events and the lifeCycleModule* app
 * events are then passed to those cached instances in list order. UI and method modules are
 * created anew on every call. The config listing methods filter the map by the interface a class
 * declares directly.
 */
package com.q2.app.q2_modules

import android.content.Context
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.q2.sdk_interfaces.LifecycleModule
import com.q2.sdk_interfaces.MethodModule
import com.q2.sdk_interfaces.MethodModule.MethodModuleCallback
import com.q2.sdk_interfaces.UIModule
import java.lang.reflect.InvocationTargetException

internal object SdkModuleStore : LifecycleEventObserver, DefaultLifecycleObserver {
    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var lifecycleModules: List<LifecycleModule>
    private lateinit var sdkModuleConfigs: Map<String, SdkModuleConfig>

    private fun getLifecycleModules(): List<LifecycleModule> {
        val lifecycleModules = mutableListOf<LifecycleModule>()

        // A class that cannot be loaded throws ClassNotFoundException out of init. A class that
        // gets LifecycleModule only through a superclass is not counted, because interfaces lists
        // only those declared on the class itself.
        sdkModuleConfigs.forEach {
            val clazz = Class.forName(it.value.classPath)
            val interfaces = clazz.interfaces
            if (interfaces.contains(LifecycleModule::class.java)) {
                val instantiatedClass = ModuleUtils.instantiateModule(clazz)
                lifecycleModules.add(instantiatedClass as LifecycleModule)
            }
        }
        return lifecycleModules
    }

    @Throws(
        ClassNotFoundException::class,
        ClassCastException::class,
        NoSuchMethodException::class,
        InstantiationException::class,
        IllegalAccessException::class,
        InvocationTargetException::class
    )
    fun callMethodModule(
        identifier: String,
        methodName: String,
        methodInput: String,
        callback: MethodModuleCallback,
        windowContext: Context
    ) {
        // An unknown identifier is reported the same way as a class that cannot be loaded.
        val methodModuleConfig: SdkModuleConfig =
            sdkModuleConfigs[identifier] ?: throw ClassNotFoundException()
        val clazz = Class.forName(methodModuleConfig.classPath)
        // getDeclaredMethod matches only methods declared on this class with exactly these
        // parameter types in this order, otherwise NoSuchMethodException. The module is created
        // fresh for each call, and an exception thrown inside the invoked method arrives wrapped
        // in InvocationTargetException.
        val method = clazz.getDeclaredMethod(
            methodName,
            Context::class.java,
            String::class.java,
            MethodModuleCallback::class.java
        )
        // Throws ClassCastException if the class does not implement MethodModule.
        val instantiatedClass = ModuleUtils.instantiateModule(clazz) as MethodModule
        method.invoke(instantiatedClass, windowContext, methodInput, callback)
    }

    @Throws(ClassNotFoundException::class)
    fun getLifecycleModuleConfigs(): List<SdkModuleConfig> {
        val lifecycleModuleConfigs = mutableListOf<SdkModuleConfig>()
        sdkModuleConfigs.forEach {
            val clazz = Class.forName(it.value.classPath)
            val interfaces = clazz.interfaces
            if (interfaces.contains(LifecycleModule::class.java)) lifecycleModuleConfigs.add(it.value)
        }

        return lifecycleModuleConfigs
    }

    @Throws(ClassNotFoundException::class)
    fun getMethodModuleConfigs(): List<SdkModuleConfig> {
        val methodModuleConfigs = mutableListOf<SdkModuleConfig>()
        sdkModuleConfigs.forEach {
            val clazz = Class.forName(it.value.classPath)
            val interfaces = clazz.interfaces
            if (interfaces.contains(MethodModule::class.java)) methodModuleConfigs.add(it.value)
        }

        return methodModuleConfigs
    }

    // Only methods taking (Context, String, MethodModuleCallback) can be called as module methods.
    fun getMethodsForModule(methodModuleConfig: SdkModuleConfig): List<String> {
        val allowedParameterTypes = arrayOf(Context::class.java, String::class.java, MethodModuleCallback::class.java)
        val methods = mutableListOf<String>()
        try {
            val clazz = Class.forName(methodModuleConfig.classPath)
            // clazz.methods returns public methods, inherited ones included. callMethodModule, by
            // contrast, looks up only methods declared on the class itself.
            val methodsForModule = clazz.methods
            methodsForModule.forEach {
                print("Got method: ${it.name}")
                // contentEquals compares types position by position, so for example (String,
                // Context, MethodModuleCallback) is not accepted.
                if (allowedParameterTypes.contentEquals(it.parameterTypes)) methods.add(it.name)
            }
        } catch (e: Exception) {
            print("Exception: ${e.message}")
        }
        return methods
    }

    fun getModuleConfig(identifier: String): SdkModuleConfig? {
        return sdkModuleConfigs[identifier]
    }

    @Throws(ClassCastException::class, ClassNotFoundException::class)
    fun getUIModule(identifier: String): UIModule {
        // Each call returns a new instance; ClassCastException if the class is not a UIModule.
        val moduleConfig = sdkModuleConfigs[identifier] ?: throw ClassNotFoundException()
        val clazz = Class.forName(moduleConfig.classPath)
        return ModuleUtils.instantiateModule(clazz) as UIModule
    }

    @Throws(ClassNotFoundException::class)
    fun getUiModuleConfigs(): List<SdkModuleConfig> {
        val uiModuleConfigs = mutableListOf<SdkModuleConfig>()
        sdkModuleConfigs.forEach {
            val clazz = Class.forName(it.value.classPath)
            val interfaces = clazz.interfaces
            if (interfaces.contains(UIModule::class.java)) uiModuleConfigs.add(it.value)
        }

        return uiModuleConfigs
    }

    /**
     * The order matters. getLifecycleModules reads the configs, so they must be stored first. The
     * instances must exist before addObserver, because registering replays the events up to the
     * current process state right away. Calling init again replaces both the configs and the
     * module instances.
     */
    fun init(configs: Map<String, SdkModuleConfig>) {
        sdkModuleConfigs = configs
        lifecycleModules = getLifecycleModules()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Each module is called in turn; an exception from one stops the calls to the modules after
     * it.
     */
    fun lifeCycleModuleOnLandingPageReached() {
        lifecycleModules.forEach {
            it.onLandingPageReached()
        }
    }

    fun lifeCycleModuleOnLogout() {
        lifecycleModules.forEach {
            it.onLogout()
        }
    }

    fun lifeCycleModuleOnUserAuthFailed(message: String) {
        lifecycleModules.forEach {
            it.onUserAuthFailed(message)
        }
    }

    fun lifeCycleModuleOnUserAuthSuccess() {
        lifecycleModules.forEach {
            it.onUserAuthSuccess()
        }
    }

    fun lifeCycleModuleOnUuxLoaded() {
        lifecycleModules.forEach {
            it.onUUXLoaded()
        }
    }

    /**
     * Returns true at the first module that accepts the intent, and modules after it are not
     * asked. An empty list gives false.
     */
    fun lifeCycleModuleShouldHandleNewIntent(intent: Intent): Boolean {
        lifecycleModules.forEach {
            if (it.shouldHandleNewIntent(intent)) {
                return true
            }
        }

        return false
    }

    /**
     * Only these five events reach the modules; ON_DESTROY and ON_ANY fall into else. The
     * DefaultLifecycleObserver callbacks keep their empty default bodies, so all forwarding
     * happens here.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                lifecycleModules.forEach {
                    it.onCreate()
                }
            }
            Lifecycle.Event.ON_START -> {
                lifecycleModules.forEach {
                    it.onStart()
                }
            }
            Lifecycle.Event.ON_RESUME -> {
                lifecycleModules.forEach {
                    it.onResume()
                }
            }
            Lifecycle.Event.ON_PAUSE -> {
                lifecycleModules.forEach {
                    it.onPause()
                }
            }
            Lifecycle.Event.ON_STOP -> {
                lifecycleModules.forEach {
                    it.onStop()
                }
            }
            else -> {}
        }
    }
}
