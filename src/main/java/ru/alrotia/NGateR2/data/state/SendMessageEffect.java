package ru.alrotia.NGateR2.data.state;

import ru.alrotia.ACSP.tools.store.model.ResultOf;
import ru.alrotia.NGateR2.domain.state.UiEffect;

/**
 * Carries one ResultOf, with any payload type, as a UiEffect that is fixed when the effect is
 * built and returned unchanged by getResult.
 */
public class SendMessageEffect implements UiEffect {
    private final ResultOf<?> result;

    public SendMessageEffect(ResultOf<?> result) {
        this.result = result;
    }

    public ResultOf<?> getResult() {
        return result;
    }
}
