/*
 * Configures NGateWidgetBase for the small widget: it names the small layout, its VPN button and
 * progress bar ids, and the blue, red and disabled round button drawables.
 */
package ru.alrotia.NGateR2;

public class NGateSmallWidgetProvider extends NGateWidgetBase {

    @Override
    protected int getWidgetLayoutId() {
        return R.layout.vpn_widget_small;
    }

    @Override
    protected int getWidgetVpnButton() {
        return R.id.btSmallWidgetVpn;
    }

    @Override
    protected int getWidgetVpnProgressBar() {
        return R.id.pbSmallWidgetLoad;
    }

    /**
     * Returns -1 rather than an R.id, unlike every other getter here.
     */
    @Override
    protected int getWidgetVpnStatus() {
        return -1;
    }

    @Override
    protected int getWidgetVpnButtonOn() {
        return R.drawable.small_widget_round_button_blue;
    }

    @Override
    protected int getWidgetVpnButtonOff() {
        return R.drawable.small_widget_round_button_red;
    }

    @Override
    protected int getWidgetVpnButtonDisabled() {
        return R.drawable.small_widget_round_button_disabled;
    }
}
