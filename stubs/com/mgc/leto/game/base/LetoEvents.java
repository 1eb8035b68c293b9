package com.mgc.leto.game.base;

import com.mgc.leto.game.base.listener.ILetoLifecycleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Leto mini-game host's event hub: holds the lifecycle listeners the game screen
 * reports to.
 */
public class LetoEvents {
    private static final List<ILetoLifecycleListener> lifecycleListeners = new ArrayList<>();

    public static void addLetoLifecycleListener(ILetoLifecycleListener listener) {
        lifecycleListeners.add(listener);
    }

    public static void removeLetoLifecycleListener(ILetoLifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }

    /**
     * A copy, so a listener may add another while the list is walked.
     */
    public static List<ILetoLifecycleListener> getLetoLifecycleListeners() {
        return new ArrayList<>(lifecycleListeners);
    }
}
