/*
 * Draws a home-screen VPN toggle widget and redraws it when VPN state broadcasts arrive. Every
 * view starts from configure, which inflates the subclass layout, can wire the button to a
 * widget-click broadcast to VpnBroadcastReceiver, and hides the progress bar. onUpdate, options
 * changes and onEnabled all draw that clickable base view, then ask NGateVpnService for its
 * status. onReceive handles BROADCAST_VPN_STATE intents that carry widget ids, and
 * createRemoteViews maps each state to a label, a button background and a progress visibility.
 * Subclasses supply every layout, view and drawable id through the abstract getters.
 */
package ru.alrotia.NGateR2;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGate.tools.log.Logger;

public abstract class NGateWidgetBase extends AppWidgetProvider implements Constants {

    /**
     * Builds a new RemoteViews on each call, so nothing from an earlier update carries over. When
     * addOnClickEvent is false, the new view has no click intent, and the button stops reacting
     * once this view is applied.
     */
    protected RemoteViews configure(Context context, boolean addOnClickEvent) {
        RemoteViews widgetView = new RemoteViews(context.getPackageName(), getWidgetLayoutId());

        if (addOnClickEvent) {

            Intent clickIntent = new Intent(context, VpnBroadcastReceiver.class);

            clickIntent.setAction(VpnServiceBase.VPN_ACTION_WIDGET_CLICK);
            // Request code 0 and the same action on every call yield the same PendingIntent. All
            // widget instances therefore send one identical broadcast, with no widget id in it,
            // and FLAG_IMMUTABLE stops the sender from filling in extras.
            PendingIntent intent = PendingIntent.getBroadcast(
                    context,
                    0,
                    clickIntent,
                    PendingIntent.FLAG_IMMUTABLE
            );
            widgetView.setOnClickPendingIntent(getWidgetVpnButton(), intent);
        }

        // The progress bar is hidden by default, so callers that need it shown must set it again
        // afterwards, as createRemoteViews does.
        widgetView.setInt(getWidgetVpnProgressBar(), "setVisibility", View.GONE);

        return widgetView;
    }

    /**
     * The clickable base view goes onto every given id first, because the real status is not known
     * yet. From Android O on, a status request from the background must use
     * startForegroundService, and the service must then call startForeground.
     */
    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.p(TAG() + "onUpdate()...");

        appWidgetManager.updateAppWidget(appWidgetIds, configure(context, true));

        Intent serviceIntent = new Intent(context, NGateVpnService.class);
        serviceIntent.setAction(VpnServiceBase.VPN_ACTION_STATUS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * A resize or other options change redraws only that one widget, and through onUpdate it also
     * requests the status again.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        Logger.p(TAG() + "onAppWidgetOptionsChanged()...");
        onUpdate(context, appWidgetManager, new int[]{appWidgetId});
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }


    /**
     * Widget ids are looked up for getClass(), the concrete subclass, so each provider redraws
     * only its own instances.
     */
    @Override
    public void onEnabled(Context context) {
        Logger.p(TAG() + "onEnabled()...");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass())));
        super.onEnabled(context);
    }

    /**
     * Only intents with a non-empty EXTRA_APPWIDGET_IDS are examined, so a state broadcast must
     * name the widgets to redraw. Standard widget actions pass this check but fail the action
     * test, and they are handled by super.onReceive below, which dispatches them to onUpdate,
     * onEnabled and the other callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.p(TAG() + "onReceive()...");

        int[] widgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        if (widgetIds != null && widgetIds.length > 0) {

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            if (VpnServiceBase.BROADCAST_VPN_STATE.equals(intent.getAction())) {
                // A missing status falls back to VPN_STOPPED and a missing sender to 80. A bare
                // broadcast therefore draws the clickable "disabled" view.
                int state = intent.getIntExtra("status", VPN_STOPPED);
                int sender = intent.getIntExtra("status_sender", 80);
                Logger.p(TAG() + "onReceive(), message state: " + state + ", sender: " + sender);

                RemoteViews views = null;

                // Starting, stopping and error make the button unclickable and show progress.
                // Started, stopped and undefined leave it clickable. Any other value leaves views
                // null, and the widget is not touched.
                switch (state) {
                    case VPN_STOPPED:
                        views = createRemoteViews(context, true, R.string.WidgetLabelStatusSecurityDisabled,
                                getWidgetVpnButtonOff(), View.GONE);
                        break;

                    case VPN_STARTING:
                        views = createRemoteViews(context, false, R.string.WidgetLabelStatusSecurityEnabling,
                                getWidgetVpnButtonDisabled(), View.VISIBLE);
                        break;

                    case VPN_STARTED:
                        views = createRemoteViews(context, true, R.string.WidgetLabelStatusSecurityEnabled,
                                getWidgetVpnButtonOn(), View.GONE);
                        break;

                    case VPN_STOPPING:
                        views = createRemoteViews(context, false, R.string.WidgetLabelStatusSecurityDisabling,
                                getWidgetVpnButtonDisabled(), View.VISIBLE);
                        break;

                    case VPN_ERROR:
                        views = createRemoteViews(context, false, R.string.WidgetLabelStatusSecurityFailure,
                                getWidgetVpnButtonDisabled(), View.VISIBLE);
                        break;

                    case VPN_UNDEFINED:
                        // An undefined state from the connection thread returns at once. The widget
                        // is not redrawn, and super.onReceive is not reached either.
                        if (sender == SENDER_CONNECTION) {
                            return;
                        }
                        views = createRemoteViews(context, true, R.string.WidgetLabelStatusSecurityDisabled,
                                getWidgetVpnButtonOff(), View.GONE);
                        break;
                }

                if (views != null) {
                    // Initiate the widget update request
                    appWidgetManager.updateAppWidget(widgetIds, views);
                }
            }
        }
        super.onReceive(context, intent);
    }

    /**
     * Starts from configure, so click wiring follows addOnClickEvent, then overrides the label,
     * the background and the progress visibility. For example, VPN_STARTING calls
     * configure(false), which sets no click intent, sets the "Enabling" label and the disabled
     * background, and replaces the GONE progress from configure with VISIBLE.
     */
    protected RemoteViews createRemoteViews(Context context, boolean addOnClickEvent, int labelTextResourceId,
                                            int buttonBackgroundResourceId, int progressVisibilityState) {

        RemoteViews result = configure(context, addOnClickEvent);
        // A subclass whose layout has no status text returns -1, and the label step is skipped.
        if (getWidgetVpnStatus() != -1)
            result.setInt(getWidgetVpnStatus(), "setText", labelTextResourceId);
        result.setInt(getWidgetVpnButton(), "setBackgroundResource", buttonBackgroundResourceId);
        result.setInt(getWidgetVpnProgressBar(), "setVisibility", progressVisibilityState);
        return result;
    }

    /**
     * Prefix for every log line written by this provider.
     */
    private static String TAG() {
        return "[widget] :: ";
    }

    /**
     * Layout resource that configure inflates for each update.
     */
    protected abstract int getWidgetLayoutId();

    /**
     * View id of the button that gets the click intent and the state background.
     */
    protected abstract int getWidgetVpnButton();

    /**
     * View id of the status text, or -1 if the layout has none.
     */
    protected abstract int getWidgetVpnStatus();

    /**
     * View id of the progress bar; it is hidden unless a transitional or error state shows it.
     */
    protected abstract int getWidgetVpnProgressBar();

    /**
     * Drawable shown while the button is unclickable: starting, stopping or error.
     */
    protected abstract int getWidgetVpnButtonDisabled();

    /**
     * Drawable shown once the VPN is started.
     */
    protected abstract int getWidgetVpnButtonOn();

    /**
     * Drawable shown for stopped and for undefined states that do not come from the connection.
     */
    protected abstract int getWidgetVpnButtonOff();
}
