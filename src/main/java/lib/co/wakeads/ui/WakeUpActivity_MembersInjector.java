/*
 * Sets a WakeUpActivity's package-private lifecycle field from a Provider. create wraps the
 * provider, injectMembers asks it for a value on each call, and injectLifecycle writes the field
 * directly.
 */
package lib.co.wakeads.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import lib.co.wakeads.data.WakeUpLifecycle;

public final class WakeUpActivity_MembersInjector implements MembersInjector<WakeUpActivity> {
    private final Provider<WakeUpLifecycle> lifecycleProvider;

    public WakeUpActivity_MembersInjector(Provider<WakeUpLifecycle> lifecycleProvider) {
        this.lifecycleProvider = lifecycleProvider;
    }

    public static MembersInjector<WakeUpActivity> create(Provider<WakeUpLifecycle> lifecycleProvider) {
        return new WakeUpActivity_MembersInjector(lifecycleProvider);
    }

    @Override
    public void injectMembers(WakeUpActivity instance) {
        // get runs at injection time, so with WakeAppLib's lambda it returns whatever the static
        // lifecycle holds at that moment.
        injectLifecycle(instance, lifecycleProvider.get());
    }

    public static void injectLifecycle(WakeUpActivity instance, WakeUpLifecycle lifecycle) {
        instance.lifecycle = lifecycle;
    }
}
