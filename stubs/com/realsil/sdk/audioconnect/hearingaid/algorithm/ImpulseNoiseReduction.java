/*
 * Stand-in for the Realtek hearing-aid SDK's impulse noise reduction (type 12) settings
 * (com.realsil.sdk.audioconnect.hearingaid.algorithm.ImpulseNoiseReduction), which no registry serves; callers
 * only create it and take it from the native parser.
 */
package com.realsil.sdk.audioconnect.hearingaid.algorithm;

public class ImpulseNoiseReduction {
}
