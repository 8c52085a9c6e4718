/*
 * Points the base widget at one layout: vpn_widget with its button, status text and progress bar
 * ids, plus the disabled, on and off button drawables. No getter returns -1, so the status label
 * is updated in every state.
 */
package ru.alrotia.NGateR2;

public class NGateWidgetProvider extends NGateWidgetBase {

    @Override
    protected int getWidgetLayoutId() {
        return R.layout.vpn_widget;
    }

    @Override
    protected int getWidgetVpnButton() {
        return R.id.btWidgetVpn;
    }

    @Override
    protected int getWidgetVpnStatus() {
        return R.id.tvWidgetVpnStatus;
    }

    @Override
    protected int getWidgetVpnProgressBar() {
        return R.id.pbWidgetLoad;
    }

    @Override
    protected int getWidgetVpnButtonDisabled() {
        return R.drawable.widget_round_button_disabled;
    }

    @Override
    protected int getWidgetVpnButtonOn() {
        return R.drawable.widget_round_button_blue;
    }

    @Override
    protected int getWidgetVpnButtonOff() {
        return R.drawable.widget_round_button_red;
    }
}
