/*
 * Stand-in for the Realtek hearing-aid SDK's impulse noise reduction (type 12) settings
 * (com.realsil.sdk.audioconnect.hearingaid.algorithm.ImpulseNoiseReduction), which no registry serves;
 * the handler creates it as a default and takes it from the native parser, which fills the fields
 * of EffectBlock from its block.
 */
package com.realsil.sdk.audioconnect.hearingaid.algorithm;

public class ImpulseNoiseReduction extends EffectBlock {
}
