/* Stand-in for the Realtek BeePro SDK's configuration, which no registry serves. */
package beepro;

public class BeeProConfig {
    private boolean enableDebug;
    private boolean enableSdk;
    private boolean enableBle;

    public boolean isEnableDebug() {
        return enableDebug;
    }

    public void setEnableDebug(boolean enableDebug) {
        this.enableDebug = enableDebug;
    }

    public boolean isEnableSdk() {
        return enableSdk;
    }

    public void setEnableSdk(boolean enableSdk) {
        this.enableSdk = enableSdk;
    }

    public boolean isEnableBle() {
        return enableBle;
    }

    public void setEnableBle(boolean enableBle) {
        this.enableBle = enableBle;
    }
}
