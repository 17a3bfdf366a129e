/*
 * Stand-in for the Realtek hearing-aid SDK's own-voice reduction (type 5) settings
 * (com.realsil.sdk.audioconnect.hearingaid.algorithm.OwnVoiceReduction), which no registry serves; callers
 * only create it and take it from the native parser.
 */
package com.realsil.sdk.audioconnect.hearingaid.algorithm;

public class OwnVoiceReduction {
}
