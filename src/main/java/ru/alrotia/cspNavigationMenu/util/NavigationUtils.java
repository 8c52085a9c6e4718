/*
 * Navigates only after checking that the current destination defines the requested action and that
 * the action's target id is nonzero and is found by the graph holding the current destination.
 * Both overloads run the same checks: one navigates with NavDirections, the other with an action
 * id and an argument bundle. When any check fails, including when there is no current destination,
 * the call returns without navigating or throwing.
 */
package ru.alrotia.cspNavigationMenu.util;

import android.os.Bundle;

import androidx.navigation.NavAction;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.NavGraph;

public class NavigationUtils {
    public static void navigateSafe(NavController navController, NavDirections direction) {
        NavDestination currentDestination = navController.getCurrentDestination();
        if (currentDestination == null) {
            return;
        }
        NavAction action = currentDestination.getAction(direction.getActionId());

        if (action != null) {
            int destId = orZero(action.getDestinationId());

            NavGraph graph;
            // If the current destination is itself a graph, it is searched directly. Otherwise its
            // parent graph is searched, and a null parent skips navigation.
            if (currentDestination instanceof NavGraph) {
                graph = (NavGraph) currentDestination;
            } else {
                graph = currentDestination.getParent();
            }
            // проверяем, чтобы destination существовал в графе
            if (destId != 0 && graph != null && graph.findNode(destId) != null) {
                navController.navigate(direction);
            }
        }
    }

    public static void navigateSafe(NavController navController, int actionId, Bundle args) {
        NavDestination currentDestination = navController.getCurrentDestination();
        if (currentDestination == null) {
            return;
        }
        NavAction action = currentDestination.getAction(actionId);
        if (action != null) {
            int destId = orZero(action.getDestinationId());

            NavGraph graph;
            if (currentDestination instanceof NavGraph) {
                graph = (NavGraph) currentDestination;
            } else {
                graph = currentDestination.getParent();
            }
            // проверяем, чтобы destination существовал в графе
            if (destId != 0 && graph != null && graph.findNode(destId) != null) {
                navController.navigate(actionId, args);
            }
        }
    }

    /**
     * Treats a null id as 0, which the callers read as no target.
     */
    private static int orZero(Integer destId) {
        return destId == null ? 0 : destId;
    }
}
