/*
 * Declares a runtime-retained injection scope; each type annotated with it gets one shared
 * instance per component of this scope.
 */
package sync.cloud._lib.di.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface Cloud { }
