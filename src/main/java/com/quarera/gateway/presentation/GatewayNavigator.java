/*
 * Navigates the gateway activity's fragment container between a device list, a settings screen and
 * a help screen, creating each fragment lazily on first use and then reusing it. The go-to methods
 * push a fragment through the base navigator; for help and settings they also run a task that
 * shows the home button. backPressed undoes this by popping back to the device list and running
 * the hide task. On the device list, back runs the base class's terminal task instead. Both button
 * tasks must be set through the setters before help or settings is opened or left, because they
 * are run without a null check.
 */
package com.quarera.gateway.presentation;

import androidx.fragment.app.FragmentManager;

import com.quarera.gateway.core.analytic.Analytics;
import com.quarera.gateway.core.injectionmisc.PerGatewayActivity;
import com.quarera.gateway.core.util.Task;
import com.quarera.gateway.presentation.help.HelpFragment;
import com.quarera.gateway.presentation.mvp.BaseFragmentNavigator;
import com.quarera.gateway.presentation.settings.SettingsFragment;
import com.quarera.gateway.presentation.userdevicelist.UserDevicesFragment;

import javax.inject.Inject;
import javax.inject.Named;

@PerGatewayActivity
public class GatewayNavigator extends BaseFragmentNavigator {
    /**
     * Each fragment field is filled once by its synchronized getter, and the same instance is
     * pushed on every later visit.
     */
    private UserDevicesFragment userDevicesFragment;
    private SettingsFragment settingsFragment;
    private HelpFragment helpFragment;

    private Task showHomeButtonTask;
    private Task hideHomeButtonTask;


    @Inject
    public GatewayNavigator(FragmentManager fragmentManager, @Named("GATEWAY_ACTIVITY_CONTAINER_ID") int containerId, Analytics analytics) {
        super(fragmentManager, containerId, analytics);
    }

    private synchronized HelpFragment getHelpFragment() {
        if (helpFragment == null) {
            helpFragment = HelpFragment.newInstance();
        }
        return helpFragment;
    }


    private synchronized SettingsFragment getSettingsFragment() {
        if (settingsFragment == null) {
            settingsFragment = SettingsFragment.newInstance();
        }
        return settingsFragment;
    }

    @Override
    public void backPressed() {
        // The device-list check comes first; for any fragment type other than the three named
        // here, back does nothing.
        if(getCurrentFragment() instanceof UserDevicesFragment) {
            mTerminalTask.run();
        }else if(getCurrentFragment() instanceof HelpFragment || getCurrentFragment() instanceof SettingsFragment) {
            pop(UserDevicesFragment.class.getName());
            hideHomeButtonTask.run();
        }

    }

    public synchronized UserDevicesFragment getUserDevicesFragment() {
        if (userDevicesFragment == null) {
            userDevicesFragment = UserDevicesFragment.newInstance();
        }
        return userDevicesFragment;
    }

    public void goToHelp() {
        push(getHelpFragment(), true);
        showHomeButtonTask.run();
    }

    public void goToSettings() {
        push(getSettingsFragment(), true);
        showHomeButtonTask.run();
    }

    public void goToUserDevicesFragment() {
        push(getUserDevicesFragment(), true);
    }

    public void setHideHomeButtonTask(Task hideHomeButtonTask) {
        this.hideHomeButtonTask = hideHomeButtonTask;
    }

    public void setShowHomeButtonTask(Task showHomeButtonTask) {
        this.showHomeButtonTask = showHomeButtonTask;
    }
}
