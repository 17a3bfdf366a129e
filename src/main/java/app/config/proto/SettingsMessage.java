/*
 * Lite message with a name, an enabled flag, and header and policy submessages. Presence is
 * tracked in bitField: bit 1 version, 2 policy, 4 header, 8 name. The submessage getters return
 * their type's shared default when the field is null, so they never return null. setName stores
 * the value and sets bit 8. dynamicMethod uses the same id mapping as ItemListMessage: method 4
 * builds a new message, 5 a builder, 6 returns the default.
 */
package app.config.proto;

public final class SettingsMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
    /**
     * getDefaultInstance and defaultInstance both return this one shared instance, created and
     * registered in the static block.
     */
    private static final SettingsMessage DEFAULT_INSTANCE;
    private int bitField;
    private PolicyMessage policy;
    private String name = "";
    private HeaderMessage header;
    private boolean enabled;

    static {
        SettingsMessage cat = new SettingsMessage();
        DEFAULT_INSTANCE = cat;
        GeneratedMessageLite.registerDefaultInstance(SettingsMessage.class, cat);
    }

    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static SettingsMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setName(SettingsMessage message, String name) {
        // No null check: a null name is stored as given, and bit 8 is still set.
        message.bitField |= 8;
        message.name = name;
    }

    @Override
    public final Object dynamicMethod(int method) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new SettingsMessage();
            case 4:
                return new SettingsBuilder(0);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public final HeaderMessage getHeader() {
        HeaderMessage hdr = this.header;
        // An unset header is null here and the shared default is returned instead, so only
        // hasHeader tells set from unset.
        if (hdr == null) {
            return HeaderMessage.getDefaultInstance();
        }
        return hdr;
    }

    public final PolicyMessage getPolicy() {
        PolicyMessage pol = this.policy;
        // As with the header, a null policy yields the shared default, and hasPolicy is what tells
        // whether one was set.
        if (pol == null) {
            return PolicyMessage.getDefaultInstance();
        }
        return pol;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean hasVersion() {
        return (this.bitField & 1) != 0;
    }

    public final boolean hasPolicy() {
        return (this.bitField & 2) != 0;
    }

    public final boolean hasHeader() {
        return (this.bitField & 4) != 0;
    }

    public final boolean hasName() {
        return (this.bitField & 8) != 0;
    }

}
