package ru.alrotia.NGateR2.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import ru.alrotia.NGateR2.NGateVpnService;
import ru.alrotia.NGateR2.NGateWidgetProvider;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.VpnServiceBase;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void explore() {
        Application app = ApplicationProvider.getApplicationContext();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(NGateWidgetProvider.class, R.layout.vpn_widget);
        Intent status = shadowOf(app).getNextStartedService();
        System.out.println("started: " + status);
        View view = widgets.getViewFor(id);
        view.findViewById(R.id.btWidgetVpn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("broadcasts: " + shadowOf(app).getBroadcastIntents());
        Intent click = shadowOf(app).getNextStartedService();
        System.out.println("started: " + click);
        NGateVpnService service = Robolectric.buildService(NGateVpnService.class, click).create().startCommand(0, 1).get();
        for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); try { Thread.sleep(20);} catch (Exception e) {} }
        System.out.println("label: " + ((TextView) widgets.getViewFor(id).findViewById(R.id.tvWidgetVpnStatus)).getText());
    }
}
