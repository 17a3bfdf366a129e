/*
 * Stand-in for the Realtek hearing-aid SDK's noise reduction (type 4) settings
 * (com.realsil.sdk.audioconnect.hearingaid.algorithm.NoiseReductionEffect), which no registry serves; callers
 * only create it and take it from the native parser.
 */
package com.realsil.sdk.audioconnect.hearingaid.algorithm;

public class NoiseReductionEffect {
}
