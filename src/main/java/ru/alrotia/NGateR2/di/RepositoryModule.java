package ru.alrotia.NGateR2.di;

import io.reactivex.rxjava3.core.Scheduler;

import ru.alrotia.NGateR2.data.repository.ServersRepositoryImp;
import ru.alrotia.NGateR2.domain.repository.ServersRepository;
import ru.alrotia.NGateR2.domain.source.local.LocalDataSource;

public class RepositoryModule {
    /**
     * ioScheduler is handed to ServersRepositoryImp unchanged.
     */
    public static ServersRepository provideRepository(LocalDataSource localDataSource, Scheduler ioScheduler) {
        return new ServersRepositoryImp(localDataSource, ioScheduler);
    }
}
