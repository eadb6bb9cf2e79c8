/*
 * Passes EventBus head events on to an attached HeadView. It subscribes in onStart and
 * unsubscribes in onDestroy. Each HEAD_URL or NICK_NAME event goes to the view's matching setter,
 * and other event kinds are ignored. attachView must run before any event arrives, because the
 * setters call headView directly.
 */
package com.obtevel.app.presenter;

import android.content.Intent;

import com.obtevel.app.event.HeadEvent;
import com.obtevel.app.view.HeadView;
import com.obtevel.app.view.View;

import de.greenrobot.event.EventBus;

public class HeadPresenter implements Presenter {

    private HeadView headView = null;

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // The check lets onDestroy run even when onStart never registered this presenter.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void attachView(final View view) {
        // Throws ClassCastException unless view is a HeadView.
        headView = (HeadView) view;
    }

    @Override
    public void attachIncomingIntent(final Intent intent) {
    }

    /**
     * EventBus calls methods with this name on the Android main thread, so the view setters can
     * update the UI.
     */
    public void onEventMainThread(final HeadEvent headEvent) {
        HeadEvent.Event event = headEvent.getEvent();
        switch (event) {
            case HEAD_URL:
                setHeadUrl(headEvent.getStrHeadUrl());
                break;
            case NICK_NAME:
                setNickName(headEvent.getStrHeadUrl());
                break;
            default:
                break;
        }
    }

    public void setHeadUrl(String strHeadUrl) {
        headView.setHeadUrl(strHeadUrl);
    }

    public void setNickName(String strNickName) {
        headView.setNickName(strNickName);
    }
}
