/*
 * Covers the user agreement screen opened through its router path. The wap_data extra lands in the
 * activity's source field and the agreement link text is shown. Agreeing stores first_entry_app as
 * false and finishes the screen. Declining shows a dialog, keeps the screen and leaves the flag
 * reading true. The open helper navigates, takes the recorded intent and builds the activity from
 * it.
 */
package com.baidu.calranex.useragreement.presentation.view.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.calranex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import uniform.custom.utils.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementActivityTest {
    @Before
    public void useBackend() {
        // Switches to the test backend before each case.
        testsupport.Backend.use();
    }


    private final Application app = RuntimeEnvironment.getApplication();

    private UserAgreementActivity open(String wapData) {
        // Router navigation only records the start intent, and building the activity from it keeps
        // the wap_data extra, which may be null.
        ARouter.getInstance().build("/useragreement/page").withString("wap_data", wapData).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
    }

    @Test
    public void routeOpensTheAgreementWithItsWapData() {
        UserAgreementActivity activity = open("albumid=7&join=1");
        assertEquals("albumid=7&join=1", activity.source);
        assertEquals("《用户协议》和《隐私政策》",
                ((TextView) activity.findViewById(R.id.user_agreement_text)).getText().toString());
    }

    @Test
    public void agreeIsRememberedAndLeaves() {
        UserAgreementActivity activity = open(null);
        activity.findViewById(R.id.user_agreement_entry).performClick();
        // Reading with a default of true shows the flag was written as false, not merely left
        // absent.
        assertFalse(PreferenceUtils.getInstance().getBoolean("first_entry_app", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeExplainsAndStays() {
        UserAgreementActivity activity = open(null);
        activity.findViewById(R.id.user_agreement_exit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        // Declining leaves first_entry_app reading true, whether it is unset or was stored that
        // way.
        assertTrue(PreferenceUtils.getInstance().getBoolean("first_entry_app", true));
    }
}
