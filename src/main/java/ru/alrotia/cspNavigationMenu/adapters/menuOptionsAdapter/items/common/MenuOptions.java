/*
 * The actions a menu row can stand for; NONE marks rows without an action, such as
 * OptionItemTitle.
 */
package ru.alrotia.cspNavigationMenu.adapters.menuOptionsAdapter.items.common;

public enum MenuOptions {
    SHARE, DOWNLOAD, BUILD_CHAIN,
    DELETE, COPY,
    EDIT, INFO, VIEW_CERTIFICATE,
    IMPORT_CERTIFICATE, EXPORT_CERTIFICATE, CHANGE_PASSWORD,
    SET_SERIAL_NUMBER, CHECK_INTEGRITY,
    NONE
}
