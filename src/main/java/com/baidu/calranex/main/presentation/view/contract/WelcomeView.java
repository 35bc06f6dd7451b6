/*
 * Lets a welcome screen receive a parsed WelcomeEntity and expose its hosting Activity.
 */
package com.baidu.calranex.main.presentation.view.contract;

import android.app.Activity;

import com.baidu.calranex.main.data.model.WelcomeEntity;

public interface WelcomeView {
    void showWelcome(WelcomeEntity welcomeEntity);

    Activity getActivity();
}
