package com.torbetix.ai.voice;

/**
 * Holds no members; AudioTaskHandler reads its constants from com.torbetix.ai.voice.util.Constant.
 */
public class Constant {
}
