/*
 * Hosts the splash fragment and then launches a Leto mini game, tying the app's lifetime to that
 * game. onCreate makes the window full-screen with translucent bars, registers with EventBus and
 * shows the splash fragment declared in the layout. It also registers a Leto lifecycle listener.
 * dismissSplash hides the splash and starts the game at most once. When the game reports exit, the
 * activity finishes, and finish also exits the whole app through AppManager. The back key does
 * nothing here.
 */
package com.bridatec.pintu.start.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ledong.lib.leto.Leto;
import com.bridatec.base.R;
import com.bridatec.base.manager.ActivityLifecycleTracker;
import com.bridatec.base.manager.AppManager;
import com.bridatec.base.utils.LogUtils;
import com.bridatec.base.utils.SystemBarUtils;
import com.mgc.leto.game.base.LetoEvents;
import com.mgc.leto.game.base.interfaces.ILetoGameContainer;
import com.mgc.leto.game.base.listener.ILetoLifecycleListener;

import org.simple.eventbus.EventBus;

public class MainActivity extends AppCompatActivity {

    private SplashFragment mSplashFragment;
    private FragmentManager mFragmentManager;
    private boolean mLetoStarted;
    private ILetoLifecycleListener mLetoListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Immersive sticky mode with hidden navigation and translucent, transparent bars lets
        // content draw behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().setAttributes(attributes);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // Paired with unregister in onDestroy so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        SystemBarUtils.setLightStatusBar(false, this);
        initView();
        // The listener is kept in a field so onDestroy can remove the same instance it added.
        LetoEvents.addLetoLifecycleListener(mLetoListener = new ILetoLifecycleListener() {
            @Override
            public void onLetoAppLaunched(ILetoGameContainer iLetoGameContainer, String s) {
                LogUtils.i("leto", "onLetoAppLaunched s : " + s);
            }

            @Override
            public void onLetoAppLoaded(ILetoGameContainer iLetoGameContainer, String s) {
                LogUtils.i("leto", "onLetoAppLoaded s : " + s);
            }

            @Override
            public void onLetoAppShown(ILetoGameContainer iLetoGameContainer, String s) {
                LogUtils.i("leto", "onLetoAppShown s : " + s);
                // Tells the splash fragment the game is on screen; mSplashFragment is set in
                // initView, which runs before this listener is registered.
                mSplashFragment.onGameShown();
            }

            @Override
            public void onLetoAppPaused(ILetoGameContainer iLetoGameContainer, String s) {
                LogUtils.i("leto", "onLetoAppPaused s : " + s);
            }

            @Override
            public void onLetoAppResumed(ILetoGameContainer iLetoGameContainer, String s) {
                LogUtils.i("leto", "onLetoAppResumed s : " + s);
            }

            @Override
            public void onLetoAppExit(ILetoGameContainer iLetoGameContainer, String s) {
                LogUtils.i("leto", "onLetoAppExit s : " + s);
                // The game's exit ends this activity, and through finish the whole app.
                MainActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        // The fragment comes from the layout, so this needs setContentView to have run first.
        mSplashFragment = (SplashFragment) mFragmentManager.findFragmentById(R.id.fm_splash);
        showSplash();
    }

    private void showSplash() {
        // commitAllowingStateLoss lets the transaction commit even after the activity state was
        // saved, instead of throwing.
        mFragmentManager.beginTransaction().show(mSplashFragment).commitAllowingStateLoss();
    }


    /**
     * Hides the splash and releases it. After that, the mini game is launched the first time only.
     */
    public void dismissSplash() {
        mFragmentManager.beginTransaction().hide(mSplashFragment).commitAllowingStateLoss();
        mSplashFragment.onRelease();
        // mLetoStarted keeps repeated dismiss calls from opening the game again.
        if (!mLetoStarted) {
            mLetoStarted = true;
            ActivityLifecycleTracker.getInstance().setMainActivityFlag(true);
            Leto.getInstance().jumpMiniGameWithAppId(this, "YOUR_LETO_GAME_APP_ID");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LetoEvents.removeLetoLifecycleListener(mLetoListener);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish of this activity also exits the app through AppManager.
        AppManager.getInstance().exit();
    }

    /**
     * Left empty so the back key cannot leave the splash or the game host.
     */
    @Override
    public void onBackPressed() {

    }
}
