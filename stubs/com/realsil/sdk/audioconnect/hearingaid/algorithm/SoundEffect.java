/*
 * Stand-in for the Realtek hearing-aid SDK's sound effect (type 3) settings
 * (com.realsil.sdk.audioconnect.hearingaid.algorithm.SoundEffect), which no registry serves;
 * the handler creates it as a default and takes it from the native parser, which fills the fields
 * of EffectBlock from its block.
 */
package com.realsil.sdk.audioconnect.hearingaid.algorithm;

public class SoundEffect extends EffectBlock {
}
