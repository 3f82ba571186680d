/*
 * Empty PushService subclass that MyApp passes to PushManager.initialize as the push service.
 */
package com.torbetix.ai.getui;

import com.igexin.sdk.PushService;

public class AiPushService extends PushService {
}
