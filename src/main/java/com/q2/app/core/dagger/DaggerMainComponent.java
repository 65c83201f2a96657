/*
 * Builds the main activity component, and the builder requires an ActivityModule, a
 * FingerprintModule and an ApplicationComponent. inject(MainActivity) fills six fields of the
 * activity in this order: keyguard manager, fingerprint manager, shared preferences, key store,
 * key generator and cipher. Each one comes through the FingerprintModule factories' static
 * methods. Those bindings are not cached, so each inject call asks the module again. Only the
 * Activity binding is cached, through DoubleCheck, and activity() returns it.
 */
package com.q2.app.core.dagger;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;

import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.ui.MainActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import javax.crypto.Cipher;

public final class DaggerMainComponent implements MainComponent {
  private Provider<Activity> activityProvider;

  /**
   * The private getters and injectMainActivity use this and call the module on every use.
   */
  private final FingerprintModule fingerprintModule;

  private DaggerMainComponent(ActivityModule activityModuleParam,
      FingerprintModule fingerprintModuleParam, ApplicationComponent applicationComponentParam) {
    this.fingerprintModule = fingerprintModuleParam;
    initialize(activityModuleParam, fingerprintModuleParam, applicationComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fetches the module's context first, then passes it to the keyguard-manager provider; both
   * steps throw on null.
   */
  private KeyguardManager getKeyguardManager() {
    return FingerprintModule_ProvidesKeyguardManagerFactory.providesKeyguardManager(fingerprintModule,
        FingerprintModule_ProvidesContextFactory.providesContext(fingerprintModule));
  }

  /**
   * Calls the module directly with no null check, so a null FingerprintManager is injected as is.
   */
  private FingerprintManager getFingerprintManager() {
    return fingerprintModule.providesFingerprintManager(
        FingerprintModule_ProvidesContextFactory.providesContext(fingerprintModule));
  }

  private SharedPreferences getSharedPreferences() {
    return FingerprintModule_ProvidesSharedPreferencesFactory.providesSharedPreferences(fingerprintModule,
        FingerprintModule_ProvidesContextFactory.providesContext(fingerprintModule));
  }

  /**
   * The key store used here comes from its own providesKeystore call, separate from the call made
   * for MainActivity's injected key store field.
   */
  private Cipher getCipher() {
    return FingerprintModule_ProvidesCipherFactory.providesCipher(fingerprintModule,
        FingerprintModule_ProvidesKeystoreFactory.providesKeystore(fingerprintModule));
  }

  private void initialize(final ActivityModule activityModuleParam,
      final FingerprintModule fingerprintModuleParam,
      final ApplicationComponent applicationComponentParam) {
    this.activityProvider =
        DoubleCheck.provider(ActivityModule_ActivityFactory.create(activityModuleParam));
  }

  @Override
  public void inject(MainActivity mActivity) {
    injectMainActivity(mActivity);
  }

  @Override
  public Activity activity() {
    return activityProvider.get();
  }

  /**
   * Sets the fields in a fixed order, so a null from any checked provider throws before later
   * fields are set and leaves earlier ones assigned.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectMKeyguardManager(instance, getKeyguardManager());
    MainActivity_MembersInjector.injectMFingerprintManager(instance, getFingerprintManager());
    MainActivity_MembersInjector.injectMSharedPreferences(instance, getSharedPreferences());
    MainActivity_MembersInjector.injectMKeyStore(instance,
        FingerprintModule_ProvidesKeystoreFactory.providesKeystore(fingerprintModule));
    MainActivity_MembersInjector.injectMKeyGenerator(instance,
        FingerprintModule_ProvidesKeyGeneratorFactory.providesKeyGenerator(fingerprintModule));
    MainActivity_MembersInjector.injectMCipher(instance, getCipher());
    return instance;
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private FingerprintModule fingerprintModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * All three inputs must be set before build, or it throws naming the missing class.
     */
    public MainComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(fingerprintModule, FingerprintModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerMainComponent(activityModule, fingerprintModule, applicationComponent);
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder fingerprintModule(FingerprintModule fingerprintModule) {
      this.fingerprintModule = Preconditions.checkNotNull(fingerprintModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
