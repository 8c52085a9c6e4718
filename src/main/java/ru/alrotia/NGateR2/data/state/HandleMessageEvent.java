/*
 * Wraps one ResultOf, with any payload type, as a UiEvent that is fixed when the event is built
 * and read back through getResult.
 */
package ru.alrotia.NGateR2.data.state;

import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGateR2.domain.state.UiEvent;

public class HandleMessageEvent implements UiEvent {
    private final ResultOf<?> result;

    public HandleMessageEvent(ResultOf<?> result) {
        this.result = result;
    }

    public ResultOf<?> getResult() {
        return result;
    }
}
