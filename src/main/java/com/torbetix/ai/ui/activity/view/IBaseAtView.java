/*
 * Declares an empty view contract with no methods to implement.
 */
package com.torbetix.ai.ui.activity.view;

public interface IBaseAtView {
}
