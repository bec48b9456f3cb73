/*
 * Declares a runtime-retained injection qualifier, used to tell apart bindings of the same type
 * where it is applied.
 */
package sync.cloud._lib.di.qualifiers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface DatabaseName { }
