/*
 * Empty view contract; implementers supply no accessors to a presenter.
 */
package com.torbetix.ai.ui.fragment.view;

public interface IMineView {

}
