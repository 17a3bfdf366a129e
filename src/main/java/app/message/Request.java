package app.message;

import java.io.Serializable;

/**
 * A report's content: empty, or the battery levels a battery report carries.
 */
public final class Request implements Serializable {

    /** The agent's and the partner's battery level; -1 when not read (the partner: none present). */
    public int agentLevel = -1;
    public int partnerLevel = -1;

    public Request() {

    }

    public Request(int ignored) {

    }

    public Request(int agentLevel, int partnerLevel) {
        this.agentLevel = agentLevel;
        this.partnerLevel = partnerLevel;
    }
}
