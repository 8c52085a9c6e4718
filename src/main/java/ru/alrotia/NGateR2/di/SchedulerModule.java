package ru.alrotia.NGateR2.di;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SchedulerModule {
    public static Scheduler provideIOScheduler() {
        // Returns RxJava's shared IO scheduler, which is meant for blocking work.
        return Schedulers.io();
    }
}
