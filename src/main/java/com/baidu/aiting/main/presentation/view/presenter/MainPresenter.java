/*
 * Presents the welcome screen. init starts the home service with the view's activity and starts
 * the boot service. getWelcomeInfo turns three booleans and an optional entry query string into
 * WelcomeParams. When both user_token and join are present, it also registers a reward record
 * through RedManager. It then runs WelcomeUseCase on the UseCaseHandler and passes the result
 * entity to the view. onDestroy drops the view so that a late result is discarded.
 */
package com.baidu.aiting.main.presentation.view.presenter;

import android.text.TextUtils;

import com.baidu.aiting.main.domain.WelcomeUseCase;
import com.baidu.calranex.main.presentation.view.contract.WelcomeView;
import com.baidu.aiting.main.presentation.view.dialog.RedManager;
import com.baidu.aiting.main.presentation.view.dialog.WapDataUtil;

import business.interfaces.BusinessHub;

import service.frame.executor.UseCaseHandler;
import service.frame.executor.UseCase;

public class MainPresenter {

    private WelcomeView view;
    private UseCaseHandler taskRunner;
    private WelcomeUseCase welcomeUseCase;

    public MainPresenter(WelcomeView view,
                         UseCaseHandler taskRunner,
                         WelcomeUseCase welcomeUseCase) {
        this.view = view;
        this.taskRunner = taskRunner;
        this.welcomeUseCase = welcomeUseCase;
    }

    public void init() {
        BusinessHub.getInstance().getHomeService().init(view.getActivity());
        BusinessHub.getInstance().getBootService().init();
    }

    /**
     * A true flag sets its field to "1"; a false flag leaves that field untouched.
     */
    public void getWelcomeInfo(boolean forceUpdate, boolean lcUpdate, boolean hasNewVersion, String extParams) {
        WelcomeUseCase.WelcomeRequest.WelcomeParams welcomeParams = new WelcomeUseCase.WelcomeRequest.WelcomeParams();
        if (forceUpdate) {
            welcomeParams.flagA = "1";
        }
        if (lcUpdate) {
            welcomeParams.flagB = "1";
        }
        if (hasNewVersion) {
            welcomeParams.flagC = "1";
        }

        // A null or empty extParams skips all parsing; otherwise each key absent from the string
        // sets its field to null.
        if(!TextUtils.isEmpty(extParams)) {
            welcomeParams.themeId = WapDataUtil.getValueFromWapData(extParams, "themeid");
            welcomeParams.albumId = WapDataUtil.getValueFromWapData(extParams, "albumid");
            welcomeParams.audioId = WapDataUtil.getValueFromWapData(extParams, "audioid");

            welcomeParams.title = WapDataUtil.getValueFromWapData(extParams, "title");
            welcomeParams.coverUrl = WapDataUtil.getValueFromWapData(extParams, "cover_url");
            welcomeParams.link = WapDataUtil.getValueFromWapData(extParams, "link");

            welcomeParams.zdlChannel = WapDataUtil.getValueFromWapData(extParams, "zdl_channel");
            welcomeParams.zdlCollectionId = WapDataUtil.getValueFromWapData(extParams, "zdl_collection_id");

            // A non-empty zdl_channel blanks the three id fields, e.g. "zdl_channel=x&albumid=5"
            // ends with albumId "".
            if(!TextUtils.isEmpty(welcomeParams.zdlChannel)) {
                welcomeParams.themeId = "";
                welcomeParams.albumId = "";
                welcomeParams.audioId = "";
            }

            welcomeParams.userToken = WapDataUtil.getValueFromWapData(extParams, "user_token");
            welcomeParams.join = WapDataUtil.getValueFromWapData(extParams, "join");
            welcomeParams.joinEntry = WapDataUtil.getValueFromWapData(extParams, "join_entry");
            // 听满十分钟红包：记下活动，已登录则绑定到当前用户
            if (!TextUtils.isEmpty(welcomeParams.userToken) && !TextUtils.isEmpty(welcomeParams.join)) {
                // setRecord must come first so that bindRedOnUser finds the new record. When no
                // one is logged in, the record stays without a user id.
                RedManager.getInstance().setRecord(welcomeParams.userToken, welcomeParams.join);
                RedManager.getInstance().bindRedOnUser();
            }
        }

        taskRunner.execute(welcomeUseCase, new WelcomeUseCase.WelcomeRequest(welcomeParams),
                new UseCase.UseCaseCallback<WelcomeUseCase.WelcomeResult>() {
            @Override
            public void onSuccess(WelcomeUseCase.WelcomeResult response) {
                // After onDestroy the view is null and the result is dropped; errors are ignored,
                // so the view receives nothing on failure.
                if (view != null) {
                    view.showWelcome(response.entity);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public void onDestroy(){
        view = null;
    }
}
