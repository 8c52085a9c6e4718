/*
 * Provides the I/O scheduler and needs no inputs. One stateless factory instance is shared from a
 * holder class, created on the first create() call.
 */
package ru.alrotia.NGateR2.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.reactivex.rxjava3.core.Scheduler;

public final class SchedulerModule_ProvideIOSchedulerFactory implements Provider<Scheduler> {
  @Override
  public Scheduler get() {
    return provideIOScheduler();
  }

  public static SchedulerModule_ProvideIOSchedulerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Scheduler provideIOScheduler() {
    // A null from the module becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(SchedulerModule.provideIOScheduler());
  }

  private static final class InstanceHolder {
    private static final SchedulerModule_ProvideIOSchedulerFactory INSTANCE = new SchedulerModule_ProvideIOSchedulerFactory();
  }
}
