/*
 * Interface with no members; implementing it adds no methods or behavior.
 */
package com.torbetix.ai.api;

public interface Api {
}
