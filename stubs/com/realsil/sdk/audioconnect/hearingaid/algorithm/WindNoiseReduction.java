/*
 * Stand-in for the Realtek hearing-aid SDK's wind noise reduction (type 11) settings
 * (com.realsil.sdk.audioconnect.hearingaid.algorithm.WindNoiseReduction), which no registry serves; callers
 * only create it and take it from the native parser.
 */
package com.realsil.sdk.audioconnect.hearingaid.algorithm;

public class WindNoiseReduction {
}
