/*
 * An immutable holder. Every field is final and set once from the constructor, with no checks or
 * copies. The arrays are shared with whoever built them, so their contents can still change
 * through that reference.
 */
package app.common;

import com.realsil.sdk.audioconnect.hearingaid.algorithm.BeamformingEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.ImpulseNoiseReduction;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.NoiseReductionEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.OwnVoiceReduction;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.SoundEffect;
import com.realsil.sdk.audioconnect.hearingaid.algorithm.WindNoiseReduction;

/**
 * A program's settings as HearingAidEventHandler parses them from the access program's config
 * (sub-opcode 3), after its checks: level tables it rejected are empty, and an effect that did not
 * parse is null.
 */
public final class ConfigInfo {
    /**
     * Four of the scalar fields and balance are all int, so only their order in the constructor
     * keeps them apart.
     */
    public final int gainMode;
    public final int bandNum;
    public final int volL;
    public final int volR;
    /**
     * final fixes only the array reference, not its elements.
     */
    public final int[] left;
    /**
     * Like left, this array is shared with the caller, not copied.
     */
    public final int[] right;
    public final int balance;
    public final SoundEffect soundEffect;
    public final NoiseReductionEffect nrEffect;
    public final OwnVoiceReduction ownVoiceReduction;
    public final BeamformingEffect beamformingEffect;
    public final WindNoiseReduction windNoiseReduction;
    public final ImpulseNoiseReduction impulseNoiseReduction;

    /**
     * All thirteen arguments are positional. gainMode, bandNum, volL, volR and balance share a
     * type, as do left and right, so swapping any two of them still compiles and silently
     * mislabels the data.
     */
    public ConfigInfo(int gainMode, int bandNum, int volL, int volR, int[] left, int[] right,
                      int balance, SoundEffect soundEffect, NoiseReductionEffect nrEffect,
                      OwnVoiceReduction ownVoiceReduction, BeamformingEffect beamformingEffect,
                      WindNoiseReduction windNoiseReduction,
                      ImpulseNoiseReduction impulseNoiseReduction) {
        this.gainMode = gainMode;
        this.bandNum = bandNum;
        this.volL = volL;
        this.volR = volR;
        this.left = left;
        this.right = right;
        this.balance = balance;
        this.soundEffect = soundEffect;
        this.nrEffect = nrEffect;
        this.ownVoiceReduction = ownVoiceReduction;
        this.beamformingEffect = beamformingEffect;
        this.windNoiseReduction = windNoiseReduction;
        this.impulseNoiseReduction = impulseNoiseReduction;
    }
}
