/*
 * Callbacks for one server row: onCheckClick for the check icon, onClick for the row itself.
 */
package ru.alrotia.NGateR2.ui.server.adapter;

import ru.alrotia.NGateR2.server.ServerInformation;

public interface ServerItemClickListener {
    void onCheckClick(ServerInformation serverInformation);

    void onClick(ServerInformation serverInformation);
}
