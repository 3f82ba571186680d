/*
 * Declares a public interface with no methods and no constants.
 */
package com.torbetix.ai.inter;

public interface CurrentPosInterface {
}
