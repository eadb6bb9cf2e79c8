/*
 * Lifecycle callbacks plus hooks for handing a presenter its view and incoming Intent, as
 * HeadPresenter implements them.
 */
package com.obtevel.app.presenter;

import android.content.Intent;

import com.obtevel.app.view.View;

public interface Presenter {

    public void onCreate();
    public void onStart();
    public void onStop();
    public void onPause();
    public void onDestroy();

    public void attachView(final View view);
    public void attachIncomingIntent(final Intent intent);
}
