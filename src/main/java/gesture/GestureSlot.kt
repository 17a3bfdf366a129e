package gesture

/**
 * One gesture setting as the AudioConnect earbuds report it (the answer to the read-gestures
 * command, 1795): side 1 is the left earbud and 2 the right; gesture 1 to 4 is single, double,
 * triple tap and press and hold; action is the action's code (CustomizeControlsForAndroid12Activity
 * .applyActionLabels names them).
 */
class GestureSlot(val side: Byte, val gesture: Byte, val action: Byte)
