package com.obtevel.app.view;

/**
 * Presenter 驱动的界面
 */
public interface View {
}
