/*
 * Holds screen state, incoming UI events and UI effects as RxJava subjects, exposed as Flowables
 * that keep only the latest item under backpressure. Events pushed through setEvent go straight to
 * handleEvent, whose default turns a HandleMessageEvent into a SendMessageEffect. Subclasses
 * publish through setState and setEffect. The event subscription is disposed in onCleared.
 */
package ru.alrotia.NGateR2.ui.base;

import androidx.lifecycle.ViewModel;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;

import ru.alrotia.NGateR2.data.state.HandleMessageEvent;
import ru.alrotia.NGateR2.data.state.SendMessageEffect;
import ru.alrotia.NGateR2.domain.state.UiEffect;
import ru.alrotia.NGateR2.domain.state.UiEvent;

public abstract class BaseViewModel<S> extends ViewModel {

    protected final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * createInitialState is called while this base class is being constructed, before subclass
     * fields are initialized, so it must not read them.
     */
    protected final BehaviorSubject<S> state = BehaviorSubject.createDefault(createInitialState());
    protected final PublishSubject<UiEvent> event = PublishSubject.create();
    /**
     * Starts with a SendMessageEffect holding null, and replays the most recent effect to every
     * new subscriber.
     */
    protected final BehaviorSubject<UiEffect> effect = BehaviorSubject.createDefault(new SendMessageEffect(null));

    public BaseViewModel() {
        disposables.add(event.subscribe(this::handleEvent));
    }

    public abstract S createInitialState();

    protected void setState(S state) {
        this.state.onNext(state);
    }

    public void setEvent(UiEvent event) {
        this.event.onNext(event);
    }

    protected void setEffect(UiEffect effect) {
        this.effect.onNext(effect);
    }

    public Flowable<S> getState() {
        return state.toFlowable(BackpressureStrategy.LATEST);
    }

    public Flowable<UiEvent> getEvent() {
        return event.toFlowable(BackpressureStrategy.LATEST);
    }

    public Flowable<UiEffect> getEffect() {
        return effect.toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * A subclass that overrides this without calling super loses the HandleMessageEvent mapping.
     */
    protected void handleEvent(UiEvent event) {
        if (event instanceof HandleMessageEvent handleMessageEvent) {
            setEffect(new SendMessageEffect(handleMessageEvent.getResult()));
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
    }
}
