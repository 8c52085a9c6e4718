/*
 * Supplies the app-wide ServersRepository as a ServersRepositoryImp that wraps the injected
 * LocalDataSource. It also receives the Scheduler binding, which SchedulerModule supplies as
 * Schedulers.io().
 */
package ru.alrotia.NGateR2.di;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

import io.reactivex.rxjava3.core.Scheduler;

import javax.inject.Singleton;

import ru.alrotia.NGateR2.data.repository.ServersRepositoryImp;
import ru.alrotia.NGateR2.domain.repository.ServersRepository;
import ru.alrotia.NGateR2.domain.source.local.LocalDataSource;

@Module
@InstallIn(SingletonComponent.class)
public class RepositoryModule {
    @Provides
    @Singleton
    public static ServersRepository provideRepository(LocalDataSource localDataSource, Scheduler ioScheduler) {
        return new ServersRepositoryImp(localDataSource, ioScheduler);
    }
}
