/*
 * Binds Scheduler to RxJava's I/O scheduler. It has no @Singleton, but Schedulers.io() returns the
 * same shared scheduler each time.
 */
package ru.alrotia.NGateR2.di;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

@Module
@InstallIn(SingletonComponent.class)
public class SchedulerModule {
    @Provides
    public static Scheduler provideIOScheduler() {
        return Schedulers.io();
    }
}
