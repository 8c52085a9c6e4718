package ru.alrotia.NGateR2.vpn;

import static org.junit.Assert.assertEquals;
import static ru.alrotia.NGate.tools.Constants.isAllowedToSave;
import static ru.alrotia.NGate.tools.Constants.isAllowedToStart;
import static ru.alrotia.NGate.tools.Constants.isAllowedToStartSavedVpnOnBoot;
import static ru.alrotia.NGate.tools.Constants.isAllowedToStop;
import static ru.alrotia.NGate.tools.Constants.isDeniedToChange;
import static ru.alrotia.NGate.tools.Constants.isStopping;
import static ru.alrotia.NGate.tools.Constants.isWorking;

import java.util.Arrays;
import java.util.List;
import java.util.function.IntPredicate;
import java.util.stream.Collectors;

import org.junit.Test;

/** The status rules the service, the screen and the widgets decide by. */
public class VpnStatusRulesTest {

    @Test
    public void statusesDecideWhatMayHappenNext() {
        // statuses: 0 starting, 1 started, 2 stopped, 4 error (retrying), 5 none yet, 6 stopping
        int[] statuses = {0, 1, 2, 4, 5, 6};
        // a working session may be stopped, not started again, and its server not changed
        assertEquals("[true, true, false, true, false, false]", rule(statuses, s -> isWorking(s)));
        assertEquals("[true, true, false, true, false, false]", rule(statuses, s -> isAllowedToStop(s)));
        assertEquals("[false, false, true, false, true, false]", rule(statuses, s -> isAllowedToStart(s)));
        assertEquals("[true, true, false, true, false, true]", rule(statuses, s -> isDeniedToChange(s)));
        // a stop request is ignored only when a stop is under way or done: before any status a connection may be starting
        assertEquals("[false, false, true, false, false, true]", rule(statuses, s -> isStopping(s)));
        // only connection states become the current state, not the certificate (119, 120) or traffic (121) answers
        assertEquals("[true, true, true, true, true, true, false, false, false]",
                rule(new int[]{0, 1, 2, 4, 5, 6, 119, 120, 121}, s -> isAllowedToSave(s)));
        // after a reboot only a session the connection thread (81) left working is started again
        assertEquals("[true, false, false]", String.valueOf(List.of(isAllowedToStartSavedVpnOnBoot(1, 81),
                isAllowedToStartSavedVpnOnBoot(1, 80), isAllowedToStartSavedVpnOnBoot(2, 81))));
    }

    private static String rule(int[] statuses, IntPredicate rule) {
        return String.valueOf(Arrays.stream(statuses).mapToObj(rule::test).collect(Collectors.toList()));
    }
}
