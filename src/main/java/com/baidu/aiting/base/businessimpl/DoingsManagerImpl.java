/*
 * Forwards each doings call unchanged to the shared SendBookActivityManager, passing every
 * argument and callback straight through. It keeps no state of its own, so callers get results
 * only through the callbacks they supply.
 */
package com.baidu.aiting.base.businessimpl;

import calranex.business.doings.injection.manager.SendBookActivityManager;

import business.interfaces.IDoingsManager;

import java.util.Map;

/**
 * The doings of the business hub ("doingsManager"): each call goes to SendBookActivityManager.
 */
public class DoingsManagerImpl implements IDoingsManager {

    @Override
    public void receiveDiversionBook(String channel, String collectionId, String expire, String sign,
                                     DiversionBookCallback receiveCallback) {
        SendBookActivityManager.getInstance().receiveDiversionBook(channel, collectionId, expire, sign, receiveCallback);
    }

    @Override
    public void receiveHuoDongBook(int type, String huodongId, String huodongExpire, String huodongSign,
                                   HuoDongBookCallback receiveCallback) {
        // The int type goes on with the huodong id, expire and sign in the same order. Nothing is
        // checked here, so any validation happens in SendBookActivityManager.
        SendBookActivityManager.getInstance().receiveHuoDongBook(type, huodongId, huodongExpire, huodongSign,
                receiveCallback);
    }

    @Override
    public void transferBook(TransferBookCallback transferCallback) {
        SendBookActivityManager.getInstance().transferBook(transferCallback);
    }

    @Override
    public void sendMoneyOnTaskTenMinutes(String userToken, String join, SendMoneyCallback sendMoneyCallback) {
        SendBookActivityManager.getInstance().sendMoneyOnTaskTenMinutes(userToken, join, sendMoneyCallback);
    }

    /**
     * The params map is passed on as the same reference, so the caller sees any change made to it
     * further down.
     */
    @Override
    public void mergeData(Map<String, String> params, MergeCallback mergeCallback) {
        SendBookActivityManager.getInstance().mergeData(params, mergeCallback);
    }
}
