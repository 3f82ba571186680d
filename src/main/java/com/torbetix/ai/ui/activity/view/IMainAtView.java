/*
 * Declares a view contract that has no methods to implement.
 */
package com.torbetix.ai.ui.activity.view;

public interface IMainAtView {
}
