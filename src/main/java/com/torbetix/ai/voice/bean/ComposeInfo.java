/*
 * Bean class in the voice package that declares no members.
 */
package com.torbetix.ai.voice.bean;

public class ComposeInfo {
}
