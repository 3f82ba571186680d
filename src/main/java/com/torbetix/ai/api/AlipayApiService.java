/*
 * Interface with no members, so it declares no requests or constants.
 */
package com.torbetix.ai.api;

public interface AlipayApiService {
}
