/*
 * Runtime-retained annotation marking activity-level components and bindings.
 */
package com.q2.app.core.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivity {
}
