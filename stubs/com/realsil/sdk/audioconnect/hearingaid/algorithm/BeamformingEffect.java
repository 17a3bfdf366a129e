/*
 * Stand-in for the Realtek hearing-aid SDK's beam-forming (type 6) settings
 * (com.realsil.sdk.audioconnect.hearingaid.algorithm.BeamformingEffect), which no registry serves; callers
 * only create it and take it from the native parser.
 */
package com.realsil.sdk.audioconnect.hearingaid.algorithm;

public class BeamformingEffect {
}
