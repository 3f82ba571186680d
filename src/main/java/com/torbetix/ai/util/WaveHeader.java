/*
 * Declares an empty class with no fields or methods.
 */
package com.torbetix.ai.util;

public class WaveHeader {
}
