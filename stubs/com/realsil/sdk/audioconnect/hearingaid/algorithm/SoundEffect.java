/*
 * Stand-in for the Realtek hearing-aid SDK's sound effect (type 3) settings
 * (com.realsil.sdk.audioconnect.hearingaid.algorithm.SoundEffect), which no registry serves; callers
 * only create it and take it from the native parser.
 */
package com.realsil.sdk.audioconnect.hearingaid.algorithm;

public class SoundEffect {
}
