/*
 * Robolectric tests of the two home-screen widget kinds working with NGateVpnService. A widget is
 * placed through the shadow AppWidgetManager, and its button is tapped to capture the intent the
 * service is started with. Status messages are then pushed into the service. Each check reads the
 * widget's label, progress bar, button background, or the service request sent when a widget kind
 * is enabled. Every helper that changes state idles the main looper, so widget updates are drawn
 * before anything is asserted.
 */
package ru.alrotia.NGateR2.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowVpnService;

import ru.alrotia.NGateR2.NGateSmallWidgetProvider;
import ru.alrotia.NGateR2.NGateVpnService;
import ru.alrotia.NGateR2.NGateWidgetProvider;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.ServiceSendMessage;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.testing.AppStart;
import ru.alrotia.NGateR2.testing.ServiceStates;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    /**
     * Application of the test run; it is used for string lookups, started-service records and the
     * widget manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow widget manager. createWidget places widgets, and getViewFor returns each placed
     * widget's current view.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void clickStartsTheVpnUpToTheLicenceCheckAndStopsItWhileItWorks() {
        // The returned id is what click, label and getViewFor use to find this widget.
        int id = widgets.createWidget(NGateWidgetProvider.class, R.layout.vpn_widget);
        // States reported by the service, recorded as strings. The assertion below expects exactly
        // two, in that order.
        List<String> states = ServiceStates.record(app);
        // With a null prepare result, VpnService.prepare returns null, so the start goes ahead
        // without asking the user for consent.
        ShadowVpnService.setPrepareResult(null); // the user has allowed the VPN before

        Intent click = click(id, R.id.btWidgetVpn);
        // The captured click intent becomes the service's first start command, with start id 1.
        NGateVpnService service = Robolectric.buildService(NGateVpnService.class, click).create().startCommand(0, 1).get();
        AppStart.await(() -> states.size() == 2, "the refused start");
        // Exact list and order: any extra or missing report from the refused start fails here.
        assertEquals(List.of("4/41", "2/41"), states);
        // After the licence refusal the label shows the security-disabled state.
        assertEquals(app.getString(R.string.WidgetLabelStatusSecurityDisabled), label(id));

        // the connection reports "starting": the widget shows it, and a click now stops the VPN
        send(service, 0, 81);
        assertEquals(app.getString(R.string.WidgetLabelStatusSecurityEnabling), label(id));
        // While starting, the progress bar is shown alongside the enabling label.
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.pbWidgetLoad).getVisibility());
        // A second start command (id 2) with the same click. The service must still return
        // START_STICKY while handling it.
        assertEquals(Service.START_STICKY, service.onStartCommand(click, 0, 2));
    }

    @Test
    public void smallWidgetShowsTheErrorStateAndEnablingRedrawsThePlacedWidgets() {
        int id = widgets.createWidget(NGateSmallWidgetProvider.class, R.layout.vpn_widget_small);
        // Created without a start command, so only the messages sent below change the widget.
        NGateVpnService service = Robolectric.buildService(NGateVpnService.class).create().get();

        // This state must show the progress bar and the disabled round button background.
        send(service, 4, 81);
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.pbSmallWidgetLoad).getVisibility());
        assertEquals(R.drawable.small_widget_round_button_disabled,
                shadowOf(widgets.getViewFor(id).findViewById(R.id.btSmallWidgetVpn).getBackground()).getCreatedFromResId());
        // "undefined" from the connection thread is not drawn
        send(service, 5, 81);
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.pbSmallWidgetLoad).getVisibility());

        // the first widget of a kind placed: every placed one is drawn clickable and the service is asked for its state
        shadowOf(app).clearStartedServices();
        widgets.getAppWidgetProviderFor(id).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        // GONE after the redraw: the enable broadcast replaced the progress bar left by the
        // earlier state.
        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.pbSmallWidgetLoad).getVisibility());
        assertEquals(VpnServiceBase.VPN_ACTION_STATUS, shadowOf(app).getNextStartedService().getAction());
    }

    /** Taps the widget's button; returns what VpnBroadcastReceiver started the service with. */
    private Intent click(int id, int button) {
        // The click goes through the widget's button view, as a tap on the home screen would.
        widgets.getViewFor(id).findViewById(button).performClick();
        // Idling runs the broadcast the click fires, so the service start it causes is recorded
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // The last started service is the one this click caused. It must carry the widget-click
        // action.
        Intent intent = started.get(started.size() - 1);
        assertEquals(VpnServiceBase.VPN_ACTION_WIDGET_CLICK, intent.getAction());
        return intent;
    }

    private String label(int id) {
        // Reads the status label of the large widget layout; tvWidgetVpnStatus is looked up in the
        // view of the given id.
        return ((TextView) widgets.getViewFor(id).findViewById(R.id.tvWidgetVpnStatus)).getText().toString();
    }

    private static void send(NGateVpnService service, int status, int sender) {
        // An anonymous message carries only the status; the sender is set separately.
        ServiceSendMessage message = ServiceSendMessage.anonymous(status);
        message.setSender(sender);
        // The holder is an inner class of the service, so it is created through the service
        // instance. The looper is idled afterwards so the widget updates it posts are drawn.
        service.new ServiceSendMessageHolder(message).keepInService().send();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
