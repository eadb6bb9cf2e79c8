/*
 * Splits page setup into intent reading, model, view and content steps.
 */
package com.obtevel.app.riceball;

/**
 * 适当分解页面，降低页面复杂度，可读性提升
 *
 */
public interface ActivityPageSetting {

    boolean getIntentValue();
    void setModel();
    void setupView();
    void setContent();
}
