/*
 * Stand-in for the Realtek SDK's audio EQ report (what the earbuds send about their EQ), which no
 * registry serves.
 */
package eq;

public class AudioEqInfo {
    public int type;
    public int volume;
    public int flags;
    public int profile;
    public byte[] audioEq;
}
