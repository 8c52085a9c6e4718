package ru.alrotia.cspNavigationMenu.util;

/**
 * класс констант, используемых в приложении
 * @noinspection unused
 */
public interface Constants {
    /**
     * тэг для логгирования
     */
    String TAG = "CSPNavigationMenu";
}
